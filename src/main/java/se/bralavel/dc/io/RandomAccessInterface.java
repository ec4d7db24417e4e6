package se.bralavel.dc.io;

import java.io.IOException;

/** The reading side of a data file, as java.io.RandomAccessFile has it. */
public interface RandomAccessInterface {
  public void seek(long pos) throws IOException;
  public long getFilePointer() throws IOException;
  public int read(byte[] b) throws IOException;
  public byte readByte() throws IOException;
  public short readShort() throws IOException;
  public int readInt() throws IOException;
  public double readDouble() throws IOException;
  public String readUTF() throws IOException;
  public void close() throws IOException;
}

package se.bralavel.dc.io;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/** A data file held in a byte array, read as a RandomAccessFile reads a file. */
public class ByteArraySeekableStream extends DataInputStream implements RandomAccessInterface {

  private static class Bytes extends ByteArrayInputStream {
    Bytes(byte[] buf) { super(buf); }
    void seek(long p) { pos = (int)p; }
    long getPos() { return pos; }
  }

  private Bytes bytes;

  public ByteArraySeekableStream(byte[] buf)
  {
    this(new Bytes(buf));
  }
  private ByteArraySeekableStream(Bytes bytes)
  {
    super(bytes);
    this.bytes = bytes;
  }
  public void seek(long pos) { bytes.seek(pos); }
  public long getFilePointer() { return bytes.getPos(); }
}

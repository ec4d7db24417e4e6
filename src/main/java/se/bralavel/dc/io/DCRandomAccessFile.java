/*
 * RandomAccessFile subclass that also takes the RandomAccessInterface type, with its methods
 * inherited; both constructors pass the file and mode straight to RandomAccessFile.
 */
package se.bralavel.dc.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DCRandomAccessFile extends RandomAccessFile implements RandomAccessInterface {

  public DCRandomAccessFile(File file, String mode )
  throws FileNotFoundException, IOException
  {
    super(file, mode);
  }
  public DCRandomAccessFile(String name, String mode)
  throws FileNotFoundException, IOException
  {
    super(name, mode);
  } 
}

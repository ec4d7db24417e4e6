/*
 * Output stream that discards every byte written and does nothing on flush or close.
 */
package se.bralavel.dc.base;

import java.io.OutputStream;

public class NullOutputStream extends OutputStream {
    public void write(int b) {}
    public void write(byte b[]) {}
    public void write(byte b[], int off, int len) { }
    public void flush() { }
    public void close() { }
}

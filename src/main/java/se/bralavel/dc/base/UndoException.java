/*
 * An unchecked throwable that derives from Error rather than Exception and carries an optional
 * message.
 */
package se.bralavel.dc.base;

public class UndoException extends Error {

    public UndoException() {
	super();
    }

    public UndoException(String s) {
	super(s);
    }

}

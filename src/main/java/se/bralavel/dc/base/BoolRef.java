/*
 * Holds one boolean in a mutable object that callers can share, read and overwrite in place.
 */
package se.bralavel.dc.base;

/**
 * Mutable holder for a boolean value.
 */

public class BoolRef
{
    /**
     * Package-private, so code in the same package can read or write it directly.
     */
    boolean value;
    public final boolean booleanValue()
    {
        return value;
    }
    public final void set(boolean value)
    {
        this.value = value;
    }
    public final String toString()
    {
        return new Boolean(value).toString();
    }
    public BoolRef()
    {

        value=false;

    }
    public BoolRef(boolean value)
    {

        this.value=value;

    }
}

/*
 * Unchecked Error type whose constructors forward an optional message to Error.
 */
package se.bralavel.dc.base;

public class WrongVersion extends Error
{
    //
    // Constructor(s)
    //
    public WrongVersion()
    {
        super();
    }

    public WrongVersion(String s)
    {
        super(s);
    }
}  // WrongVersion

/*
 * Declares static native methods whose native code must be bound before any call, or it throws
 * UnsatisfiedLinkError.
 */
package se.bralavel.dc.base;

public class Callback
{
    public static native Arg doCallback(Arg arg);
    public static native BArg doBCallback(BArg arg);
    public static native BArg doConvCallback(BArg arg);
    public static native String getVersionCallback();
}

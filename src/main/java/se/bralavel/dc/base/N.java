/*
 * Static helpers treat a double as a three-state number: NaN is the undefined value, negative zero
 * is the nothing value, and any other double is a known number. Comparisons and predicates return
 * 1.0 or 0.0 as truth values, and NaN where the result is undefined. toS, toValue and fromValue
 * convert this encoding to and from strings and Value objects.
 */
package se.bralavel.dc.base;

// Statics for Number handling.

public class N
{

    // Statics

    public static final double                                         undefined = Double.NaN;
    /**
     * -0.0 == 0.0 is true, so the code detects nothing with 1/x == Double.NEGATIVE_INFINITY, which
     * only -0.0 satisfies.
     */
    public static final double                                         nothing   = -0.0;

    // N = Number known, implemented using double
    // Methods

    public static double Eqq(double x, double y)
    {
        // Any comparison with NaN is false, and x == x fails only for NaN, so the second branch
        // means both values are defined but differ. Eqq(NaN, 1) gives undefined, and Eqq(-0.0,
        // 0.0) gives 1.0.
        if (x == y)
            return 1.0;
        else if (x == x && y == y)
            return 0.0;
        else
            return undefined;
    }

    public static double Round1(double x)
    {
        // Math.round rounds halves upward, so -2.5 becomes -2.0, and NaN becomes 0.0.
        return (double) java.lang.Math.round(x);
    }

    public static double Trunc1(double x)
    {
        // The long cast truncates toward zero, so -2.7 becomes -2.0.
        return (double) (long) (x);
    }

    public static String Num2String(double x)
    {
        return toS(x);
    }

    // BEGIN Built-in functions

    public static double AnythingIn(double x)
    {
        // Undefined and nothing give 0.0, but a plain 0.0 gives 1.0, because 1/0.0 is positive
        // infinity.
        if (Double.isNaN(x) || 1/x==Double.NEGATIVE_INFINITY)
            return 0.0;
        else
            return 1.0;
    }

    public static double Notempty(double x)
    {
        // Unlike AnythingIn, this also treats 0.0 as empty, because x==0.0 holds for both zeros.
        if (Double.isNaN(x) || x==0.0)
            return 0.0;
        else
            return 1.0;
    }
    public static double MakeDefined(double x)
    {
        if (Double.isNaN(x))
            return nothing;
        else
            return x;
    }
    public static double Log(double x)
    {
        return java.lang.Math.log(x);
    }
    public static double Round(double x, double y)
    {
        // Round(3.14159, 2) scales to 314.159, rounds that to 314 and divides to give 3.14.
        // Round(1234, -1) gives 1230.
        double scale = java.lang.Math.pow(10.0, y);
        return java.lang.Math.round(x*scale)/scale;
    }
    public static double Trunc(double x, double y)
    {
        double scale = java.lang.Math.pow(10.0, y);
        // Trunc(-3.149, 2) gives -314 / 100 = -3.14, cutting toward zero.
        return (long)(x*scale)/scale;
    }
    public static double Max(double x, double y)
    {
        return java.lang.Math.max(x, y);
    }
    public static double Min(double x, double y)
    {
        return java.lang.Math.min(x, y);
    }
    public static double Pow(double x, double y)
    {
        return java.lang.Math.pow(x, y);
    }
    // END Built-in functions

    public static String toS(double x)
    {
        // NaN is tested first, so the 1/x test only ever sees defined values.
        if (Double.isNaN(x))
            return "N.UNDEFINED";
        else if (1/x==Double.NEGATIVE_INFINITY)
            return "N.NOTHING";
        else return ""+x;
    }

    public static Value toValue(double d)
    {
        if (Double.isNaN(d))
            return ValueUndefined.valueUndefined;
        else if (1/d==Double.NEGATIVE_INFINITY)
            return ValueNothing.valueNothing;
        else
            return new ValueDouble(d);
    }
    public static double fromValue(Value v)
    {
        if (v.isUndefined())
            return undefined;
        else if (v.isNothing())
            return nothing;
        else
            return v.getDouble();
    }
}

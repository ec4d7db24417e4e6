/*
 * O holds an ssn string and a country code, with two shared sentinel instances, undefined and
 * nothing, that are recognised by reference identity rather than by content. Its methods follow
 * N's three-state logic: predicates return 1.0 or 0.0 as doubles, and N.undefined where the result
 * is unknown. Validation, date parts and the unique part are read from the string by ValueSsn,
 * using the stored country. The string-based and date-based constructors copy DomKnow.country when
 * they run. toValue and fromValue convert to and from Value.
 */
package se.bralavel.dc.base;

public final class O
{
    /**
     * Built with the no-argument constructor, so its ssn is null and its country is 0.
     */
    public static final O undefined = new O();
    /**
     * Built through O(String), so its country is whatever DomKnow.country holds when class O is
     * initialised.
     */
    public static final O nothing = new O("");
    public String ssn;
    public int country;

    // Methods

    public final double ValidSSN()
    {
        // undefined propagates as NaN, while nothing counts as invalid (0.0).
        if (this==undefined) return N.undefined;
        else if (this==nothing) return 0.0;
        else return ValueSsn.isValid(ssn, country) ? 1.0 : 0.0;
    }

    public static final double Eqq(O x, O y)
    {
        // undefined takes priority, so Eqq(nothing, undefined) is NaN. When only one side is
        // nothing, the fields are compared: nothing has ssn "", so it equals an O("") with the
        // same country.
        if (x==undefined || y==undefined)
            return N.undefined;
        else if (x==nothing && y==nothing)
            return 1.0;
        else if ((x.ssn==null ? y.ssn==null : x.ssn.equals(y.ssn)) && x.country==y.country)
            return 1.0;
        else
            return 0.0;
    }

    public final D Date()
    {
        // nothing and an invalid ssn both give D.undefined, just as undefined does.
        if (this==undefined || this==nothing || !(ValueSsn.isValid(ssn, country)))
            // TODO: what if nothing?
            return D.undefined;
        else
            {
                return new D(ValueSsn.getYear(ssn, country),ValueSsn.getMonth(ssn, country),ValueSsn.getDay(ssn, country));
            }
    }

    public final double SSNUnique()
    {
        if (this==undefined || this==nothing)
            // TODO: what if nothing?
            return N.undefined;
        else
            {
                int v = ValueSsn.getUnique(ssn, country);
                // The sentinel codes from getUnique are mapped first. Any other int passes through
                // MakeDefined unchanged, because an int is never NaN.
                if (v==ValueSsn.unique_undefined)
                    return N.undefined;
                else if (v==ValueSsn.unique_nothing)
                    return N.nothing;
                else
                    return N.MakeDefined(v);
            }
    }

    public final String toString()
    {
        return toS(this);
    }

    public final double AnythingIn()
    {
        if (this==undefined || this==nothing)
            return 0.0;
        else
            return 1.0;
    }

    public final double Notempty()
    {
        if (this==undefined || this==nothing)
            return 0.0;
        else
            return 1.0;
    }

    public final O MakeDefined()
    {
        // Only undefined is replaced, and it becomes nothing. Every other instance, including
        // nothing, is returned as is.
        if (this==undefined)
            {
                return nothing;
            }
        else
            return this;
    }

    public static final String toS(O x)
    {
        if (x==undefined)
            return "UNDEFINED";
        else if (x==nothing)
            return "NOTHING";
        else
            return "<<"+x.ssn+">>";
    }
    public static final Value toValue(O o)
    {
        if (o==undefined)
            return ValueUndefined.valueUndefined;
        else if (o==nothing)
            return ValueNothing.valueNothing;
        else
            return ValueSsn.New(o.ssn);
    }
    public static final O fromValue(Value v)
    {
        if (v.isUndefined())
            return undefined;
        else if (v.isNothing())
            return nothing;
        else
            return new O(((ValueSsn)v).ssn);
    }

    // Constructors


    public O()
    {
    }
    public O(int year, int month, int day, int tag)
    {
        country = DomKnow.country;
        // country is assigned first because mkString takes it as an argument.
        ssn = ValueSsn.mkString(year, month, day, tag, country);
    }
    public O(String ssn)
    {
        country = DomKnow.country;
        this.ssn = ssn;
    }
}

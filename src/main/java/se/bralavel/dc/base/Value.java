/*
 * The base of all values. A value is also an expression that evaluates to itself. The accessors
 * return defaults (an empty string, zero, an Undefined date) for subclasses to override, and eqq
 * passes comparison on to subClassEqq.
 */
package se.bralavel.dc.base;

public abstract class Value extends Expr {

    public Value eval(Env env) { return this; }

    public Value eqq(Value val) {
	return subClassEqq(val);
    }

    public abstract boolean equals(Value val);

    public boolean equalsNothing() { return false; }

    public String getString() { return ""; }

    public int getInt() { return 0; }

    public double getDouble() { return 0.0; }

    public Value[] getValueList() {
	return ValueList.New((Value[])null).getValueList();
    }

    public boolean isUndefined() { return false; }

    public boolean isNothing() { return false; }

    public Value getDate() { return ValueUndefined.valueUndefined; }

    public String toString( String str ) { return str; }

    public abstract Value subClassEqq(Value val);

    public abstract String toString();

    /**
     * Slot for a cached conversion of this value, cleared when the value is constructed.
     */
    public Object convCache;

    private final void initConvCache() { convCache = null; }

    public Value() {
	initConvCache();
    }
}

/*
 * Returns the unique value of a ValueSsn operand, while nothing and undefined pass through before
 * the cast.
 */
package se.bralavel.dc.base;

public class ExprSSNUnique extends Expr {
    Expr e;

    public final Value eval(Env env) {
        Value v = e.eval(env);
        if ( v.isNothing() || v.isUndefined() ) { return v; }
	return ((ValueSsn)v).getUnique();
    }

    public ExprSSNUnique(Expr _e) {
        e = _e;
    }
}

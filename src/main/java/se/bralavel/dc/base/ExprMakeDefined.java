/*
 * Turns an undefined result into nothing and passes every other value through unchanged.
 */
package se.bralavel.dc.base;

public class ExprMakeDefined extends Expr {
    protected Expr e;

    public final Value eval(Env env) {
	Value r = e.eval(env);
	if ( r.isUndefined() ) {
	    return ValueNothing.valueNothing;
	} else {
	    return r;
	}
    }

    public ExprMakeDefined(Expr _e) {
	e = _e;
    }
}

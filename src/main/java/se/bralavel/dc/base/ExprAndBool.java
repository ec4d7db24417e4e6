/*
 * Three-valued and: a defined 0 on either side gives 0, even if the other side is undefined, and
 * the right side is not evaluated when the left is 0. Otherwise an undefined side gives undefined,
 * and two defined values give the right side's int.
 */
package se.bralavel.dc.base;

public class ExprAndBool extends Expr {
    protected Expr l, r;

    public final Value eval(Env env) {
	Value vl = l.eval(env);
	if ( vl.isUndefined() ) {
	    Value vr = r.eval(env);
	    if ( !vr.isUndefined() && vr.getInt() == 0 ) {
		return ValueInt.New(0);
	    } else {
		return vl;
	    }
	} else {
	    if ( vl.getInt() == 0 ) {
		return ValueInt.New(0);
	    }
	    Value vr = r.eval(env);
	    if ( vr.isUndefined() ) {
		return vr;
	    }
	    return ValueInt.New(vr.getInt());
	}
    }

    public ExprAndBool(Expr _l, Expr _r) {
	l = _l;
	r = _r;
    }
}

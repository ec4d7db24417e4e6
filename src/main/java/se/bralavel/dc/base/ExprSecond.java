/*
 * Returns the second list element, at index 1. Nothing passes through, and a list with fewer than
 * two elements yields undefined.
 */
package se.bralavel.dc.base;

public class ExprSecond extends ExprUnOp {
    protected final Value subClassEval(Value val) {
        if ( val.isNothing() ) { return val; }
	Value[] s = val.getValueList();
        if ( s.length < 2 ) {
	    return ValueUndefined.valueUndefined;
	}
        return s[1];
    }

    public ExprSecond(Expr _e) {
        super(_e);
    }
}

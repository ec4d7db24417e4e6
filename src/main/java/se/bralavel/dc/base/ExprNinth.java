/*
 * Returns the ninth list element, at index 8. Nothing passes through, and a list with fewer than
 * nine elements yields undefined.
 */
package se.bralavel.dc.base;

public class ExprNinth extends ExprUnOp {
    protected final Value subClassEval(Value val) {
        if ( val.isNothing() ) { return val; }
	Value[] s = val.getValueList();
        if ( s.length < 9 ) {
	    return ValueUndefined.valueUndefined;
	}
        return s[8];
    }

    public ExprNinth(Expr _e) {
        super(_e);
    }
}

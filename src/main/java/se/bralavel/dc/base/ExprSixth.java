/*
 * Returns the sixth list element, at index 5. Nothing passes through, and a list with fewer than
 * six elements yields undefined.
 */
package se.bralavel.dc.base;

public class ExprSixth extends ExprUnOp {
    protected final Value subClassEval(Value val) {
        if ( val.isNothing() ) { return val; }
	Value[] s = val.getValueList();
        if ( s.length < 6 ) {
	    return ValueUndefined.valueUndefined;
	}
        return s[5];
    }

    public ExprSixth(Expr _e) {
        super(_e);
    }
}

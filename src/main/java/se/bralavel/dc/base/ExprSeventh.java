/*
 * Returns the seventh list element, at index 6. Nothing passes through, and a list with fewer than
 * seven elements yields undefined.
 */
package se.bralavel.dc.base;

public class ExprSeventh extends ExprUnOp {
    protected final Value subClassEval(Value val) {
        if ( val.isNothing() ) { return val; }
	Value[] s = val.getValueList();
        if ( s.length < 7 ) {
	    return ValueUndefined.valueUndefined;
	}
        return s[6];
    }

    public ExprSeventh(Expr _e) {
        super(_e);
    }
}

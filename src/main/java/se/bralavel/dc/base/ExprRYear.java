/*
 * Yields true when the right integer is not below the left one and less than 550 above it. For
 * example, 100 and 649 give true, while 100 and 650 give false.
 */
package se.bralavel.dc.base;

public class ExprRYear extends ExprBinOp {
    protected final Value subClassEval(Value l, Value r) {
	// A nothing operand gives undefined rather than nothing.
	if ( l.isNothing() || r.isNothing() ) {
	    return ValueUndefined.valueUndefined;
	}
        int d1 = l.getInt();
        int d2 = r.getInt();
	boolean stat = true;
        if ( (d2 < d1) || (d2-d1 >= 550) ) { stat = false; }
        return ValueInt.New(stat);
    }

    public ExprRYear(Expr _l, Expr _r) {
        super(_l, _r);
    }
}

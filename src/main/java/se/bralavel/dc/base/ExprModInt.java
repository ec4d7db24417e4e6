/*
 * Integer remainder with Java semantics, so the sign follows the left operand: -7 % 3 gives -1.
 */
package se.bralavel.dc.base;

public class ExprModInt extends ExprBinOp {
    protected final Value subClassEval(Value l, Value r) {
	if ( r.isNothing() ) { return r; }
	    // A zero divisor yields undefined instead of an ArithmeticException; a nothing divisor has
	    // already been returned at this point.
	    if ( r.getInt() == 0 ) {
		return ValueUndefined.valueUndefined;
	    }
	if ( l.isNothing() ) { return l; }
        return ValueInt.New(l.getInt() % r.getInt());
    }

    public ExprModInt(Expr _l, Expr _r) {
        super(_l, _r);
    }
}

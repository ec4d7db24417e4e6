/*
 * Multiplies the operands as doubles. If either operand is nothing, that operand is returned, with
 * the left one checked first.
 */
package se.bralavel.dc.base;

public class ExprMulDouble extends ExprBinOp {
    protected final Value subClassEval(Value l, Value r) {
	if ( l.isNothing() ) { return l; }
	if ( r.isNothing() ) { return r; }
	return ValueDouble.New(l.getDouble() * r.getDouble());
    }

    public ExprMulDouble(Expr _l, Expr _r) {
        super(_l, _r);
    }
}

/*
 * Multiplies the operands as integers. A nothing operand is returned as it is, with the left one
 * checked first.
 */
package se.bralavel.dc.base;

public class ExprMulInt extends ExprBinOp {
    protected final Value subClassEval(Value l, Value r) {
	if ( l.isNothing() ) { return l; }
	if ( r.isNothing() ) { return r; }
        return ValueInt.New(l.getInt() * r.getInt());
    }

    public ExprMulInt(Expr _l, Expr _r) {
        super(_l, _r);
    }
}

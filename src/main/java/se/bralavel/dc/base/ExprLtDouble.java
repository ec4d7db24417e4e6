/*
 * Yields true when the left operand's double is strictly less than the right one's, so any
 * comparison with NaN gives false.
 */
package se.bralavel.dc.base;

public class ExprLtDouble extends ExprBinOp {
    protected final Value subClassEval(Value d1, Value d2) {
        boolean r = false;
        if ( d1.getDouble() < d2.getDouble() ) {
            r=true;
        }
        return ValueInt.New(r);
    }

    public ExprLtDouble(Expr _l, Expr _r) {
        super(_l, _r);
    }
}

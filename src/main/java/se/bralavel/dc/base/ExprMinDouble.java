/*
 * Returns the operand with the smaller double value, and the right operand on a tie or when NaN is
 * involved.
 */
package se.bralavel.dc.base;

public class ExprMinDouble extends ExprBinOp {
    protected final Value subClassEval(Value d1, Value d2) {
        return (d1.getDouble() < d2.getDouble()) ? d1 : d2;
    }

    public ExprMinDouble(Expr _l, Expr _r) {
        super(_l, _r);
    }
}

/*
 * Returns the date operand with the smaller integer form, and the right operand on a tie.
 */
package se.bralavel.dc.base;

public class ExprMinDate extends ExprBinOp {
    protected final Value subClassEval(Value d1, Value d2) {
        return (d1.getInt() < d2.getInt()) ? d1 : d2;
    }

    public ExprMinDate(Expr _l, Expr _r) {
        super(_l, _r);
    }
}

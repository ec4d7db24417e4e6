/*
 * Returns the date operand with the larger integer form, and the right operand on a tie.
 */
package se.bralavel.dc.base;

public class ExprMaxDate extends ExprBinOp {
    protected final Value subClassEval(Value d1, Value d2) {
        return (d1.getInt() > d2.getInt()) ? d1 : d2;
    }

    public ExprMaxDate(Expr _l, Expr _r) {
        super(_l, _r);
    }
}

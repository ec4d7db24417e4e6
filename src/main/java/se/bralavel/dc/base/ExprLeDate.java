/*
 * Compares two dates by their integer form and yields true when the left one is not later than the
 * right one.
 */
package se.bralavel.dc.base;

public class ExprLeDate extends ExprBinOp {
    protected final Value subClassEval(Value d1, Value d2) {
        boolean r = false;
        if ( d1.getInt() <= d2.getInt() ) {
            r=true;
        }
        return ValueInt.New(r);
    }

    public ExprLeDate(Expr _l, Expr _r) {
        super(_l, _r);
    }
}

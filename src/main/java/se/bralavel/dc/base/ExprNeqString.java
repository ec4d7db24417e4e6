/*
 * Yields true when the two operands' strings differ under exact, case-sensitive String.equals.
 */
package se.bralavel.dc.base;

public class ExprNeqString extends ExprBinOp {
    protected final Value subClassEval(Value d1, Value d2) {
        return ValueInt.New(!d1.getString().equals(d2.getString()));
    }

    public ExprNeqString(Expr _l, Expr _r) {
        super(_l, _r);
    }
}

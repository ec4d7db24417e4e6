package se.bralavel.dc.base;

/** Compare two values in eqq sense: ANS = L0 eqq L1.
    Allow nothing and undefined. */
public class ExprEqqAny extends ExprBinOp {
    protected final Value subClassEval(Value l0, Value l1) {
	return l0.eqq(l1);
    }

    public ExprEqqAny(Expr l0, Expr l1) {
        super(l0,l1);
    }
}

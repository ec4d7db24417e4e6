package se.bralavel.dc.base;

/** Compare two strings in eqq sense: ANS = L0 == L1.
    Allow nothing and undefined. */
public class ExprEqqString extends ExprBinOp {
    protected final Value subClassEval(Value l0, Value l1) {
	return ValueInt.New(l0.getString().equals(l1.getString()));
    }

    public ExprEqqString(Expr l0, Expr l1) {
        super(l0,l1);
    }
}

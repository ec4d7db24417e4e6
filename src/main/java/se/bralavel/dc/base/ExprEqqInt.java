package se.bralavel.dc.base;

/** Compare two integer values in eqq sense: ANS = L0 == L1.
    Allow nothing and undefined. */
public class ExprEqqInt extends ExprBinOp {
    protected final Value subClassEval(Value l0, Value l1) {
	boolean b = false;
	if (l0.getInt() == l1.getInt())
	    b = true;
	return ValueInt.New(b);
    }

    public ExprEqqInt(Expr l0, Expr l1) {
        super(l0,l1);
    }
}

package se.bralavel.dc.base;

/** Compare two double values in eqq sense: ANS = L0 == L1.
    Allow nothing and undefined. */
public class ExprEqqDouble extends ExprBinOp {
    protected final Value subClassEval(Value l0, Value l1) {
	boolean b = false;
	if (l0.getDouble() == l1.getDouble())
	    b = true;
	return ValueInt.New(b);
    }

    public ExprEqqDouble(Expr l0, Expr l1) {
        super(l0,l1);
    }
}

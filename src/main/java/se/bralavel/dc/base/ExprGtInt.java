package se.bralavel.dc.base;

/** Determine if one int is greater than another: ANS = L0 > L1. */
public class ExprGtInt extends ExprBinOp {
    protected final Value subClassEval(Value l0, Value l1) {
	boolean b = false;
	if (l0.getInt() > l1.getInt())
	    b = true;
	return ValueInt.New(b);
    }

    public ExprGtInt(Expr l0, Expr l1) {
        super(l0,l1);
    }
}

package se.bralavel.dc.base;

/** Determine if one date is greater or equal than another: ANS = L0 >= L1. */
public class ExprGeDate extends ExprBinOp {
    protected final Value subClassEval(Value l0, Value l1) {
	boolean b = false;
	if (l0.getInt() >= l1.getInt())
	    b = true;
	return ValueInt.New(b);
    }

    public ExprGeDate(Expr l0, Expr l1) {
        super(l0,l1);
    }
}

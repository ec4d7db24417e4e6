package se.bralavel.dc.base;

/** Determine if one double is greater or equal than another: ANS = L0 >= L1. */
public class ExprGeDouble extends ExprBinOp {
    protected final Value subClassEval(Value l0, Value l1) {
	boolean b = false;
	if (l0.getDouble() >= l1.getDouble())
	    b = true;
	return ValueInt.New(b);
    }

    public ExprGeDouble(Expr l0, Expr l1) {
        super(l0,l1);
    }
}

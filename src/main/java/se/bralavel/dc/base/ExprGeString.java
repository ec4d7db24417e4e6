package se.bralavel.dc.base;

/** Determine if one String is greater or equal than another: ANS = L0 >= L1.
    Use locale for compare! */
public class ExprGeString extends ExprBinOp {
    protected final Value subClassEval(Value l0, Value l1) {
	int c = DomKnow.collator.compare(l0.getString(),l1.getString());
	boolean b = false;
	if (c >= 0)
	    b = true;
	return ValueInt.New(b);
    }

    public ExprGeString(Expr l0, Expr l1) {
        super(l0,l1);
    }
}

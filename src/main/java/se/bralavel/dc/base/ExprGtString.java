package se.bralavel.dc.base;

/** Determine if one String is greater than another: ANS = L0 > L1.
    Use locale for compare! */
public class ExprGtString extends ExprBinOp {
    protected final Value subClassEval(Value l0, Value l1) {
	int c = DomKnow.collator.compare(l0.getString(),l1.getString());
	boolean b = false;
	if (c > 0)
	    b = true;
	return ValueInt.New(b);
    }

    public ExprGtString(Expr l0, Expr l1) {
        super(l0,l1);
    }
}

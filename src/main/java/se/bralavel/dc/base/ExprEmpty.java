package se.bralavel.dc.base;

/** Check if a list value is empty.
    Empty -> true; non-empty -> false. */
public class ExprEmpty extends ExprUnOp {
    protected final Value subClassEval(Value l) {
	boolean b = false;
	if (l.getValueList().length == 0)
	    b = true;
	return ValueInt.New(b);
    }

    public ExprEmpty(Expr l) {
        super(l);
    }
}

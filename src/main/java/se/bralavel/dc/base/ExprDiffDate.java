package se.bralavel.dc.base;

/** The number of days between two dates: ANS = L0 - L1. */
public class ExprDiffDate extends ExprBinOp
{

    protected final Value subClassEval(Value fd1, Value fd2)
    {
	if (fd1.isNothing())
	    return fd1;
	if (fd2.isNothing())
	    return fd2;
	return ValueInt.New(((ValueDate) fd1).subtract((ValueDate) fd2));
    }

    public ExprDiffDate(Expr f1, Expr f2)
    {
	super(f1, f2);
    }

}

package se.bralavel.dc.base;

/** Days plus a date: ExprAddDate with the operands the other way round. */
public class ExprAddDate2 extends ExprBinOp
{

    protected final Value subClassEval(Value fi, Value fd)
    {
	if (fd.isNothing())
	    return fd;
	else
	    return ((ValueDate) fd).add(fi.getInt());
    }

    public ExprAddDate2(Expr f1, Expr f2)
    {
	super(f1, f2);
    }

}

/*
 * Result is Nothing only when both operands are Nothing; otherwise the two getDouble values are
 * summed into a ValueDouble.
 */
package se.bralavel.dc.base;

public class ExprAddDouble extends ExprBinOp
{

    protected final Value subClassEval(Value fd, Value fi)
    {
	if (fd.isNothing() && fi.isNothing())
	    return fd;
	else
	    return ValueDouble.New(fd.getDouble() + fi
		    .getDouble());
    }

    public ExprAddDouble(Expr f1, Expr f2)
    {
	super(f1, f2);
    }

}

/*
 * Adds a whole number of days to a date; a Nothing date stays Nothing.
 */
package se.bralavel.dc.base;

public class ExprAddDate extends ExprBinOp
{

    protected final Value subClassEval(Value fd, Value fi)
    {
	if (fd.isNothing())
	    return fd;
	else
	    return ((ValueDate) fd).add(fi.getInt());
    }

    public ExprAddDate(Expr f1, Expr f2)
    {
	super(f1, f2);
    }

}

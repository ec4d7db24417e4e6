/*
 * Subtracts an int number of days from a date by adding its negation; a nothing date stays
 * nothing.
 */
package se.bralavel.dc.base;

public class ExprSubDate extends ExprBinOp
{

    protected final Value subClassEval(Value fd, Value fi)
    {
	if (fd.isNothing())
	    return fd;
	else
	    return ((ValueDate) fd).add(-fi.getInt());
    }

    public ExprSubDate(Expr f1, Expr f2)
    {
	super(f1, f2);
    }

}

/*
 * Yields the weekNo result of a date value as an int; a nothing date passes through unchanged.
 */
package se.bralavel.dc.base;

public class ExprWeekNo extends ExprUnOp
{

    protected final Value subClassEval(Value fd)
    {
	if (fd.isNothing())
	    return fd;
	else {
	    int wn = ((ValueDate) fd).weekNo();
	    return ValueInt.New(wn);
	}
    }

    public ExprWeekNo(Expr fd)
    {
	super(fd);
    }

}

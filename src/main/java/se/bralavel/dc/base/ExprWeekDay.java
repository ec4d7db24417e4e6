/*
 * Yields the weekDay result of a date value as an int; a nothing date passes through unchanged.
 */
package se.bralavel.dc.base;

public class ExprWeekDay extends ExprUnOp
{

    protected final Value subClassEval(Value fd)
    {
	if (fd.isNothing())
	    return fd;
	else {
	    int wd = ((ValueDate) fd).weekDay();
	    return ValueInt.New(wd);
	}
    }

    public ExprWeekDay(Expr fd)
    {
	super(fd);
    }

}

/*
 * Yields the yearDay of a date value as an int; nothing passes through, and a result of zero or
 * below gives undefined.
 */
package se.bralavel.dc.base;

public class ExprYearDay extends ExprUnOp
{

    protected final Value subClassEval(Value fd)
    {
	if (fd.isNothing())
	    return fd;
	else {
	    int y = ((ValueDate) fd).yearDay();
	    if (y > 0)
		return ValueInt.New(y);
	    else
		return ValueUndefined.valueUndefined;
	}
    }

    public ExprYearDay(Expr fd)
    {
	super(fd);
    }

}

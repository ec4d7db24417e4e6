/*
 * Yields the year of a date value as an int; a nothing date passes through unchanged.
 */
package se.bralavel.dc.base;

public class ExprYear extends ExprUnOp
{

    protected final Value subClassEval(Value fd)
    {
	if (fd.isNothing())
	    return fd;
	else {
	    int year = ((ValueDate) fd).getYear();
	    return ValueInt.New(year);
	}
    }

    public ExprYear(Expr fd)
    {
	super(fd);
    }

}

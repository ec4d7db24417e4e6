/*
 * Wraps the date's isValid result in an int value; a nothing date gives 0.
 */
package se.bralavel.dc.base;

public class ExprValid extends ExprUnOp
{

    protected final Value subClassEval(Value fd)
    {
	if (fd.isNothing())
	    return ValueInt.New(0);
	else
	    return ValueInt.New(((ValueDate) fd).isValid());
    }

    public ExprValid(Expr fd)
    {
	super(fd);
    }

}

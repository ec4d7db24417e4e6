/*
 * Picks the tenth element, at index 9, of a list value; nothing passes through, and lists shorter
 * than ten give undefined.
 */
package se.bralavel.dc.base;

public class ExprTenth extends ExprUnOp
{

    protected final Value subClassEval(Value fv)
    {
	if (fv.isNothing())
	    return fv;
	else {
	    Value[] al = fv.getValueList();
	    if (al.length < 10)
		return ValueUndefined.valueUndefined;
	    else
		return al[9];
	}
    }

    public ExprTenth(Expr e)
    {
	super(e);
    }

}

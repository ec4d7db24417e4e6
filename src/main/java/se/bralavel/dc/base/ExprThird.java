/*
 * Picks the third element, at index 2, of a list value; nothing passes through, and lists shorter
 * than three give undefined.
 */
package se.bralavel.dc.base;

public class ExprThird extends ExprUnOp
{

    protected final Value subClassEval(Value fv)
    {
	if (fv.isNothing())
	    return fv;
	else {
	    Value[] al = fv.getValueList();
	    if (al.length < 3)
		return ValueUndefined.valueUndefined;
	    else
		return al[2];
	}
    }

    public ExprThird(Expr e)
    {
	super(e);
    }

}

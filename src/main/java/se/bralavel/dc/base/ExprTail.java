/*
 * Returns a new list of every element except the first; an empty list gives undefined.
 */
package se.bralavel.dc.base;

public class ExprTail extends ExprUnOp
{

    protected final Value subClassEval(Value t)
    {
	Value[] tplist = t.getValueList();
	if (tplist.length == 0)
	    return ValueUndefined.valueUndefined;
	else {
	    // The new array is one shorter and is filled from index 1 onward.
	    Value[] head = new Value[tplist.length - 1];
	    System.arraycopy(tplist, 1, head, 0, head.length);
	    return ValueList.New(head);
	}
    }

    public ExprTail(Expr e)
    {
	super(e);
    }

}

/*
 * Sums the elements of a list value with double addition, starting from nothing, so an empty list
 * gives nothing; the first undefined element is returned at once.
 */
package se.bralavel.dc.base;

public class ExprSum extends ExprUnOp
{

    protected final Value subClassEval(Value t)
    {
	Value[] al = t.getValueList();
	Value sum = ValueNothing.valueNothing;
	ExprAddDouble ead = new ExprAddDouble(null, null);
	for (int i = 0; i < al.length; i++) {
	    Value ptr = al[i];
	    if (ptr.isUndefined()) {
		return ptr;
	    } else
		sum = ead.subClassEval(sum, ptr);
	}
	return sum;
    }

    public ExprSum(Expr e)
    {
	super(e);
    }

}

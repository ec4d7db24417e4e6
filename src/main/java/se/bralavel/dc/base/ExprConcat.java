/*
 * Flattens a list of lists by one level: a first pass totals the inner lengths to size the result,
 * and a second copies each inner list in order. Example: [[a,b],[c]] gives n = 3 and [a,b,c].
 */
package se.bralavel.dc.base;

/** A list of lists made into one list, in order. */
public class ExprConcat extends ExprUnOp
{

    protected final Value subClassEval(Value t)
    {
	Value[] lists = t.getValueList();
	int n = 0;
	for (int i = 0; i < lists.length; i++)
	    n += lists[i].getValueList().length;
	Value[] res = new Value[n];
	n = 0;
	for (int i = 0; i < lists.length; i++) {
	    Value[] l = lists[i].getValueList();
	    System.arraycopy(l, 0, res, n, l.length);
	    n += l.length;
	}
	return ValueList.New(res);
    }

    public ExprConcat(Expr e)
    {
	super(e);
    }

}

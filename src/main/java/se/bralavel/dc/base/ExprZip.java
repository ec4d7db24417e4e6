/*
 * Transposes a list of lists: result element j is a list of the j-th element of each input, and
 * the output is cut to the shortest input.
 */
package se.bralavel.dc.base;

public class ExprZip extends Expr
{
    protected Expr exprList;

    public final Value eval(Env env)
    {
	Value t = exprList.eval(env);
	if ( !t.isUndefined() && !t.isNothing() ) {
	    Value[] indata = ((ValueList) t).getValueList();
	    int width = indata.length;
	    // Having no inputs, or any undefined or nothing input, gives a list built from null.
	    if ( width==0 )
		return ValueList.New((Value[]) null);

	    // The loop narrows this starting bound to the shortest input: for [1,2,3] and [a,b],
	    // minLen ends at 2 and the result is [[1,a],[2,b]].
	    int minLen = 1000000000;
	    for ( int j=0; j<width; j++ )
		if (indata[j].isUndefined() || indata[j].isNothing())
		    return ValueList.New((Value[]) null);
		else {
		    int len = ((ValueList) indata[j]).getValueList().length;
		    if (len < minLen)
			minLen = len;
		}
	    Value[] result = new Value[minLen];
	    for ( int j=0; j<minLen; j++ ) {
		Value[] inner = new Value[width];
		result[j] = ValueList.New(inner);
		for (int k=0; k<width; k++)
		    inner[k] = ((ValueList) indata[k]).getValueList()[j];
	    }
	    return ValueList.New(result);
	}
	else 
	    return t;
    }

    public ExprZip(Expr[] exprList)
    {
	super();
	this.exprList  = new ExprList(exprList);
    }
}

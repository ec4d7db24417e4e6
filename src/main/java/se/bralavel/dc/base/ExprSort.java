/*
 * Sorts the list produced by one expression, using a second expression as a less-than test on two
 * values pushed onto the environment.
 */
package se.bralavel.dc.base;

public class ExprSort extends Expr
{
    protected Expr le; 
    protected Expr exprList;

    
    /**
     * Pushes x then y for the comparison expression, pops both so env is left as before, and
     * treats any nonzero integer result as true.
     */
    private final boolean less(Env env, Value x, Value y)
    {
	env.push(x);
	env.push(y);
	Value rv = le.eval(env);
	env.pop();
	env.pop();
	return rv.getInt()!=0;
    }

    private final void insertionSort(Env env, Value[] a, int lo, int hi)
    {
	if (lo >= hi-1) return;

	// Insertion sort of a[lo..hi) using the user supplied comparison

	for (int i=lo+1 ; i<hi; i++) {
	    Value tmp = a[i];
	    int j;
	    // Shifting stops at the first element not greater than tmp, so equal elements keep their
	    // order.
	    for (j=i-1; (j>=lo) && less(env, tmp, a[j]); j--)
		a[j+1] = a[j];
	    a[j+1] = tmp;
	}
    }
    
    public final Value eval(Env env)
    {
	Value t = exprList.eval(env);
	// Undefined or nothing results pass through; otherwise a copy is sorted, leaving the evaluated
	// list's array unchanged.
	if ( !t.isUndefined() && !t.isNothing() ) {
	    Value[] list = ((ValueList) t).getValueList();
	    Value[] nl = new Value[list.length];
	    System.arraycopy(list, 0, nl, 0, list.length);
	    insertionSort(env, nl, 0, list.length);
	    return ValueList.New(nl);
	}
	else
	    return t;
    }

    public ExprSort(Expr le, Expr exprList)
    {
	super();
	this.le        = le;
	this.exprList  = exprList;
    }
}

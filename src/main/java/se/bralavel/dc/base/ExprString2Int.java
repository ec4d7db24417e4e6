/*
 * Converts the string result of a sub-expression to an int value; undefined and nothing results
 * pass through unchanged.
 */
package se.bralavel.dc.base;

public class ExprString2Int extends Expr
{
    Expr e;

    public final Value eval(Env env)
    {
	Value v = e.eval(env);
	if ( !v.isUndefined() && !v.isNothing() ) {
	    String str = v.getString();
	    // An empty string gives nothing; text that Integer.parseInt rejects, such as "12a" or
	    // digits beyond the int range, gives undefined.
	    if (str.length()==0)
		return ValueNothing.valueNothing;
	    int x = 0;
	    try {
		x = Integer.parseInt(str);
	    } catch (NumberFormatException ex) {
		return ValueUndefined.valueUndefined;
	    }
	    return ValueInt.New(x);
	}
	else
	    return v;
    }
    
    public ExprString2Int(Expr e)
    {
	super();
	this.e = e;
    }
}

/*
 * Yields the character length of a string expression as an int, so an empty string gives 0;
 * undefined and nothing results pass through unchanged.
 */
package se.bralavel.dc.base;

public class ExprStringLength extends Expr
{
    Expr e;

    public final Value eval(Env env)
    {
	Value s = e.eval(env);
	if ( !s.isUndefined()
	     &&
	     !s.isNothing()
	     )
	    return ValueInt.New(s.getString().length());
	else
	    return s;
    }

    public ExprStringLength(Expr e)
    {
	super();
	this.e = e;
    }
}

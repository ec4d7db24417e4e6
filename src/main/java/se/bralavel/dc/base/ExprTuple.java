/*
 * Evaluates each sub-expression in order and packs every result, undefined or nothing included,
 * into a new list of the same length.
 */
package se.bralavel.dc.base;

public class ExprTuple extends Expr
{
    protected Expr[] exprList;

    public final Value eval(Env env)
    {
	Value r[] = new Value[exprList.length];
	for ( int i=0; i<exprList.length; i++ )
	    r[i] = exprList[i].eval(env);
	return ValueList.New(r);
    }

    public ExprTuple(Expr[] exprList)
    {
	super();
	this.exprList  = exprList;
    }
}

/*
 * Base of binary operators: evaluates left then right and returns the first undefined operand at
 * once, so subClassEval only sees defined values, Nothing included.
 */
package se.bralavel.dc.base;

public abstract class ExprBinOp extends Expr
{
    protected Expr e1, e2;

    protected abstract Value subClassEval(Value t1, Value t2);

    public final Value eval(Env env)
    {
	Value t1 = e1.eval(env);
	if (t1.isUndefined())
	    return t1;
	Value t2 = e2.eval(env);
	if (t2.isUndefined())
	    return t2;
	return subClassEval(t1, t2);
    }

    public ExprBinOp(Expr e1, Expr e2)
    {
	super();
	this.e1 = e1;
	this.e2 = e2;
    }
}

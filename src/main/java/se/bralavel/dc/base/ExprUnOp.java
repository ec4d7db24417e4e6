/*
 * Base for one-operand expressions: eval returns an undefined operand at once, so subClassEval
 * only ever receives defined values, which may still be nothing.
 */
package se.bralavel.dc.base;

public abstract class ExprUnOp extends Expr
{
    protected Expr e;

    protected abstract Value subClassEval(Value t);

    public final Value eval(Env env)
    {
	Value t = e.eval(env);
	if (t.isUndefined())
	    return t;
	else
	    return subClassEval(t);
    }

    public ExprUnOp(Expr e)
    {
	super();
	this.e = e;
    }
}

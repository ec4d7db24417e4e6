/*
 * Integer sum that is Nothing only when both operands are Nothing; otherwise their getInt values
 * are added.
 */
package se.bralavel.dc.base;

public class ExprAddInt extends ExprBinOp
{

    protected final Value subClassEval(Value fi1, Value fi2)
    {
	if (fi1.isNothing() && fi2.isNothing())
	    return fi1;
	else
	    return ValueInt.New(fi1.getInt() + fi2.getInt());
    }

    public ExprAddInt(Expr f1, Expr f2)
    {
	super(f1, f2);
    }

}

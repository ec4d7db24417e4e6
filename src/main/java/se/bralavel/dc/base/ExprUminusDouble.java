/*
 * Negates a double value; nothing passes through, and ExprUnOp has already returned any undefined
 * operand.
 */
package se.bralavel.dc.base;

public class ExprUminusDouble extends ExprUnOp
{

    protected final Value subClassEval(Value t)
    {
	if (t.isNothing())
	    return t;
	else
	    return ValueDouble.New(-t.getDouble());
    }

    public ExprUminusDouble(Expr e)
    {
	super(e);
    }

}

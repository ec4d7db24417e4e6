/*
 * Negates an int value; nothing passes through, and Integer.MIN_VALUE negates to itself under Java
 * int wraparound.
 */
package se.bralavel.dc.base;

public class ExprUminusInt extends ExprUnOp
{

    protected final Value subClassEval(Value t)
    {
	if (t.isNothing())
	    return t;
	else
	    return ValueInt.New(-t.getInt());
    }

    public ExprUminusInt(Expr e)
    {
	super(e);
    }

}

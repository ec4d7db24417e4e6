/*
 * Converts any evaluated value to a string value using the string form that Type.typeAny gives it.
 */
package se.bralavel.dc.base;

public class ExprString2String extends ExprUnOp
{

    protected final Value subClassEval(Value t)
    {
	return ValueString.New(Type.typeAny.toString(t));
    }

    public ExprString2String(Expr e)
    {
	super(e);
    }

}

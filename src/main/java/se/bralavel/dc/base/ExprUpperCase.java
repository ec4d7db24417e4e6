/*
 * Upper-cases a string value using the default locale's rules; nothing stays nothing.
 */
package se.bralavel.dc.base;

public class ExprUpperCase extends ExprUnOp
{

    protected final Value subClassEval(Value t)
    {
	if (t.isNothing())
	    return ValueNothing.valueNothing;
	else
	    return ValueString.New(((ValueString) t).getString()
		    .toUpperCase());
    }

    public ExprUpperCase(Expr e)
    {
	super(e);
    }

}

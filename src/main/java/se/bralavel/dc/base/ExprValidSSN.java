/*
 * Wraps the ValueSsn's isValid result in an int value; a nothing operand gives 0.
 */
package se.bralavel.dc.base;

public class ExprValidSSN extends ExprUnOp
{

    protected final Value subClassEval(Value fs)
    {
	if (fs.isNothing())
	    return ValueInt.New(0);
	else
	    return ValueInt.New(((ValueSsn) fs).isValid());
    }

    public ExprValidSSN(Expr fs)
    {
	super(fs);
    }

}

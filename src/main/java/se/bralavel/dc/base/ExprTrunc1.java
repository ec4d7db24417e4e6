/*
 * Floors a double to a whole number after a relative 1e-14 nudge that absorbs rounding error just
 * below an integer.
 */
package se.bralavel.dc.base;

public class ExprTrunc1 extends ExprUnOp
{

    protected final Value subClassEval(Value fr)
    {
	double absEps = Math.abs(fr.getDouble())*1e-14;
        return ValueDouble.New(Math.floor( fr.getDouble() + absEps));
    }

    public ExprTrunc1(Expr e)
    {
	super(e);
    }

}

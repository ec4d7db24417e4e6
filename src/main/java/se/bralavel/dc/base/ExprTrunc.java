/*
 * Floors a double to a given number of decimals; a negative count floors to tens, hundreds and so
 * on, and zero gives a plain floor.
 */
package se.bralavel.dc.base;

public class ExprTrunc extends ExprBinOp
{

    protected final Value subClassEval(Value fr1, Value fi2)
    {
        double dfr1 = fr1.getDouble();
        // A relative nudge, so values a rounding error below an exact decimal are not floored a
        // full step down.
        double absEps = Math.abs(dfr1)*1e-14;
        int decs = fi2.getInt();
        
        double pow = 1.0;
        for (int i = 0; i<Math.abs(decs); i++)
            pow *= 10.0;

        double r;
        if (decs>0)
            r = Math.floor( ( dfr1 + absEps) * pow)/pow;
        else 
            r = Math.floor( ( dfr1 + absEps)/pow)*pow;

	return ValueDouble.New(r);
    }

    public ExprTrunc(Expr f1, Expr f2)
    {
	super(f1, f2);
    }

}

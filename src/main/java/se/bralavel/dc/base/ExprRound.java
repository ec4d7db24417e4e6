/*
 * Rounds a double to ndigit decimals, half to even; a negative ndigit rounds to tens, hundreds and
 * so on, with m equal to 10 to the power of the absolute value of ndigit.
 */
package se.bralavel.dc.base;

public class ExprRound extends ExprBinOp {
    // Round half even
    protected final Value subClassEval(Value _v, Value _ndigit) {
        double v = _v.getDouble();
	// Relative tolerance that lets values a few ulps off a half still round as exact halves.
	double aeq = v * 1e-14; // Eq range
        int ndigit = _ndigit.getInt();
        int pow = Math.abs(ndigit);
        double m=1;
        for (int i=0; i<pow; i++) { m*=10; }
        if ( ndigit >= 0 ) {
            double a = Math.rint((v+aeq)*m);
            double b = Math.rint((v-aeq)*m);
            // For 2.5 with m=1, a=3 is odd, so b=2 is taken; for 3.5, a=4 is even and is kept.
            double r = a%2==0.0?a:b;
            return ValueDouble.New(r/m);
        } else {
            double a = Math.rint((v+aeq)/m);
            double b = Math.rint((v-aeq)/m);
            double r = a%2==0.0?a:b;
            return ValueDouble.New(r*m);
        }
    }

    public ExprRound(Expr _l, Expr _r) {
        super(_l, _r);
    }
}

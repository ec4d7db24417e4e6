/*
 * Rounds a double to an integral value, half to even, using the same relative tolerance as
 * ExprRound without scaling.
 */
package se.bralavel.dc.base;

public class ExprRound1 extends ExprUnOp {
    // Round half even
    protected final Value subClassEval(Value _v) {
        double v = _v.getDouble();
	double aeq = v * 1e-14; // Eq range
        double a = Math.rint(v+aeq);
        double b = Math.rint(v-aeq);
        double r = a%2==0.0?a:b;
        return ValueDouble.New(r);
    }

    public ExprRound1(Expr _e) {
        super(_e);
    }
}

/*
 * Raises the first operand to the power of the second with Math.pow, and yields nothing when
 * either operand is nothing.
 */
package se.bralavel.dc.base;

public class ExprPow extends ExprBinOp {
    protected final Value subClassEval(Value x, Value y) {
	if ( x.isNothing() || y.isNothing() ){
	    return ValueNothing.valueNothing;
	}
        // Math.pow does not throw; a negative base with a fractional exponent, for example, gives
        // NaN.
        try {
            return ValueDouble.New(Math.pow(x.getDouble(), y.getDouble()));
        } catch (ArithmeticException e) {
	    // This should never happen
            return ValueUndefined.valueUndefined;
        }
    }

    public ExprPow(Expr _l, Expr _r) {
        super(_l, _r);
    }
}

/*
 * Natural logarithm of the operand as a double. Math.log does not throw: it returns NaN for
 * negative input and negative infinity for zero.
 */
package se.bralavel.dc.base;

public class ExprLog extends ExprUnOp {
    protected final Value subClassEval(Value _v) {
        try {
            return ValueDouble.New(Math.log(_v.getDouble()));
        } catch (ArithmeticException e) {
	    // This should never happen
            return ValueUndefined.valueUndefined;
        }
    }

    public ExprLog(Expr _e) {
        super(_e);
    }
}

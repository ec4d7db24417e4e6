/*
 * Constant expression that ignores the environment and yields Math.PI as a double.
 */
package se.bralavel.dc.base;

public class ExprPi extends Expr {
    public final Value eval(Env env) {
	return ValueDouble.New(Math.PI);
    }
}

/*
 * Evaluates the operand and wraps its toString form as a string value.
 */
package se.bralavel.dc.base;

public class ExprSSN2String extends Expr {
    protected Expr e;

    public final Value eval(Env env) {
	return ValueString.New(e.eval(env).toString());
    }

    public ExprSSN2String(Expr _e) {
	e = _e;
    }
}

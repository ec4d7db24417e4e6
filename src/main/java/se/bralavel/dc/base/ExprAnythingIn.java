/*
 * Gives 1 when the operand evaluates to something other than undefined or Nothing, else 0.
 */
package se.bralavel.dc.base;

public class ExprAnythingIn extends Expr {
    protected Expr e;

    public final Value eval(Env env) {
	Value r = e.eval(env);
	boolean empty = r.isUndefined() || r.isNothing();
	return ValueInt.New(!empty ?1:0);
    }

    public ExprAnythingIn(Expr _e) {
	e = _e;
    }
}

/*
 * Wraps one expression and yields integer 1 when its value is neither undefined nor equal to
 * nothing, otherwise 0.
 */
package se.bralavel.dc.base;

public class ExprNotEmpty extends Expr {
    protected Expr e;

    public final Value eval(Env env) {
	Value r = e.eval(env);
	boolean empty = r.isUndefined() || r.equalsNothing();
	return ValueInt.New(!empty ?1:0);
    }

    public ExprNotEmpty(Expr _e) {
	e = _e;
    }
}

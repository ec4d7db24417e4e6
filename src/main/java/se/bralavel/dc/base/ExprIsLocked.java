/*
 * Evaluates to the lock value of the variable attribute, looked up in the given environment.
 */
package se.bralavel.dc.base;

public class ExprIsLocked extends Expr {
    protected VariableAttr var;

    public final Value eval(Env env) {
        return var.getLockValue(env);
    }

    public ExprIsLocked(VariableAttr _var) {
        var = _var;
    }
}

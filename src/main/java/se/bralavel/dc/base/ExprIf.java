/*
 * Conditional expression that evaluates only the branch picked by the condition, where any nonzero
 * integer counts as true.
 */
package se.bralavel.dc.base;

public class ExprIf extends Expr {
    Expr exprIf;
    Expr exprThen;
    Expr exprElse;

    public final Value eval(Env env) {
        Value vIf = exprIf.eval(env);
        // An undefined condition becomes the result, and neither branch is evaluated.
        if ( vIf.isUndefined() ) { return vIf; }
	if ( vIf.getInt() != 0 ) {
	    return exprThen.eval(env);
	} else {
	    return exprElse.eval(env);
	}
    }

    public ExprIf(Expr if1, Expr then, Expr else1) {
        this.exprIf   = if1;
        this.exprThen = then;
        this.exprElse = else1;
    }
}

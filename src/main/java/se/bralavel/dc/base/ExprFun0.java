package se.bralavel.dc.base;

/** A Expr for user function call. */
public class ExprFun0 extends Expr {
    /** Function evaluated for this call. */
    Expr fun;

    /** Function number in funTab. */
    int funNo;

    /** Evaluate the function and return result. */
    public final Value eval(Env env) {
	// Each call evaluates fun in a new Env built from the caller's env, never in env itself.
	Env fenv = new Env(env,false);

	return fun.eval(fenv);
    }

    /** Construct a function call without new-fun support. */
    public ExprFun0(Expr fun) {
	this.fun = fun;
    }

    /** Construct a function call with new-fun support. */
    public ExprFun0(int funNo, Expr fun) {
	this.funNo = funNo;
	this.fun = fun;
    }
}

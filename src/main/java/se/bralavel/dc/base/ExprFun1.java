package se.bralavel.dc.base;

/** A Expr for user function call. */
public class ExprFun1 extends Expr {
    /** Function evaluated for this call. */
    Expr fun;
    /** Function arguments. */
    Expr arg0;

    /** Function number in funTab. */
    int funNo;
    /** Evaluate the function and return result. */
    public final Value eval(Env env) {
	// The argument is evaluated in the caller's env and pushed onto the new env before fun runs,
	// so fun finds it on fenv.
	Env fenv = new Env(env,false);

	/* Evaluate function argument parameters. */
	fenv.push(arg0.eval(env));

	return fun.eval(fenv);
    }

    /** Construct a function call without new-fun support. */
    public ExprFun1(Expr fun, Expr arg0) {
	this.fun = fun;
	this.arg0 = arg0;
    }

    /** Construct a function call with new-fun support. */
    public ExprFun1(int funNo, Expr fun, Expr arg0) {
	this.funNo = funNo;
	this.fun = fun;
	this.arg0 = arg0;
    }
}

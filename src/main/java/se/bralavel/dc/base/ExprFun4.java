package se.bralavel.dc.base;

/** A Expr for user function call. */
public class ExprFun4 extends Expr {
    /** Function evaluated for this call. */
    Expr fun;
    /** Function arguments. */
    Expr arg0;
    Expr arg1;
    Expr arg2;
    Expr arg3;

    /** Function number in funTab. */
    int funNo;
    /** Evaluate the function and return result. */
    public final Value eval(Env env) {
	// All four arguments are evaluated eagerly in the caller's env, whether or not fun reads them.
	// Push order leaves arg0 deepest and arg3 on top of fenv.
	Env fenv = new Env(env,false);

	/* Evaluate function argument parameters. */
	fenv.push(arg0.eval(env));
	fenv.push(arg1.eval(env));
	fenv.push(arg2.eval(env));
	fenv.push(arg3.eval(env));

	return fun.eval(fenv);
    }

    /** Construct a function call without new-fun support. */
    public ExprFun4(Expr fun, Expr arg0, Expr arg1, Expr arg2, Expr arg3) {
	this.fun = fun;
	this.arg0 = arg0;
	this.arg1 = arg1;
	this.arg2 = arg2;
	this.arg3 = arg3;
    }

    /** Construct a function call with new-fun support. */
    public ExprFun4(int funNo, Expr fun, Expr arg0, Expr arg1, Expr arg2, Expr arg3) {
	this.funNo = funNo;
	this.fun = fun;
	this.arg0 = arg0;
	this.arg1 = arg1;
	this.arg2 = arg2;
	this.arg3 = arg3;
    }
}

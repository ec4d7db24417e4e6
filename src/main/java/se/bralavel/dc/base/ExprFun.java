package se.bralavel.dc.base;

/** A Expr for user function call. */
public class ExprFun extends Expr {
    static boolean firstPopup = true;

    public static void timing_info_set_old(String fun, String old) {
	if (timing_info_name != null &&
	    !timing_info_name.startsWith(fun)) {
	    System.out.println("// **timing_info_set_old: nonmatching function names: previous=" + timing_info_name + " this=" + fun);
	}
	else {
	    timing_info_name = fun;
	    timing_info_old = old;
	}
    }

    public static void timing_info_set_new(String fun, String nev) {
	if (timing_info_name != null &&
	    !timing_info_name.equals(fun)) {
	    System.out.println("// **timing_info_set_old: nonmatching function names: previous=" + timing_info_name + " this=" + fun);
	}
	else {
	    timing_info_name = fun;
	    timing_info_new = nev;
	}
    }

    public static void timing_info_output() {
	System.out.println("// time " + timing_info_old + " " +
			   timing_info_new + " " +
			   timing_info_name);
	timing_info_name = null;
    }

    /** Function evaluated classically when the direct call fails
	or is not used. */
    Expr fun;
    /** Function arguments. */
    Expr[]arg;
    /** Name of the function being timed. */
    static String timing_info_name;
    /** Timing of eval by FunPtr. */
    static String timing_info_old;
    /** Timing of eval by ExprFunDirect. */
    static String timing_info_new;

    /** Function number in funTab. */
    int funNo;
    /** Evaluate the function and return result. */
    public final Value eval(Env env) {
	Value r = null; // return value
	long timeDirect = -1;

	/* Evaluate function argument parameters. */
	Value[]arg2 = new Value[arg.length];
	for (int x = 0; x < arg.length; x++)
	    arg2[x] = arg[x].eval(env);

	/*
	  Evaluate the function, either with ExprFunDirect
	  or with old FunPtr.
	*/

	if (!Dbg.useOnlyOldFun && funNo > 0) {
	    if (Dbg.functionTime)
		timeDirect = System.currentTimeMillis();
	    try {
		r = ExprFunDirect.eval(funNo, arg2);
	    } catch (Throwable q) {
		r = null;
	    }
	    if (Dbg.functionTime)
		timeDirect = System.currentTimeMillis() - timeDirect;
	    if (r == null) {
		System.out.print("Function call failed: "
				 + ((FunPtr)fun).name + '(' + funNo + ", ");
		for (int x = 0; x < arg.length; x++)
		    System.out.print(arg2[x].toString()+", ");
		System.out.println(") = null");
	    }
	}

	if (r == null || Dbg.compareOldNewFun) {
	    long timeClassic = 0;
	    long timeClassicOnly = 0;
	    Env fenv = new Env(env,false);
	    for (int x = 0; x < arg2.length; x++)
		fenv.push(arg2[x]);

	    if (funNo > 0) {
		if (Dbg.functionTime)
		    timeClassic = System.currentTimeMillis();
	    }
	    Value r2 = fun.eval(fenv);
	    if (funNo > 0) {
		if (Dbg.functionTime) {
		    timeClassicOnly = System.currentTimeMillis();
		    timing_info_set_old(((FunPtr)fun).name,
					(timeClassicOnly - timeClassic) +
					"  " + timeDirect);
		}
	    }

	    if (r != null && !r.equals(r2)) {
		String s = "// Function results differ:\n"+
		    "//\tFunPtr.eval() = " + r2 +
		    "\n//\tExprFunDirect.eval() = " + r +
		    "\n// when calling function: "+
		    ((FunPtr)fun).name + '(';
		for (int x = 0; x < arg.length; x++)
		    s += fenv.getLocalBinding(x).toString()+", ";
		s += ')';
		System.out.println(s);
	    }

	    r = r2;
	}

	if (funNo > 0) {
	    if (Dbg.functionTime)
		timing_info_output();
	}

	return r;
    }

    /** Reset the function number. */
    private final void resetFunNo() { this.funNo = 0; }
    /** Construct a function call without new-fun support. */
    public ExprFun(Expr fun, Expr[]arg) {
	resetFunNo();
	this.fun = fun;
	this.arg = arg;
    }

    /** Construct a function call with new-fun support. */
    public ExprFun(int funNo, Expr fun, Expr[]arg) {
	resetFunNo();
	this.funNo = funNo;
	this.fun = fun;
	this.arg = arg;
    }
}

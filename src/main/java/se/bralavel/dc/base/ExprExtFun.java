package se.bralavel.dc.base;

/** Call an external function. */
public class ExprExtFun extends Expr {
    /** Function name. */
    String fun;
    /** Function return type. */
    Type funType;
    /** Function arguments. */
    Expr[]arg;
    /** Function argument types. */
    Type[]argType;

    /** Evaluate and return. */
    public final Value eval(Env env) {
	/* Build a BArg with one BParam for the function name,
	   add one BParam per argument. */

	BArg barg = new BArg(BArg.CmNfBExtFunc, DomKnow.droot,
			     env, BParam.mkBParam(fun));
	// Arguments are evaluated in order in the caller's env, each paired with argType at the same
	// index, so argType needs at least arg.length entries.
	for (int i = 0; i < arg.length; i++) {
	    Value v = arg[i].eval(env);
	    barg.appendParam(new BParam(v, argType[i]));
	}

	/* Call top domain, return the single returned BParam. */

	BArg barg2 = DomKnow.Callback(barg);

	// Only exactly one returned param counts as a result. Zero or several give UNDEFINED, printed
	// only when Dbg.callback is set.
	if (barg2.paramLength() == 1) {
	    if (DomKnow.droot.useStringApiForCallback) {
		Value v = BParam.getValue(barg2.params[0]);
		return funType.parseValue(v.getString());
	    } else {
		// If callback returns a single ANY value that is not
		// NOTHING or UNDEFINED, give it the declared return type.
		BParam p = barg2.params[0];
		// NOTHING and UNDEFINED keep type ANY and are passed through unconverted.
		if (p.meta.type == Type.typeAny
		    && !p.value.isNothing()
		    && !p.value.isUndefined()) {
		    p.meta.setType(funType);
		    p.value = funType.parseValue(p.value.getString());
		}
		return BParam.getValue(p);
	    }
	}
	else {
	    if (Dbg.callback)
		System.out.println("Illegal value from external function = "
				   + barg2.toString());
	    return ValueUndefined.valueUndefined;
	}
    }

    public ExprExtFun(String fun, Type funType, Expr[] arg, Type[] argType) {
	this.fun = fun;
	this.funType = funType;
	this.arg = arg;
	this.argType = argType;
    }
}

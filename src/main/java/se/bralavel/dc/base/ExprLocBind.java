/*
 * Evaluates local bindings and then a body. The bindings run in order, each one receiving the
 * environment returned by the previous one, and the body is evaluated in the last environment
 * returned.
 */
package se.bralavel.dc.base;

public class ExprLocBind extends Expr {
    LocBind locBind[];
    Expr inExpr;

    public final Value eval(Env _env) {
	Env env = new Env(_env);
	for (int i=0; i<locBind.length; i++) {
	    env = locBind[i].eval(env);
	}

	return inExpr.eval(env);
    }


    public ExprLocBind(LocBind _lb, Expr _ie) {
        locBind = new LocBind[1];
        locBind[0] = _lb;
        inExpr = _ie ;
    }
    public ExprLocBind(LocBind _lb[], Expr _ie) {
        locBind = _lb;
        inExpr = _ie ;
    }
}

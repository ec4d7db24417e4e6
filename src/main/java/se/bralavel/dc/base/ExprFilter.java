package se.bralavel.dc.base;

/** Filter a list;
    rule forall(E in L if Cond[E])(E) -> filter(Cond,L) */
public class ExprFilter extends Expr {
    /** Filtration predicate. */
    protected Expr fun;
    /** List to filter. */
    protected Expr exprList;


    public final Value eval(Env env) {
	Value v = exprList.eval(env);
	if (v.isUndefined() || v.isNothing())
	    return v;

	Value[] l = ((ValueList)v).getValueList();
	Value[] nl = new Value[l.length];
	int newvl = 0;
	for (int i = 0; i < l.length; i++) {
	    env.push(l[i]);
	    Value t = fun.eval(env);
	    if (t.getInt() != 0)
		nl[newvl++] = l[i];
	    env.pop();
	}
	Value[] l2 = new Value[newvl];
	System.arraycopy(nl,0,l2,0,newvl);
	return ValueList.New(l2);
    }

    /** Filter a list; construct an {@code ExprFilter} object. */
    public ExprFilter(Expr fun, Expr exprList) {
	this.fun = fun;
	this.exprList = exprList;
    }
}

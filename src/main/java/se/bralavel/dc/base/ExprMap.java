/*
 * Applies a function expression to each list element. Each element is pushed onto the environment
 * before fun is evaluated and popped afterwards, so the push and pop must stay paired.
 */
package se.bralavel.dc.base;

public class ExprMap extends Expr {
    protected Expr fun;
    protected Expr exprList;

    public final Value eval(Env env) {
	Value list = exprList.eval(env);
	// An undefined or nothing list is returned as it is, before the cast to ValueList.
	if ( list.isUndefined() || list.isNothing() ) { return list; }

	Value[] r;
	ValueList l = (ValueList)list;
	Value vList[] = l.getValueList();
	r = new Value[vList.length];
	for (int i=0; i<vList.length; i++) {
	    env.push(vList[i]);
	    r[i] = fun.eval(env);
	    env.pop();
	}
	return ValueList.New(r);
    }

    public ExprMap(Expr _f, Expr _e) {
	fun      = _f;
	exprList = _e;
    }
}

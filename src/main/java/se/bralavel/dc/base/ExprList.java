/*
 * Builds a list value by evaluating each element expression in order, all against the same
 * environment.
 */
package se.bralavel.dc.base;

public class ExprList extends Expr {
    protected Expr[] exprList;

    public final Value eval(Env env) {
	Value[] vList = new Value[exprList.length];

	for (int i=0; i<exprList.length; i++)
	    vList[i] = exprList[i].eval(env);

	return ValueList.New(vList);
    }

    public ExprList(Expr[] l) {
	exprList = l;
    }
}

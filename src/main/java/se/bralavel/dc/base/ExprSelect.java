/*
 * Selects a list element by a 1-based index. The index is evaluated before the list, and undefined
 * or nothing in either one yields undefined.
 */
package se.bralavel.dc.base;

public class ExprSelect extends Expr {
    Expr index;
    Expr list;

    public final Value eval(Env env) {
        Value vIndex = index.eval(env);
        if ( vIndex.isUndefined() || vIndex.isNothing() ) {
            return ValueUndefined.valueUndefined;
        }

        Value vList = list.eval(env);
        if ( vList.isUndefined() || vList.isNothing() ) {
            return ValueUndefined.valueUndefined;
        }

        Value[] vList0 = vList.getValueList();
        int i = vIndex.getInt();
        // An index below 1 or past the end yields undefined; index 3 on a three-element list
        // returns vList0[2].
        if ( i<1 || i>vList0.length ) {
	    return ValueUndefined.valueUndefined;
        }
	return vList0[i-1];
    }

    public ExprSelect(Expr _index, Expr _list) {
        index = _index;
        list  = _list ;
    }
}

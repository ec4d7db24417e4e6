/*
 * Conditional action that runs the then list on a nonzero condition and otherwise the optional
 * else list.
 */
package se.bralavel.dc.base;

public class ActionIf extends Action {

        Expr expr;
        ActionList thenActionList;
        ActionList elseActionList;

    	public final Value eval(Env env) {

    		Value v = expr.eval (env);

            // An undefined condition runs neither branch.
            if (!v.isUndefined ()) {
                if (v.getInt () != 0) thenActionList.eval (env);
                else if (elseActionList != null) elseActionList.eval (env);
            }
            return ValueNothing.valueNothing;
        }



        public ActionIf(Expr e, ActionList tAL, ActionList eAL) {
            expr= e;
            thenActionList = tAL;
            // eAL may be null when there is no else branch; eval checks for that before running
            // it.
            elseActionList = eAL;
        }
}

/*
 * Assignment action: evaluates its expression and either stores the result in the attribute or, in
 * lock mode, sets the attribute's lock flag from it; either way it yields nothing.
 */
package se.bralavel.dc.base;

public class ActionAssign extends Action {

        AttrRef attr;
        Expr expr;
        boolean accessLock;

    	public final Value eval(Env env) {
            Value v =null;
            if (accessLock) {
                v = expr.eval (env);
                // In lock mode an undefined value skips the lock change entirely, whereas in value
                // mode an undefined result is stored as is.
                if (v.isUndefined ()) return ValueNothing.valueNothing;
                if (Dbg.action) System.out.println(Dbg.getTimerStr() + "ActionAssign " + attr.path(env) + "'lock = " + (v.getInt () == 0 ? "false" : "true"));
                // Any nonzero integer locks and zero unlocks, so 2 gives true and 0 gives false.
                attr.setLock (env, v.getInt () == 0 ? false : true);
            }
            else {
                v = expr.eval (env);
                if (Dbg.action) System.out.println(Dbg.getTimerStr() + "ActionAssign " + attr.path(env) + " := " + v);
                attr.setValue(env, v, true);
            }
            return ValueNothing.valueNothing;
        }

        public ActionAssign(AttrRef a, Expr e, boolean _accessLock) {
            attr = a;
            expr = e;
            accessLock = _accessLock;
        }
}

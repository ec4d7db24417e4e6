/*
 * Column assignment action with three modes fixed by the constructor: value and lock together,
 * lock only, or value only. Each mode evaluates its expressions and hands the results to the
 * matching AttrRef column setter.
 */
package se.bralavel.dc.base;

public class ActionAssignColumn extends Action {

    	AttrRef attr;
        Expr value;
        Expr lock;
    	boolean accessLock;
    	/**
    	 * Set only by the constructor that takes a lock expression, and checked before accessLock
    	 * in eval, so that constructor always uses the combined branch.
    	 */
    	boolean boothValueAndLock;

    	public final Value eval(Env env) {

            Value v =null;
            if (boothValueAndLock) {
                v = value.eval (env);
                Value lk = lock.eval (env);
                if (Dbg.action) System.out.println(Dbg.getTimerStr() + "ActionAssignColumn " + attr.path(env) + " := (" + v + ", " + lk + ')');
                attr.setValueColumn (env, v, lk);
            }
            else if (accessLock) {
                v = value.eval (env);
                if (Dbg.action) System.out.println(Dbg.getTimerStr() + "ActionAssignColumn " + attr.path(env) + "'lock = " + v);
                // Unlike ActionAssign, the lock value is passed on unconverted and undefined
                // values are not filtered out here.
                attr.setLockColumn (env, v);
            }
            else {
                v = value.eval (env);
                if (Dbg.action) System.out.println(Dbg.getTimerStr() + "ActionAssignColumn " + attr.path(env) + " := " + v);
                attr.setValueColumn (env, v);
            }
            return ValueNothing.valueNothing;
        }

        /**
         * Leaves lock null and boothValueAndLock false, so eval never reads the lock expression
         * for objects built here.
         */
        public ActionAssignColumn (AttrRef a, Expr value_, boolean accessLock_) {
            attr = a;
            value = value_;
            accessLock = accessLock_;
        }

        public ActionAssignColumn (AttrRef a, Expr value_, Expr lock_) {
            attr = a;
            value = value_;
            lock = lock_;
            boothValueAndLock = true;
        }
}

/*
 * Evaluates the contained expressions in array order, discards their results and yields nothing.
 */
package se.bralavel.dc.base;

public class ActionList extends Action {

    Expr action[];

    public final Value eval(Env env) {
        for (int i = 0; i < action.length; ++i) {
            action[i].eval(env);
        }
        return ValueNothing.valueNothing;
    }

    public ActionList (Expr[] a) {
        action = a;
    }
}

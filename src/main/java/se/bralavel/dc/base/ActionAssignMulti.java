/*
 * Destructuring assignment that spreads one expression's list result over several attributes by
 * position.
 */
package se.bralavel.dc.base;

public class ActionAssignMulti extends Action {

        AttrRef[] attr;
        Expr expr;

        public final Value eval(Env env) {

            Value v = expr.eval (env);

            // An undefined or nothing value is copied into every target instead of being unpacked.
            if (v.isUndefined () || v.isNothing ()) {
                for (int i = 0; i < attr.length; ++i) {
                    attr[i].setValue(env, v, true);
                }
            }
            else {
                // Otherwise the value is cast to ValueList and must hold at least attr.length
                // elements; element i goes to attr[i], and extra elements are ignored.
                Value [] vl = ((ValueList) v).getValueList ();
                for (int i = 0; i < attr.length; ++i) {
                    attr[i].setValue(env, vl [i], true);
                }
            }

                return ValueNothing.valueNothing;
        }

        public ActionAssignMulti(AttrRef[] a, Expr e) {
            attr = a;
            expr = e;
        }
}

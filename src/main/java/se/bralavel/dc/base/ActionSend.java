/*
 * Send action that evaluates its parameters into a fresh environment and injects a named event
 * into a given section, through an attribute, or at the root. The section constructor leaves
 * entryAttr null and the attribute constructor leaves entryPoint null, so exactly one target or
 * the root is used.
 */
package se.bralavel.dc.base;

public class ActionSend extends Action {

        Section entryPoint;
        AttrRef entryAttr;	// entry interface
        String toEventName;
        Expr[] param;
/**
 * execute
 *
 * @return Nothing
 */
    	public final Value eval(Env env) {

            // Parameter text is built only when action debugging is on.
            String pratStr = "";
            // A copy of the caller's env whose local bindings are cleared, so the pushed
            // parameters take binding positions 0 to n-1 in order; the parameters themselves are
            // still evaluated in the caller's env.
            Env envAfter = new Env(env);

            envAfter.clearLocalBindings();
            for (int i = 0; i < param.length; ++i) {
                envAfter.push (param[i].eval (env));
                if (Dbg.action) pratStr = pratStr + (i > 0 ? "," : "") + envAfter.getLocalBinding(i).toString();
           }

    		if (Dbg.action) System.out.println(Dbg.getTimerStr() + "ActionSend: \"" + toEventName + '(' + pratStr + ")\"");
           if (entryPoint != null) entryPoint.injectEvent (env, envAfter, toEventName);    // injects event in the given section
           else
           if (entryAttr != null)  entryAttr.injectEvent (env, envAfter, toEventName);     // injects event through the attribute
            else {                      // in root

                // With neither target set, the event goes to the root, and only this path passes
                // the extra true flag.
                DomKnow.droot.injectEvent (env, envAfter, toEventName, true);
            }
            return ValueNothing.valueNothing;
        }

        public ActionSend(AttrRef e, String toEN, Expr[] p) {
            entryAttr = e;
            toEventName = toEN;
            param = p;
        }

        public ActionSend(Section e, String toEN, Expr[] p) {
            entryPoint= e;
            toEventName = toEN;
            param = p;
        }
}

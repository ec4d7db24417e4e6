/*
 * Action that always throws UndoException, so its eval never returns a value.
 */
package se.bralavel.dc.base;

public class ActionUndo extends Action {
        public final Value eval(Env env) throws UndoException {
                    throw new UndoException();
        }
}

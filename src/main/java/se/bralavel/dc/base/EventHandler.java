package se.bralavel.dc.base;

/** An event handler of a section. The event's arguments are the env's local bindings. */
public class EventHandler {
    String name;
    Expr guard;     // null: always
    int noOfArgs;
    Expr action;

    /** @return true if the event was handled here */
    public final boolean handleEvent(Env env, String event) {
	if (!name.equals(event) || env.getNumberOfLocalBindings() != noOfArgs) return false;
	if (guard != null) {
	    Value g = guard.eval(env);
	    if (g.isUndefined() || g.getInt() == 0) return false;
	}
	if (Dbg.action) System.out.println(Dbg.getTimerStr() + "EventHandler " + name + " handles the event");
	action.eval(env);
	return true;
    }

    public EventHandler(String name, Expr guard, int noOfArgs, Expr action) {
	this.name = name;
	this.guard = guard;
	this.noOfArgs = noOfArgs;
	this.action = action;
    }
}

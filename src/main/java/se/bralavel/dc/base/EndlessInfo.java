/*
 * Wraps an AttrRef so that a change in one row of an endless table wakes the wrapped dependant in
 * a row shifted by rowOffset. wake works on a copy of the env, so the caller's row is left as it
 * was; every other method passes straight through to the wrapped reference.
 */
package se.bralavel.dc.base;

/** An observer entry for a dependant inside an endless table: it wakes the
    dependant in the changed row only, offset by a number of rows
    (0: the same row, 1: the row after). */
public class EndlessInfo implements AttrRef {
    AttrRef attr;
    int rowOffset;

    /**
     * Identity, not equality: true only for the very object this entry wraps.
     */
    public final boolean toMyself(Attr a) { return attr == a; }

    public final void wake(Env env) {
	Env e = new Env(env);
	// A negative row is passed on unshifted; with rowOffset 1, a change in row 2 wakes row 3.
	if (e.row >= 0) e.row += rowOffset;
	// An Attr is woken through wakeMyself with the shifted env; any other AttrRef gets plain wake.
	if (attr instanceof Attr) ((Attr) attr).wakeMyself(e);
	else attr.wake(e);
    }

    public final Value getValue(Env env) { return attr.getValue(env); }
    public final Value getLockValue(Env env) { return attr.getLockValue(env); }
    public final void setValue(Env env, Value value, boolean lock) { attr.setValue(env, value, lock); }
    public final void setLock(Env env, boolean lock) { attr.setLock(env, lock); }
    public final void setValueColumn(Env env, Value value, Value lock) { attr.setValueColumn(env, value, lock); }
    public final void setValueColumn(Env env, Value value) { attr.setValueColumn(env, value); }
    public final void setLockColumn(Env env, Value lockColumn) { attr.setLockColumn(env, lockColumn); }
    public final void reEval(Env env) { attr.reEval(env); }
    public final void injectEvent(Env env, Env evalEnv, String eventName) { attr.injectEvent(env, evalEnv, eventName); }
    public final int getRowCnt(Env env) { return attr.getRowCnt(env); }
    public final Form getFormRoot() { return attr.getFormRoot(); }
    public final String path(Env env) { return attr.path(env); }
    public final void setPrio(int prio) { attr.setPrio(prio); }
    public final int getPrio() { return attr.getPrio(); }

    public EndlessInfo(AttrRef attr, int rowOffset) {
	this.attr = attr;
	this.rowOffset = rowOffset;
    }
}

/*
 * Keeps a single attribute value and lock flag for each Env, with an undo history. tvLists maps an
 * Env to a Vector of TimeValue entries, and the last entry is the current one. setValue and
 * setLock add an entry stamped with DomKnow.timestamp when the state changes after the last
 * entry's timestamp, and overwrite the last entry when it carries the current timestamp. undo pops
 * entries stamped after the current timestamp. Mutators return the AttrValue the caller should
 * keep, which becomes deflt once no Env has its own entry.
 */
package se.bralavel.dc.base;

import java.util.Hashtable;
import java.util.Vector;

public class AttrValueTV extends AttrValue {

    /**
     * Answers reads for Envs with no entry, and replaces this object when tvLists becomes empty.
     */
    AttrValueDefault deflt;
    Hashtable tvLists = new Hashtable(); // Env => Vector of TimeValue
    // Invariant: There always is a least one element in the above Vector.

    public static final AttrValue New (AttrValueDefault deflt,
                                       Env env,
                                       Value v,
                                       boolean locked,
                                       boolean undoEnabled) {
        // The empty map sends setValue to its first-entry branch; the BoolRef result is not used.
        AttrValue attrValue = new AttrValueTV (deflt);
        attrValue.undoEnabled = undoEnabled;
        return attrValue.setValue (env, v, locked, new BoolRef (false));
    }

    /**
     * Does nothing and leaves updated unset when both v and locked equal the current entry.
     */
    public final AttrValue setValue (Env env, Value v, boolean locked, BoolRef updated) {
        Vector tvl = (Vector)tvLists.get (env);
        if (tvl != null) {
            if (!((TimeValue)tvl.lastElement()).v.equals (v)
                || (((TimeValue)tvl.lastElement()).locked != locked)) {
                if (((TimeValue)tvl.lastElement()).t == DomKnow.timestamp) {
                    // Change an earlier one set in this statement, do NOT create an undo entry.
                    if (undoEnabled) {
                        tvl.setElementAt (new TimeValue (DomKnow.timestamp, v, locked), tvl.size()-1);
                    } else {
                        // Without undo the history is reset to the single new entry, so the Vector
                        // never grows past one element.
                        tvl.removeAllElements();
                        tvl.addElement (new TimeValue (DomKnow.timestamp, v, locked));
                    }
                    updated.set (true);
                } else {
                    // Really change of value, create undo entry.
                    if (!undoEnabled) {
                        tvl.removeAllElements();
                    }
                    tvl.addElement (new TimeValue (DomKnow.timestamp, v, locked));
                    updated.set (true);
                }
            }
        } else {
            // First write for this Env; updated is set even when v equals the default.
            Vector newV = new Vector();
            newV.addElement (new TimeValue (DomKnow.timestamp, v, locked));
            tvLists.put (env, newV);
            updated.set (true);
        }
        return this;
    }

    public final AttrValue setLock (Env env, boolean locked, BoolRef updated) {
        Vector tvl = (Vector)tvLists.get (env);
        if (tvl != null) {
            // The stored value is carried into any new entry, so only the lock changes.
            TimeValue tvEntry = (TimeValue)tvl.lastElement();
            if (tvEntry.locked != locked) {
                if (tvEntry.t == DomKnow.timestamp) {
                    // Change an earlier one set in this statement, do NOT create an undo entry.
                    if (undoEnabled) {
                        tvl.setElementAt (new TimeValue (DomKnow.timestamp, tvEntry.v, locked), tvl.size()-1);
                    } else {
                        tvl.removeAllElements();
                        tvl.addElement (new TimeValue (DomKnow.timestamp, tvEntry.v, locked));
                    }
                    updated.set (true);
                } else {
                    // Really change of value, create undo entry.
                    if (!undoEnabled) {
                        tvl.removeAllElements();
                    }
                    tvl.addElement (new TimeValue (DomKnow.timestamp, tvEntry.v, locked));
                    updated.set (true);
                }
                
            }
        } else {
            // Changing a lock that has not yet been defined. An attempt to lock or unlock
            // the attribute at this time.
            Vector newV = new Vector();
            // The Env gets its own entry holding its default value with the given lock, so later
            // reads no longer go to deflt.
            newV.addElement (new TimeValue (DomKnow.timestamp, deflt.getDefaultValue (env), locked));
            tvLists.put (env, newV);
            updated.set (true);
        }
        return this;
    }

    /**
     * With assertions on, a read for a missing instance is an error unless inst is -1; otherwise
     * the result is the newest entry's value or deflt's.
     */
    public final Value getValue (Env env) {
        if (Dbg.doAssert
         && !env.formInstanceExist()
         && (env.inst != -1)) {
            throw new RuntimeError ("Error: AttrValueTV.getValue formInstanceExist("
                                   +env.getFormInstanceNo()+") = "
                                   +env.formInstanceExist()
                                   +(env.getFormRoot()==null
                                    ? " formRoot==null!"
                                    : ""));
        }
        Vector tv = (Vector)tvLists.get (env);
        if (tv != null) {
            return ((TimeValue)tv.lastElement()).v;
        } else {
            return deflt.getValue (env);
        }
    }

    /**
     * Returns the lock as ValueInt 1 or 0, taken from the newest entry or from deflt.isLocked.
     */
    public final Value getLockValue (Env env) {
        Vector tv = (Vector)tvLists.get (env);
        if (tv != null) {
            return ((TimeValue)tv.lastElement()).locked ? ValueInt.valueInt1 : ValueInt.valueInt0;
        } else {
            return deflt.isLocked (env) ? ValueInt.valueInt1 : ValueInt.valueInt0;
        }
    }

    public final boolean isLocked (Env env) {
        Vector tv = (Vector)tvLists.get (env);
        if (tv != null) {
            return ((TimeValue)tv.lastElement()).locked;
        } else {
            return deflt.isLocked (env);
        }
    }

    public final void appendParamToArg (BArg arg, Env env, Type typ) {
        arg.appendParam (getValue (env), isLocked (env), typ);
    }

    public final Value getDefaultValue (Env env) {
        if (Dbg.attrValue) System.out.println ("AttrValueTV.getDefaultValue env = "+env.toString());
        return deflt.getValue (env);
    }

    public final AttrValue setDefaultValue (Env env, Value v, boolean locked, boolean undoEnabled) {
        deflt = (AttrValueDefault) AttrValueDefault.New (env, v, locked, undoEnabled);
        return this;
    }

    public final AttrValue enableUndo () {
        undoEnabled = true;
        return this;
    }

    public final AttrValue disableUndo () {
        undoEnabled = false;
        return this;
    }

    /**
     * Pops entries stamped later than DomKnow.timestamp until an older or equal one is on top. If
     * none remains, the Env's key is removed, and an empty map hands back deflt as this object's
     * replacement. Disabled undo leaves everything as is.
     */
    public final AttrValue undo (Env env, BoolRef updated) {
        if (undoEnabled) {
            Vector tv = (Vector)tvLists.get(env);
            if (tv != null) {
                for (;;) {
                    TimeValue tvPtr = (TimeValue)tv.lastElement();
                    if (tvPtr.t > DomKnow.timestamp) {
                        updated.set (true);
                        if (tv.size() > 1) {
                            tv.setSize (tv.size()-1);
                        } else {
                            tvLists.remove (env);
                            if (tvLists.isEmpty()) {
                                return deflt;
                            } else {
                                return this;
                            }
                        }
                    } else {
                        return this; // No undo needed!
                    }
                }
            } else {
                return this;
            }
        } else {
            return this;
        }
    }

    /**
     * Keeps only the newest entry, discarding the undo history for env without changing what is
     * read.
     */
    public final AttrValue cutUndo (Env env) {
        Vector tv = (Vector)tvLists.get(env);
        if (   (tv != null)
            && (tv.size() > 1)) {
            Object o = tv.lastElement();
            tv.removeAllElements();
            tv.addElement (o);
        }
        return this;
    }

    /**
     * Returns deflt when the removed Env was the last one held.
     */
    public final AttrValue deleteFormInstance (Env env) {
        tvLists.remove (env);
        if (tvLists.isEmpty()) {
            return deflt;
        } else {
            return this;
        }
    }

    /**
     * Moves the history to the newEnv key, replacing any entry already there; nothing happens when
     * env has none.
     */
    public final AttrValue renumberInstance (Env env, Env newEnv) {
        Vector t = (Vector)tvLists.remove (env);
        if (t != null) {
            tvLists.put (newEnv, t);
        }
        return this;
    }

    /**
     * Shows the default followed by the Hashtable's own rendering of every Env and its entries.
     */
    public final String toString() {
        return new StringBuffer ("TV(")
                   .append (deflt.toString())
                   .append (':')
                   .append (tvLists.toString())
                   .append (')')
                   .toString();
    }


    // =========================================================

    AttrValueTV (AttrValueDefault deflt) {
        this.deflt = deflt;
    }

}

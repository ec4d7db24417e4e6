/*
 * Keeps a per-row attribute value and lock flag for each Env, with an undo history of whole-row
 * snapshots. tvLists maps an Env to a Vector of TimeValueArray entries, and the last entry is the
 * current state. setValue and setLock append a copy stamped with DomKnow.timestamp when a row
 * changes after that snapshot's timestamp, and edit the last entry in place when it already
 * carries the current timestamp. undo pops entries stamped after the current timestamp. Mutators
 * return the AttrValue the caller should keep, which becomes deflt once no Env has its own entry.
 */
package se.bralavel.dc.base;

import java.util.Hashtable;
import java.util.Vector;

public class AttrValueEndlessTV extends AttrValue {

    /**
     * Supplies the value and lock for Envs with no entry here and for rows beyond a stored
     * snapshot. It is also returned in place of this object once tvLists becomes empty.
     */
    AttrValueDefault deflt;
    /**
     * The non-empty rule below holds because every removeAllElements is followed by addElement,
     * and undo removes the key instead of emptying the Vector.
     */
    Hashtable tvLists = new Hashtable(); // Env => Vector of TimeValueArray
    // Invariant: There always is a least one element in the above Vector.

    public static final AttrValue New (AttrValueDefault deflt,
                                       Env env,
                                       Value v,
                                       boolean locked,
                                       boolean undoEnabled) {

        // The map starts empty, so the setValue call below takes its first-entry branch and
        // creates the Env's history; its BoolRef result is discarded.
        AttrValue attrValue = new AttrValueEndlessTV (deflt);
        attrValue.undoEnabled = undoEnabled;
        return attrValue.setValue (env, v, locked, new BoolRef (false));
    }

    /**
     * Stores v and its lock at env.row in the Env's newest snapshot, sized to env.rowCnt, and sets
     * updated when anything changed. A new snapshot is made only when the row count differs, or
     * when the row changes and the newest snapshot is from an earlier timestamp. Repeated writes
     * within one timestamp therefore share one undo step.
     */
    public final AttrValue setValue (Env env, Value v, boolean locked, BoolRef updated) {
        if (Dbg.attrValue) System.out.println ("AttrVETV.setValue env=" + env + " v=" + v + " lock=" + locked);
        int size = env.rowCnt;
        int row = env.row;
        Vector tvl = (Vector)tvLists.get (env);
        // First write for this Env: every row takes deflt.v and deflt.locked, and only the
        // addressed row gets the new value. updated is set even if v equals the default.
        if (tvl == null) {
            if (Dbg.attrValue) System.out.println ("AttrVETV.setValue A new (root,inst)");
            Value [] val = new Value [size];
            boolean [] lv = new boolean [size];
            Value v0 = deflt.v;
            boolean lock = deflt.locked;
            for (int i=0; i<size; i++) {
                val[i] = v0;
                lv[i] = lock;
            }
            val[row] = v;
            lv[row] = locked;
            Vector newV = new Vector();
            newV.addElement (new TimeValueArray (DomKnow.timestamp, val, lv));
            tvLists.put (env, newV);
            updated.set (true);
            return this;
        }
        // The last element is the current state; earlier elements are older snapshots kept for
        // undo.
        TimeValueArray array = (TimeValueArray)tvl.lastElement();

        // && binds tighter than ||, so a size change always forces a copy. A changed row forces
        // one only if the snapshot is older than DomKnow.timestamp; a snapshot from the current
        // timestamp is edited in place below.
        if (   (array.vl.length != size)
            || (!array.vl[row].equals (v) || (array.locked[row] != locked))
               && (array.t < DomKnow.timestamp)) {
            if (Dbg.attrValue) System.out.println ("AttrVETV.setValue copy an old vector");
            Value [] vnew = new Value [size];
            boolean [] lnew = new boolean [size];
            // Growing example: a 3-row snapshot with rowCnt 5 keeps rows 0 to 2 and gives rows 3
            // and 4 the Env's default value, unlocked. Shrinking keeps only the first rowCnt rows.
            if (size > array.vl.length) {
                System.arraycopy (array.vl, 0, vnew, 0, array.vl.length);
                System.arraycopy (array.locked, 0, lnew, 0, array.locked.length);
                Value defaultValue = deflt.getDefaultValue (env);
                for (int i = array.vl.length; i < size; i++) {
                    vnew [i] = defaultValue;
                    lnew [i] = false;
                }
            } else {
                System.arraycopy (array.vl, 0, vnew, 0, size);
                System.arraycopy (array.locked, 0, lnew, 0, size);
            }
            array = new TimeValueArray (DomKnow.timestamp, vnew, lnew);
            // Without undo the history is dropped, so the Vector then holds only the new snapshot.
            if (!undoEnabled) {
                tvl.removeAllElements();
            }
            tvl.addElement (array);
            updated.set (true);
        }

        // Runs on the fresh copy or on the current-timestamp snapshot. When the copy was made only
        // for a size change and the row already matches, nothing more is written.
        if (array.vl[row].equals (v) && (array.locked[row] == locked)) {
            if (Dbg.attrValue) System.out.println ("AttrVETV.setValue No change, updated="+updated);
        } else {
            if (Dbg.attrValue) System.out.println ("AttrVETV.setValue Modify the existing vector");
            array.vl [row] = v;
            array.locked [row] = locked;
            updated.set (true);
        }
        return this;
    }

    /**
     * Follows the same snapshot rules as setValue, but only the lock flag at env.row is compared
     * and written; values are carried over unchanged.
     */
    public final AttrValue setLock (Env env, boolean locked, BoolRef updated) {
        if (Dbg.attrValue) System.out.println ("AttrVETV.setLock env="+env+" lock="+locked);
        int size = env.rowCnt;
        int row = env.row;
        Vector tvl = (Vector)tvLists.get (env);
        // First lock for this Env: all rows take the Env's default value and start unlocked,
        // whereas setValue's first write copies deflt.v and deflt.locked.
        if (tvl == null) {
            Value [] val = new Value [size];
            boolean [] lv = new boolean [size];
            Value defaultValue = deflt.getDefaultValue (env);
            for (int i=0; i<size; i++) {
                val[i] = defaultValue;
                lv[i] = false;
            }
            lv[row] = locked;
            Vector newV = new Vector();
            newV.addElement (new TimeValueArray (DomKnow.timestamp, val, lv));
            tvLists.put (env, newV);
            updated.set (true);
            return this;
        }
        TimeValueArray array = (TimeValueArray)tvl.lastElement();

        if (   (array.vl.length != size)
            || (   (array.locked[row] != locked)
                && (array.t < DomKnow.timestamp))) {
            Value [] vnew = new Value [size];
            boolean [] lnew = new boolean [size];
            if (size > array.vl.length) {
                System.arraycopy (array.vl, 0, vnew, 0, array.vl.length);
                System.arraycopy (array.locked, 0, lnew, 0, array.locked.length);
                Value defaultValue = deflt.getDefaultValue (env);
                for (int i = array.vl.length; i < size; i++) {
                    vnew [i] = defaultValue;
                    lnew [i] = false;
                }
            } else {
                System.arraycopy (array.vl, 0, vnew, 0, size);
                System.arraycopy (array.locked, 0, lnew, 0, size);
            }
            array = new TimeValueArray (DomKnow.timestamp, vnew, lnew);
            if (!undoEnabled) {
                tvl.removeAllElements();
            }
            tvl.addElement (array);
            updated.set (true);
        }

        if (array.locked[row] == locked) {
            // No change
        } else {
            array.locked [row] = locked;
            updated.set (true);
        }
        return this;
    }

    /**
     * Reads the newest snapshot. A non-negative env.row selects one row, and rows beyond the
     * snapshot fall back to deflt. A negative row returns a ValueList of all env.rowCnt rows.
     */
    public final Value getValue (Env env) {
        int row = env.row;
        int rowCnt = env.rowCnt;
        // With assertions on, a read for an instance that does not exist is an error unless inst
        // is -1.
        if (Dbg.doAssert
         && !env.formInstanceExist()
         && (env.inst != -1)) {
            throw new RuntimeError ("Error: AttrVETV.getValue env="+env.toString()
                                   +" rootNoExist = "+env.rootNoExist()
                                   +"   formInstanceExist = "+env.formInstanceExist());
        }
        Vector tv = (Vector)tvLists.get (env);
        if (tv != null) {
            TimeValueArray tva = (TimeValueArray)tv.lastElement();
            if (row >= 0) { // Get value for a specific row
                if (row < tva.vl.length) {
                    return tva.vl[row];
                } else {
                    return deflt.getValue (env);
                }
            } else {  // Get a ValueList with values for all rows.
                if (tva.vl.length == rowCnt) {
                    return ValueList.New (tva.vl);
                } else {
                    // Example: 3 stored rows with rowCnt 5 copies rows 0 to 2 and fills rows 3 and
                    // 4 with deflt's value. With rowCnt 2, only rows 0 and 1 are copied and the
                    // loop does not run.
                    Value [] vn = new Value [rowCnt];
                    int size = (rowCnt < tva.vl.length) ? rowCnt : tva.vl.length;
                    System.arraycopy (tva.vl, 0, vn, 0, size);
                    Value dfltv = deflt.getValue (env);
                    for (int i = tva.vl.length; i<rowCnt; i++) {
                        vn [i] = dfltv;
                    }
                    return ValueList.New (vn);
                }
            }
        } else {
            return deflt.getValue (env);
        }
    }

    /**
     * Returns lock flags as ValueInt 1 or 0, with the same row selection and default fallback as
     * getValue; the list form asks deflt separately for each row beyond the snapshot.
     */
    public final Value getLockValue (Env env) {
        int row = env.row;
        int rowCnt = env.rowCnt;
        if (Dbg.doAssert
         && !env.formInstanceExist()
         && (env.inst != -1)) {
            throw new RuntimeError ("Error: AttrVETV.getValue env="+env.toString()
                                   +" rootNoExist = "+env.rootNoExist()
                                   +"   formInstanceExist = "+env.formInstanceExist());
        }
        Vector tv = (Vector)tvLists.get (env);
        if (tv != null) {
            TimeValueArray tva = (TimeValueArray)tv.lastElement();
            if (row >= 0) { // Get value for a specific row
                if (row < tva.vl.length) {
                    return tva.locked [row] ? ValueInt.valueInt1 : ValueInt.valueInt0;
                } else {
                    return deflt.getLockValue (env);
                }
            } else {  // Get a ValueList with values for all rows.
                Value [] vn = new Value [rowCnt];
                for (int i = 0; i<rowCnt; i++) {
                    if (i < tva.vl.length) {
                        vn[i] = tva.locked [i] ? ValueInt.valueInt1 : ValueInt.valueInt0;
                    } else {
                        vn[i] = deflt.getLockValue (env);
                    }
                }
                return ValueList.New (vn);
            }
        } else {
            return deflt.getLockValue (env);
        }
    }

    /**
     * Unlike the getters, a missing instance here is printed and answered with false rather than
     * thrown. When the Env has an entry, a negative row or one beyond the stored arrays also reads
     * as unlocked.
     */
    public final boolean isLocked (Env env) {
        int row = env.row;
        if (Dbg.doAssert
         && !env.formInstanceExist()
         && (env.inst != -1)) {
            System.out.println ("Error: AttrVETV.isLocked env="+env.toString()
                               +" rootNoExist = "+env.rootNoExist()
                               +"   formInstanceExist = "+env.formInstanceExist());
            return false;
        }
        Vector tv = (Vector)tvLists.get (env);
        if (tv != null) {
            TimeValueArray tva = (TimeValueArray)tv.lastElement();
            return  (row >= 0)
                 && (row < tva.locked.length)
                 && tva.locked [row];
        } else {
            return deflt.isLocked (env);
        }
    }

    public final void appendParamToArg (BArg arg, Env env, Type typ) {
        arg.appendParam (getValue (env), isLocked (env), typ);
    }

    public final Value getDefaultValue (Env env) {
        if (Dbg.attrValue) System.out.println ("AttrVETV.getDefaultValue env = "+env.toString());
        return deflt.getValue (env);
    }

    /**
     * Replaces deflt with a new default that is always created locked; the lock flags in existing
     * snapshots are not touched.
     */
    public final AttrValue setDefaultValue (Env env, Value v, boolean undoEnabled) {
        deflt = (AttrValueDefault) AttrValueDefault.New (env, v, true, undoEnabled);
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
     * Drops every snapshot stamped later than DomKnow.timestamp, newest first, and stops at the
     * first one that is not later. If the oldest snapshot is also later, the Env loses its entry,
     * and with no Env left deflt is returned for the caller to use in place of this object. Does
     * nothing when undo is disabled.
     */
    public final AttrValue undo (Env env, BoolRef updated) {
        if (undoEnabled) {
            Vector tv = (Vector)tvLists.get(env);
            if (tv != null) {
                for (;;) {
                    TimeValueArray tva = (TimeValueArray)tv.lastElement();
                    if (tva.t > DomKnow.timestamp) {
                        updated.set (true);
                        // Popping the only element would break the non-empty rule, so the key is
                        // removed instead.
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
     * Forgets the undo history for env by keeping only its newest snapshot; values read afterwards
     * are unchanged.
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
     * Once the last Env is removed this object holds nothing, so the default takes its place.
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
     * Moves the whole history, undo snapshots included, to newEnv. Any entry already under newEnv
     * is replaced, and nothing happens if env has none.
     */
    public final AttrValue renumberInstance (Env env, Env newEnv) {
        Vector t = (Vector)tvLists.remove (env);
        if (t != null) {
            tvLists.put (newEnv, t);
        }
        return this;
    }

    // =========================================================

    AttrValueEndlessTV (AttrValueDefault deflt) {
        this.deflt = deflt;
    }

}

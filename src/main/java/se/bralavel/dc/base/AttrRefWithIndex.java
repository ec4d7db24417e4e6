/*
 * Resolves a reference to one attribute, stored as a form number and an attribute number into
 * DomKnow.droot, and reads it across roots and form instances. getValue and getLockValue hand off
 * to getValueOrLock, which picks roots by rootSelection and, for each root, calls
 * getValueUsingSameRoot to pick form instances by formSelection; several matches come back as a
 * ValueList, a single match as a plain value. injectEvent follows the same two steps to route an
 * event to one instance, while reEval, getRowCnt and the priority methods pass straight through to
 * the resolved Attr. While Section.initiateForm is set, reads return Nothing and event, wake and
 * reEval calls return early; every setter throws RuntimeError.
 */
package se.bralavel.dc.base;

import java.util.Hashtable;

public class AttrRefWithIndex implements AttrRef {

    /**
     * Only read for debug output and for path text when the attr cannot be resolved; none of the
     * constructors here assigns it, so it keeps the placeholder unless set from elsewhere in the
     * package.
     */
    String formName = "unknown"; // sometimes not set, because meta did not exist
    /**
     * Index into DomKnow.droot.subNode; a negative value makes getAttr return null.
     */
    int formNo;
    /**
     * Index into the node array of the form found through formNo.
     */
    int attrNo;

    /**
     * Holds one of the AttrRef.ss* tags; getValueOrLock handles ssAll, ssSame, ssMultSelect and
     * ssMultSelectOne and yields Undefined for any other.
     */
    int rootSelection;   // all, actual, list, etc
    /**
     * AttrRef.ss* tag that chooses which form instances inside one root are read; see
     * getValueUsingSameRoot.
     */
    int formSelection;   // read document

    /**
     * Evaluated only when rootSelection is ssMultSelect or ssMultSelectOne; the shorter
     * constructors leave it null.
     */
    Expr rootIndex; // if needed for root selection
    /**
     * Evaluated for formSelection ssMultSelect, ssEnclList, ssEnclOne and ssMultSelectOne, always
     * against the env passed in rather than the row-reset copy.
     */
    Expr formIndex; // if needed for for selection

    /*
     * Get value of an attr as defined by this AttrRef
     */

    public final Value getValue(Env env) {
        // While a form is being initiated no attr is read and callers get Nothing.
        if (Section.initiateForm) {
            return ValueNothing.valueNothing;
        }

        // doLock false makes every chosen Attr be read through its getValue.
        Value v = getValueOrLock(env, false);
        if (Dbg.attrRef) {
            Attr a = getAttr();
            if (a != null) {
                System.out.println("AttrRef.getValue(" + a.path(new Env())
                        + ") = " + v.toString());
            } else {
                System.out
                        .println("AttrRef.getValue(" + formName + ") Not loaded!");
            }

        }
        return v;
    }

    public final Value getLockValue(Env env) {
        if (Section.initiateForm) {
            return ValueNothing.valueNothing;
        }

        // Same selection as getValue, but each chosen Attr is read through getLockValue instead.
        Value v = getValueOrLock(env, true);
        if (Dbg.attrRef) {
            Attr a = getAttr();
            if (a != null) {
                System.out.println("AttrRef.getValue(" + a.path(new Env())
                        + ") = " + v.toString());
            } else {
                System.out
                        .println("AttrRef.getValue(" + formName + ") Not loaded!");
            }

        }
        return v;
    }

    /**
     * Picks roots by rootSelection and reads each through getValueUsingSameRoot. Undefined means
     * the selection could not be evaluated, Nothing means it evaluated but matched no root.
     */
    public final Value getValueOrLock(Env env, boolean doLock) {
        if (DomKnow.dbg) {
            System.out.println("AttrRefWithIndex::getValue env=" + env.toString());
        }

        switch (rootSelection) {
        case AttrRef.ssAll: {
            /*
             * Get info from all lca's
             */
            int rNo[] = DomKnow.getRootNo();
            // One result slot per root number from DomKnow.getRootNo, in that order; a new Env
            // with only its root set is used, so the caller's env is not consulted here.
            Value retVal[] = new Value[rNo.length];
            Env env0 = new Env();
            for (int root = 0; root < rNo.length; root++) {
                env0.setRootNo(rNo[root]);
                retVal[root] = getValueUsingSameRoot(env0, doLock);
                if (DomKnow.dbg) {
                    System.out.println("AttrRefWithIndex::getValue root[" + root
                            + "->" + rNo[root] + ']' + retVal[root]);
                }
            }
            return ValueList.New(retVal);
        }

        case AttrRef.ssSame: {
            /*
             * Get info from Selected lca only
             */
            if (env.rootNoExist()) {
                // Read only if the caller's env names a root that exists; otherwise Nothing.
                return getValueUsingSameRoot(env, doLock);
            }
            return ValueNothing.valueNothing;
        }

        case AttrRef.ssMultSelect: {
            Value r = rootIndex.eval(env);
            if (r == null || r.isUndefined()) {
                return ValueUndefined.valueUndefined;

            } else if (r.isNothing()) {
                return ValueNothing.valueNothing;

            } else {
                // Each list entry is a root number. Null, Undefined or Nothing entries keep their
                // slot as Undefined, while numbers of roots that do not exist produce no slot at
                // all.
                Value[] rootListWanted = r.getValueList();
                /*
                 * Get info from more than one root
                 */
                Value retVal[] = new Value[rootListWanted.length];
                Env env0 = new Env();
                int i, j = 0;
                for (i = 0; i < rootListWanted.length; i++) {
                    Value selectRootNo = rootListWanted[i];
                    if (selectRootNo == null || selectRootNo.isUndefined()
                            || selectRootNo.isNothing()) {
                        retVal[j++] = ValueUndefined.valueUndefined;
                        continue;
                    }
                    env0.setRootNo(selectRootNo.getInt());

                    if (env0.rootNoExist()) {
                        retVal[j++] = getValueUsingSameRoot(env0, doLock);
                    }
                }
                // Example: wanted [3, Nothing, 9] with root 9 missing ends with i=3, j=2, so the
                // result is trimmed to [value of root 3, Undefined].
                if (i != j) { // only if some did not exist
                    Value retVal2[] = new Value[j];
                    System.arraycopy(retVal, 0, retVal2, 0, j);
                    retVal = retVal2;
                }
                return ValueList.New(retVal);
            }
        }

        case AttrRef.ssMultSelectOne: {
            Value r = rootIndex.eval(env);
            if (r == null || r.isUndefined()) {
                return ValueUndefined.valueUndefined;

            } else if (r.isNothing()) {
                return ValueNothing.valueNothing;

            } else {
                // Exactly one root, numbered by the expression's int value; a missing root gives
                // Nothing rather than Undefined.
                Env env0 = new Env(r.getInt());
                if (env0.rootNoExist()) {
                    return getValueUsingSameRoot(env0, doLock);
                } else {
                    return ValueNothing.valueNothing;
                }
            }
        }

        default: {
            // Any other tag, such as ssPrevious or ssEnclList, reads as Undefined.
            return ValueUndefined.valueUndefined;
        }
        } // switch rootSelection
    }

    /**
     * Reads the attr inside the single root named by env, choosing form instances by
     * formSelection; an unresolved Attr gives Nothing.
     */
    public final Value getValueUsingSameRoot(Env env, boolean doLock) {
        Attr a = getAttr();
        if (a != null) {
            // A new Env built from env gets row -1, so the caller's env keeps its own row; the
            // branches below take root and instance numbers from this copy.
            Env paramEnv = new Env(env);
            paramEnv.row = -1;
            if (DomKnow.dbg) {
                System.out.println("AttrRefWithIndex::getValueUsingSameRoot a="
                        + a.path(env) + (doLock ? "'LOCK" : ""));
            }
            if (DomKnow.dbg) {
                System.out
                        .println("AttrRefWithIndex::getValueUsingSameRoot formSelection = "
                                + formSelection);
            }
            switch (formSelection) {
            case AttrRef.ssAll: { // Attr of all form instances
                // Every instance number the form root reports for this root, read in the order
                // returned.
                int instNo[] = a.getFormRoot().getInstanceNo(paramEnv);
                Value retVal[] = new Value[instNo.length];
                if (Dbg.attrRef) {
                    System.out
                            .println("AttrRefWithIndex::getValueUsingSameRoot All instNo="
                                    + instNo.toString());
                }
                // One Env is reused; each iteration overwrites its instance number before the
                // read.
                Env env0 = new Env(paramEnv.getRootNo(), a.getFormRoot());
                for (int i = 0; i < instNo.length; i++) {
                    env0.setFormInstanceNo(instNo[i]);
                    if (doLock) {
                        retVal[i] = a.getLockValue(env0);
                    } else {
                        retVal[i] = a.getValue(env0);
                    }
                }
                return ValueList.New(retVal);
            }

            case AttrRef.ssSame: { // Attr of THE form instance
                // The caller's own instance number inside the attr's form; Nothing if that
                // instance does not exist.
                Env same_env = new Env(paramEnv.getRootNo(), a.getFormRoot(),
                        paramEnv.getFormInstanceNo());
                if (a.getFormRoot().existInstanceNo(same_env)) {
                    if (doLock) {
                        return a.getLockValue(same_env);
                    } else {
                        return a.getValue(same_env);
                    }
                } else {
                    return ValueNothing.valueNothing;
                }
            }

            case AttrRef.ssMultSelect: {
                // Get attr from one or selected form-instances
                Value r = formIndex.eval(env);
                if (r == null || r.isUndefined()) {
                    return ValueUndefined.valueUndefined;
                } else if (r.isNothing()) {
                    return ValueNothing.valueNothing;
                } else {
                    // Entries are instance numbers, handled like the root list in getValueOrLock:
                    // null, Undefined or Nothing entries become Undefined, missing instances are
                    // dropped and the array is trimmed to the filled length.
                    Value[] instWanted = r.getValueList();
                    Value retVal[] = new Value[instWanted.length];
                    Env env0 = new Env(paramEnv.getRootNo(), a.getFormRoot());
                    int i, j = 0;
                    for (i = 0; i < instWanted.length; i++) {
                        Value selectInst = instWanted[i];
                        if (selectInst == null || selectInst.isUndefined()
                                || selectInst.isNothing()) {
                            retVal[j++] = ValueUndefined.valueUndefined;
                            continue;
                        }
                        env0.setFormInstanceNo(selectInst.getInt());

                        if (a.getFormRoot().existInstanceNo(env0)) {
                            if (doLock) {
                                retVal[j++] = a.getLockValue(env0);
                            } else {
                                retVal[j++] = a.getValue(env0);
                            }
                        }
                    }
                    if (i != j) {
                        Value retVal2[] = new Value[j];
                        System.arraycopy(retVal, 0, retVal2, 0, j);
                        retVal = retVal2;
                    }
                    return ValueList.New(retVal);
                }
            }

            case AttrRef.ssEnclList: {
                // Get attr from one or selected form-instances
                Value r = formIndex.eval(env);
                if (r == null || r.isUndefined()) {
                    return ValueUndefined.valueUndefined;
                } else if (r.isNothing()) {
                    return ValueNothing.valueNothing;
                } else {
                    Value[] valueWanted = r.getValueList();
                    Value retVal[] = new Value[valueWanted.length];
                    // Root comes from paramEnv.root and the instance list from the form root,
                    // covering every instance in this root.
                    Env env0 = new Env(paramEnv.root, a.getFormRoot());
                    int instNo[] = env0.formRoot.getInstanceNo(paramEnv);
                    // skapa hashtable som kopplar enclosure -> best instances
                    Hashtable<Integer, Integer> encToInstTable = new Hashtable<Integer, Integer>();
                    int i;
                    for (i = 0; i < instNo.length; i++) {
                        int theEnclInst = instNo[i];
                        env0.inst = theEnclInst;
                        Value enclVal = a.getFormRoot()._Enclosure.getValue(env0);
                        if (!enclVal.isNothing() && !enclVal.isUndefined()) {
                            int enclNo = enclVal.getInt();
                            if (enclNo <= 0) {
                                continue;
                            }
                            Integer oldInstNo = encToInstTable.put(
                                    new Integer(enclNo), new Integer(theEnclInst));
                            // put returns the earlier mapping, and any earlier mapping, even -1,
                            // marks a duplicate, so a third holder still leaves -1.
                            if (oldInstNo != null) {
                                // Double enclosure number. Note in table, so that
                                // below get will not bind
                                encToInstTable.put(new Integer(enclNo), new Integer(
                                        -1));
                            }
                        }
                    }
                    // scrolla igenom valueWanted
                    // koppla upp attr
                    int i0, j = 0;
                    // Example: instances 1, 2, 3 with enclosures 5, 7, 5 give {5:-1, 7:2}; wanted
                    // [7, 5, 8] yields [value of instance 2, Undefined], and 8, absent from the
                    // table, adds nothing.
                    for (i0 = 0; i0 < valueWanted.length; i0++) {
                        Value selectEnclNo = valueWanted[i0];
                        // Blank wanted entries keep their slot as Undefined.
                        if (selectEnclNo.isNothing()
                                || selectEnclNo.isUndefined()) {
                            retVal[j++] = ValueUndefined.valueUndefined;
                            continue;
                        }

                        int theEnclNo = selectEnclNo.getInt();
                        Integer theInstNo = encToInstTable.get(new Integer(
                                theEnclNo));
                        if (theInstNo != null) {
                            int theInstNoInt = theInstNo.intValue();
                            // -1 marks a duplicated enclosure and keeps its slot as Undefined; a
                            // mapped instance of 0 adds nothing, like an enclosure missing from
                            // the table.
                            if (theInstNoInt == -1) {
                                retVal[j++] = ValueUndefined.valueUndefined;
                            } else if (theInstNoInt != 0) {
                                env0.setFormInstanceNo(theInstNoInt);

                                if (doLock) {
                                    retVal[j++] = a.getLockValue(env0);
                                } else {
                                    retVal[j++] = a.getValue(env0);
                                }
                            }
                        }

                    }
                    // Trimmed when any wanted entry produced no value.
                    if (i0 != j) {
                        Value retVal2[] = new Value[j];
                        System.arraycopy(retVal, 0, retVal2, 0, j);
                        retVal = retVal2;
                    }
                    return ValueList.New(retVal);
                }
            }
            case AttrRef.ssEnclOne: {
                Value r = formIndex.eval(env);
                if (r.isUndefined()) {
                    return ValueUndefined.valueUndefined;
                }
                // The whole index value goes to enclToInstance, and its -1 result, no matching
                // instance, becomes Nothing.
                int instNo = a.getFormRoot().enclToInstance(paramEnv, r);
                if (instNo == -1) {
                    return ValueNothing.valueNothing;
                } else {
                    Env env0 = new Env(paramEnv.getRootNo(), a.getFormRoot(),
                            instNo);
                    if (doLock) {
                        return a.getLockValue(env0);
                    } else {
                        return a.getValue(env0);
                    }
                }
            }

            case AttrRef.ssMultSelectOne: {
                // Get attr from one form-instances
                Value r = formIndex.eval(env);
                if (r == null || r.isUndefined()) {
                    return ValueUndefined.valueUndefined;
                } else if (r.isNothing()) {
                    return ValueNothing.valueNothing;
                } else {
                    // One instance numbered by the expression's int; a missing instance gives
                    // Nothing.
                    Env env0 = new Env(paramEnv.getRootNo(), a.getFormRoot(),
                            r.getInt());

                    if (a.getFormRoot().existInstanceNo(env0)) {
                        if (doLock) {
                            return a.getLockValue(env0);
                        } else {
                            return a.getValue(env0);
                        }
                    } else {
                        return ValueNothing.valueNothing;
                    }
                }
            }

            default: {
                // ssPrevious and any other tag read as Undefined.
                return ValueUndefined.valueUndefined;
            }
            } // switch formSelection
        } else {
            if (Dbg.attrRef) {
                System.out
                        .println("AttrRefWithIndex::getValueUsingSameRoot a=null -> Nothing");
            }
            return ValueNothing.valueNothing;
        }
    }

    /**
     * Routes an event to one root: ssSame uses paramEnv's root, ssMultSelectOne the root from
     * rootIndex. The list selections only print an error, and any other tag does nothing.
     */
    public final void injectEvent(Env env, Env paramEnv, String eventName) {
        if (Section.initiateForm) {
            return;
        }
        if (Dbg.attrRef) {
            System.out
                    .println("AttrRefWithIndex::injectEvent env=" + env.toString()
                            + " paramEnv = " + paramEnv + " eventName = " + eventName);
        }

        switch (rootSelection) {
        case AttrRef.ssAll:
        case AttrRef.ssMultSelect:
        case AttrRef.ssEnclList:
            System.out
                    .println("Error:AttrRefWithIndex::injectEventUsingSameRoot rootSelection = "
                            + rootSelection);
            break;
        case AttrRef.ssSame:
            if (paramEnv.rootNoExist()) {
                injectEventUsingSameRoot(env, paramEnv, eventName);
            }
            break;

        case AttrRef.ssMultSelectOne: {
            Value r = rootIndex.eval(env);
            // An index that cannot give a root number drops the event without a message.
            if (r == null || r.isUndefined() || r.isNothing()) {
                return;

            } else {
                // New Envs built from env and paramEnv both get the chosen root, leaving the
                // caller's two envs unchanged.
                Env env0 = new Env(env);
                env0.root = r.getInt();
                if (env0.rootNoExist()) {
                    Env paramEnv0 = new Env(paramEnv);
                    paramEnv0.root = env0.root;
                    injectEventUsingSameRoot(env0, paramEnv0, eventName);
                }
            }
            break;
        }
        } // switch rootSelection

    }

    /**
     * Hands the event to one form instance of the resolved attr chosen by formSelection; only
     * ssSame, ssEnclOne and ssMultSelectOne are routed, any other tag prints an error, and an
     * unresolved attr does nothing.
     */
    public final void injectEventUsingSameRoot(Env env, Env paramEnv,
            String eventName) {
        Attr a = getAttr();
        if (a != null) {
            if (Dbg.attrRef) {
                System.out
                        .println("AttrRefWithIndex::injectEventUsingSameRoot a="
                                + a.path(env) + " eventName= " + eventName);
            }
            if (Dbg.attrRef) {
                System.out
                        .println("AttrRefWithIndex::injectEventUsingSameRoot formSelection = "
                                + formSelection);
            }
            switch (formSelection) {
            case AttrRef.ssSame: { // Attr of THE form instance
                // For ssSame the instance comes from env, and this Env with the form root set is
                // passed as the Attr's first argument while paramEnv goes on unchanged.
                Env same_env = new Env(env);
                same_env.formRoot = a.getFormRoot();
                if (a.formRoot.existInstanceNo(same_env)) {
                    a.injectEvent(same_env, paramEnv, eventName);
                }
                break;
            }

            case AttrRef.ssEnclOne: {
                Value r = formIndex.eval(env);
                if (r.isUndefined()) {
                    return;
                }
                // For ssEnclOne the matched instance travels in a copy of paramEnv, the second
                // argument, while env is passed on as is; -1 from enclToInstance drops the event.
                int instNo = a.getFormRoot().enclToInstance(env, r);
                if (instNo != -1) {
                    Env env0 = new Env(paramEnv);
                    env0.formRoot = a.getFormRoot();
                    env0.inst = instNo;
                    a.injectEvent(env, env0, eventName);
                }
                break;
            }

            case AttrRef.ssMultSelectOne: {
                // bind till one instance
                Value r = formIndex.eval(env);
                // Null, Undefined or Nothing index values drop the event; otherwise the instance
                // goes into a paramEnv copy, as for ssEnclOne, and is checked for existence first.
                if (r == null || r.isUndefined() || r.isNothing()) {
                    return;
                } else {
                    Env env0 = new Env(paramEnv);
                    env0.formRoot = a.getFormRoot();
                    env0.inst = r.getInt();
                    if (a.getFormRoot().existInstanceNo(env0)) {
                        a.injectEvent(env, env0, eventName);
                    }
                }
                break;
            }

            default: {
                System.out
                        .println("Error:AttrRefWithIndex::injectEventUsingSameRoot formSelection = "
                                + formSelection);
                return;
            }
            } // switch formSelection
        }
    }

    public final void setValue(Env env, Value value, boolean lock) {
        // None of the write paths is supported for this reference; each setter throws RuntimeError
        // naming its arguments.
        throw new RuntimeError("Error: AttrRefWithIndex::setValue("
                + env.toString() + ", "
                + value.toString() + ", "
                + (lock ? "true" : "false") + ") UNIMPLEMENTED!");
    }

    public final void setValueColumn(Env env, Value value, Value lock) {
        throw new RuntimeError("Error: AttrRefWithIndex::setValueColumn("
                + env.toString() + ", "
                + value.toString() + ", "
                + lock.toString()
                + ", ) UNIMPLEMENTED!");
    }

    public final void setValueColumn(Env env, Value value) {
        throw new RuntimeError("Error: AttrRefWithIndex::setValueColumn("
                + env.toString() + ", "
                + value.toString()
                + ", ) UNIMPLEMENTED!");
    }

    public final void setLock(Env env, boolean lock) {
        throw new RuntimeError("Error: AttrRefWithIndex::setLock("
                + env.toString() + ", "
                + (lock ? "true" : "false") + ") UNIMPLEMENTED!");
    }

    public final void setLockColumn(Env env, Value lockColumn) {
        throw new RuntimeError("Error: AttrRefWithIndex::setLockColumn("
                + env.toString() + ", "
                + lockColumn + ") UNIMPLEMENTED!");
    }

    public void reEval(Env paramEnv) {
        // Skipped while a form is initiated; an unresolved attr is ignored apart from debug
        // output.
        if (Section.initiateForm) {
            return;
        }
        Attr a = getAttr();
        if (a != null) {
            if (Dbg.attrRef) {
                System.out.println("AttrRefWithIndex::reEval() " + a.path(paramEnv));
            }
            a.reEval(paramEnv);
        } else {
            if (Dbg.attrRef) {
                System.out
                        .println("AttrRefWithIndex::reEval() target nonexistent");
            }
        }
    }

    public String path(Env paramEnv) {
        Attr a = getAttr();
        if (a != null) {
            return a.path(paramEnv);
        } else {
            // Fallback text when the attr is unresolved, for example unknown:4[Same][All] for
            // attrNo 4 with root ssSame and form ssAll.
            return formName + ':' + Integer.toString(this.attrNo) + '['
                    + tagAsString(rootSelection) + "][" + tagAsString(formSelection)
                    + ']';
        }
    }

    /*
     * Set calculated
     */
    public void wake(Env env) {
        if (Section.initiateForm) {
            return;
        }
        Attr a = getAttr();
        if (a != null) {
            // Root and instance to wake are the caller's own for ssSame, one above the caller's
            // for ssPrevious, and -1 otherwise; the last argument is always -1. Example: caller
            // root 4 with rootSelection ssPrevious wakes root 5.
            DomKnow.droot.wake(a, a.getPrio(),
                    rootSelection == AttrRef.ssSame ? env
                            .getRootNo() : rootSelection == AttrRef.ssPrevious ? env
                            .getRootNo() + 1 : -1,
                    formSelection == AttrRef.ssSame ? env
                            .getFormInstanceNo() : formSelection == AttrRef.ssPrevious ? env
                            .getFormInstanceNo() + 1 : -1, -1);
        }
    }

    public int getRowCnt(Env env) {
        if (Section.initiateForm) {
            // -1 stands for no row count, both during form initiation and when the attr is
            // unresolved.
            return -1;
        }
        Attr a = getAttr();
        if (a != null) {
            return a.getRowCnt(env);
        } else {
            return -1;
        }
    }

    public final void setPrio(int pr) {
        Attr a = getAttr();
        if (a != null) {
            a.setPrio(pr);
        }
    }

    public final int getPrio() {
        Attr a = getAttr();
        if (a != null) {
            return a.getPrio();
        } else {
            // -1 when the attr cannot be resolved.
            return -1;
        }
    }

    public final Form getFormRoot() {
        Attr a = getAttr();
        if (a != null) {
            return a.getFormRoot();
        }
        return null;
    }

    /*
     * --------------- misc routines
     */

    /*
     * Get attr
     */

    final Attr getAttr() {
        // Looks up droot.subNode[formNo].node[attrNo] on every call with nothing cached; null if
        // formNo is negative or the form slot is empty.
        if (formNo < 0) {
            return null;
        }
        Form mForm = (Form) DomKnow.droot.subNode[formNo];
        if (mForm == null) {
            return null;
        }
        if (Dbg.nodeNo) {
            System.out.println("AttrRefWithIndex.getAttr: form="
                    + mForm.path(new Env()) + " formName=" + formName + " formNo="
                    + formNo + " attrNo=" + attrNo);
        }
        // A null node entry casts to null, so an empty attr slot also yields null.
        return (Attr) mForm.node[attrNo];
    }

    /*
     * Tag to string
     */
    public String tagAsString(int tag) {
        // Short labels for the selection tags, used by path; unknown values print as ?.
        switch (tag) {
        case AttrRef.ssNoSelection:
            return "None";

        case AttrRef.ssAll:
            return "All";

        case AttrRef.ssSame:
            return "Same";

        case AttrRef.ssPrevious:
            return "Previous";

        case AttrRef.ssEnclList:
            return "EnclList";

        case AttrRef.ssMultSelect:
            return "MultList";

        case AttrRef.ssEnclOne:
            return "EnclOne";

        case AttrRef.ssMultSelectOne:
            return "MultOne";

        default:
            return "?";
        }
    }

    /*
     * --------------- constructor
     */

    public AttrRefWithIndex(int formNum, int attrNum, int formSelectMode) {
        // The shorter constructors read from the caller's root (ssSame) and leave rootIndex null.
        this(formNum, attrNum, AttrRef.ssSame, null,
                formSelectMode, null);
    }

    public AttrRefWithIndex(int formNum, int attrNum, int formSelectMode, Expr formInstNo) {
        this(formNum, attrNum, AttrRef.ssSame, null, formSelectMode, formInstNo);
    }

    /**
     * formInstNo is evaluated for the index-based form selections and rootIndex for ssMultSelect
     * or ssMultSelectOne roots, so either may be null only when its mode does not use it.
     */
    public AttrRefWithIndex(int formNum, int attrNum, int rootSelectMode,
            Expr rootIndex, int formSelectMode, Expr formInstNo) {
        this.formNo = formNum;
        this.attrNo = attrNum;
        this.rootSelection = rootSelectMode;
        this.rootIndex = rootIndex; // Expression for calc index (ssMultSelectOne)
        this.formSelection = formSelectMode;
        this.formIndex = formInstNo; // Expression for calc index (ssMultSelectOne)
    }
}

package se.bralavel.dc.base;

import java.util.Vector;

public class Attr extends Section implements AttrRef {
    /**
     * Read only by info(), which counts its entries; each entry is cast to Attr there.
     */
    static Vector allAttr = new Vector();

    /**
     * Builds a text summary in one pass over allAttr. Each Attr adds to every counter whose
     * feature it has, so one Attr with both a restriction and decimals counts in withRestr and in
     * withDec. Only Attrs with none of the four features count in "without". withObsLen adds up
     * the lengths of the observer arrays, so 3 Attrs with 2 observers each give withObs=3 and
     * withObsLen=6. An empty list gives all zeros.
     */
    public static String info() {
        int withRestr = 0;
        int withDec = 0;
        int withObs = 0;
        int withObsLen = 0;
        int withEndl = 0;
        int without = 0;

        for (int i = 0; i < allAttr.size(); i++) {
            Attr a = (Attr) allAttr.elementAt(i);
            if (a.restriction != null) {
                withRestr++;
            }
            if (a.useDecimals) {
                withDec++;
            }
            if (a.observer != null) {
                withObs++;
                withObsLen += a.observer.length;
            }
            if (a.endlessParent != null) {
                withEndl++;
            }
            // The four tests below are the negations of the four counters above.
            if (a.restriction == null && !a.useDecimals
                    && a.observer == null && a.endlessParent == null) {
                without++;
            }
        }

        return new StringBuffer()
                .append("AllAttr.size = ").append(allAttr.size())
                .append("\nwithRestr = ").append(withRestr)
                .append("\nwithDec = ").append(withDec)
                .append("\nwithObs = ").append(withObs)
                .append("\nwithObsLen = ").append(withObsLen)
                .append("\nwithEndl = ").append(withEndl)
                .append("\nwithout = ").append(without).append('\n')
                .toString();
    }

    public final String getNodeSubClassName() {
        return "Attr";
    }

    public final int getMetaType() {
        return Meta.MetaAttribute;
    }

    //--- DcTree section: ---
    protected boolean undoEnabled;
    /**
     * Nulled by setExpr when the expression is not a constant Value, so the first read triggers
     * reEval.
     */
    Expr expr; // Expression to (re)evaluate when it is not locked.
    AttrValue attrValue; // The value and locking state for every instance
    Type type; // May be null
    Restriction restriction[]; // May be null
    /**
     * A negative count rounds to the left of the decimal point: -1 gives multiples of 10.
     */
    int decimals; // These two are never used if (useDecimals==false)
    boolean useDecimals;
    AttrRef observer[]; // May be null
    Endless endlessParent; // May be null
    int prio; // The prio this Attr should evaluate its Expr
    /**
     * When null, redraw callbacks are not filtered by page; otherwise getRedraw decides per node
     * and row.
     */
    Page parentPage;
    /**
     * Gates every conditional redraw callback below. cmDCBGetData and cmDCBGetData2 set it to true
     * whenever the client fetches the value.
     */
    boolean redrawKnown;

    /**
     * Recomputes the value for the instance in env. For a column addressed with row -1, it
     * recurses once per existing row and then makes sure attrValue exists. A row at or past the
     * row count is ignored. Every other Attr is forced to row -1. A locked cell keeps its value
     * and only its restrictions are re-run. An unlocked cell evaluates expr and stores the result
     * unlocked.
     */
    public void reEval(Env env) { // A core method
        if (formRoot == null) {
            System.out.println(
                    "Internal error: Attr.reEval: formRoot==null path="
                    + path(env));
        }
        if (Dbg.reEval && Dbg.verbose) {
            System.out.println(new StringBuffer()
                    .append("Attr::reEval: (").append(path(env))
                    .append(") started !").toString());
        }

        Value v;
        int i;

        // Works on a copy bound to this Attr's form, so the caller's Env is never changed by the
        // row loop below.
        Env fEnv = new Env(env, formRoot);

        if (endlessParent != null && !endlessCtrl) {
            // The row count is read from the endless parent's row-count attribute for this same
            // instance.
            fEnv.rowCnt = ((Attr) endlessParent.subNode[ROWCOUNT]).getValue(fEnv)
                    .getInt();
            if (fEnv.row == -1) {
                // Each recursive call gets fEnv with a concrete row, so it takes the single-row
                // path. With rowCnt=3, rows 0, 1 and 2 are evaluated in order.
                for (i = 0; i < fEnv.rowCnt; i++) {
                    fEnv.row = i;
                    reEval(fEnv);
                }
                // A column with zero rows never reaches setValue, so without this attrValue would
                // stay null and later reads would fail.
                defaultIfMissing();
                return;
            } else if (fEnv.row >= fEnv.rowCnt) {
                return;
            }
        } else { // Always row==-1 for non-endless or endless control
            fEnv.row = -1;
        }
        // Root or inst equal to -1 means the ALL wildcard, which a real evaluation cannot store
        // into.
        if (DomKnow.timestamp != formRoot.timeCreated) { // During special cmDCBGetMetaData this situation with root==ALL is valid
            if (Dbg.doAssert && ((fEnv.root == -1) || (fEnv.inst == -1))) {
                throw new RuntimeError("Attr.reEval root or inst == ALL !");
            }
        }

        // A missing attrValue counts as unlocked, so the first evaluation always runs the
        // expression.
        if (attrValue != null && attrValue.isLocked(fEnv)) {
            if (restriction != null) {
                if (Dbg.reEval) {
                    System.out.println(new StringBuffer()
                            .append("Attr::reEval The attribute ")
                            .append(path(fEnv))
                            .append(" is Locked! Now examine restrictions for it.")
                            .toString());
                }
                for (i = 0; i < restriction.length; i++) {
                    restriction[i].eval(fEnv);
                }
            } else if (Dbg.reEval && Dbg.verbose) {
                System.out.println(new StringBuffer()
                        .append("Attr::reEval isLocked!: ").append(path(fEnv))
                        .toString());
            }

        } else {
            if (Dbg.reEval && Dbg.verbose) {
                System.out.println(new StringBuffer()
                        .append(Dbg.getTimerStr())
                        .append("Attr.reEval: (").append(path(fEnv))
                        .append(
                                endlessParent != null ? " endlessParent!=null" : "")
                        .append(
                                endlessCtrl ? " endlessCtrl!" : "")
                        .append(')').toString());
            }
            v = expr.eval(fEnv);
            if (Dbg.reEval) {
                System.out.println(new StringBuffer()
                        .append(Dbg.getTimerStr())
                        .append("Attr.reEval (")
                        .append(path(fEnv))
                        .append(") = ")
                        .append(v.toString())
                        .toString());
            }
            if (restriction != null) {
                // Ordinary, not locked, may have restrictions. Must instanciate attrValue first and then apply restrictions
                Restriction myRestriction[] = restriction;
                restriction = null;
                setValue(fEnv, v, false);
                restriction = myRestriction;
                for (i = 0; i < restriction.length; i++) {
                    restriction[i].eval(fEnv);
                }
            } else {
                // Ordinary, not locked, simple:
                setValue(fEnv, v, false);
            }
        }
    }

    /**
     * Called when another expression reads this Attr. For a column, the copy with row -1 makes the
     * whole column the operand, which matches getType(env) returning a TypeList for row -1. The
     * copy keeps the caller's row unchanged.
     */
    public final Value eval(Env env) { // Used during eval of Expr tree
        if (endlessParent != null && !endlessCtrl) {
            env = new Env(env);
            env.row = -1;
        }
        return getValue(env);
    }

    public final void injectEvent(Env env, Env fromEnv, String eventName) {
        super.injectEvent(env, fromEnv, eventName);
    }

    /**
     * Adds only the debug trace around getValue2.
     */
    public final Value getValue(Env env) {
        Value v = getValue2(env);
        if (Dbg.getValue) {
            System.out.println(new StringBuffer()
                    .append(Dbg.getTimerStr())
                    .append("Attr:getValue() path= ")
                    .append(path(env)).append(" = ").append(v.toString())
                    .toString());
        }
        return v;
    }

    /**
     * Normalizes env before reading the stored value. A column needs rowCnt and its own formRoot
     * filled in whenever row is -1 or the Env belongs to another form. A scalar needs row and
     * rowCnt reset to -1. A copy is made only when a field must change; otherwise the caller's Env
     * is passed on as is.
     */
    public Value getValue2(Env env) {
        if (endlessParent != null && !endlessCtrl) {
            if ((env.row == -1) || (env.formRoot != formRoot)) {
                env = new Env(env, false);
                env.rowCnt = ((Attr) endlessParent.subNode[ROWCOUNT]).getValue2(env)
                        .getInt();
                env.formRoot = formRoot;
            }
        } else {
            if ((env.row != -1) || (env.rowCnt != -1)
                    || (env.formRoot != formRoot)) {
                env = new Env(env, false);
                env.row = -1;
                env.rowCnt = -1;
                env.formRoot = formRoot;
            }
        }
        if (attrValue == null) { // May happen during eval of {a,b,c}
            reEval(env);
        }
        if (Dbg.getValue && Dbg.verbose) {
            System.out.println(new StringBuffer()
                    .append("Attr:getValue2() path= ")
                    .append(path(env))
                    .append(" env=")
                    .append(env.toString()).toString());
        }
        // At this point attrValue is set, either earlier or by the reEval above.
        return attrValue.getValue(env);
    }

    /**
     * Like getValue2, but it always copies env and returns the lock state through
     * attrValue.getLockValue instead of the value. For a column the row is kept as given, so row
     * -1 asks about the whole column.
     */
    public Value getLockValue(Env env) {
        Env fEnv;

        if (endlessParent != null && !endlessCtrl) {
            fEnv = new Env(env);
            fEnv.rowCnt = ((Attr) endlessParent.subNode[ROWCOUNT]).getValue(fEnv)
                    .getInt();
        } else {
            fEnv = new Env(env);
            fEnv.row = -1;
            fEnv.rowCnt = -1;
        }
        fEnv.formRoot = formRoot;

        if (attrValue == null) { // May happen during eval of {a,b,c}
            reEval(fEnv);
        }
        Value v =attrValue.getLockValue(fEnv);
        if (Dbg.getValue) {
            System.out.println(new StringBuffer()
                    .append(Dbg.getTimerStr())
                    .append("Attr:getLockValue() path= ")
                    .append(path(fEnv)).append(" = ").append(v.toString())
                    .toString());
        }
        return v;
    }

    /**
     * Locks or unlocks the addressed cell. attrValue.setLock may return a different AttrValue
     * object, so its result replaces the field. redrawHarBytt comes back true only when the lock
     * state actually changed. An endless control is always addressed with row -1, and a column
     * gets its current rowCnt.
     */
    public void setLock(Env env, boolean locked) {
        Env fEnv;

        // This reEval uses the caller's env, before any row adjustment.
        if (attrValue == null) {
            reEval(env);
        }

        if (endlessParent != null) {
            if (endlessCtrl) {
                fEnv = new Env(env);
                fEnv.row = -1;
            } else {
                fEnv = new Env(env);
                fEnv.rowCnt = ((Attr) endlessParent.subNode[ROWCOUNT]).getValue(fEnv)
                        .getInt();
            }
        } else {
            fEnv = env;
        }

        BoolRef redrawHarBytt = new BoolRef(false);

        attrValue = attrValue.setLock(fEnv, locked, redrawHarBytt);
        if (Dbg.setValue) {
            System.out.println(new StringBuffer()
                    .append("Attr.setLock() path= ")
                    .append(path(fEnv))
                    .append(" oldlock=")
                    .append(new Boolean(attrValue.isLocked(fEnv)))
                    .append(" newlock=")
                    .append(new Boolean(locked))
                    .append(" redraw=")
                    .append(redrawHarBytt).toString());
        }
        // Waking itself re-queues evaluation of this cell, so an unlocked cell picks up its
        // expression's value again.
        if (redrawHarBytt.booleanValue()) {
            wakeMyself(fEnv);
        }
        // The callback needs a changed lock, a client that has fetched the value, a page that
        // wants this node redrawn, and a form created before the current DomKnow.timestamp.
        if (redrawHarBytt.booleanValue() && redrawKnown
                && (parentPage == null || parentPage.getRedraw(fEnv, nodeNo))
                && (DomKnow.timestamp > formRoot.timeCreated)) {
            BArg arg = cmDCBGetData(null, fEnv);
            arg.command = BArg.CmNfBRedraw;
            DomKnow.Callback(arg);
        }
    }

    /**
     * Sets the lock of every row of a column from a list of flags. Row i is locked only when the
     * list has an element i whose int is non-zero. With 3 rows and v=[1,0], row 0 is locked and
     * rows 1 and 2 are unlocked. A non-list v unlocks every row. For a scalar or endless control
     * nothing happens.
     */
    public void setLockColumn(Env env, Value v) {
        Env fEnv = new Env(env);
        int i, rowsInColumn;
        Value[] vEnd;
        if (endlessParent != null && !endlessCtrl) {
            rowsInColumn = ((Attr) endlessParent.subNode[ROWCOUNT]).getValue2(fEnv)
                    .getInt();
            if (v instanceof ValueList) {
                vEnd = (v.getValueList());
            } else {
                vEnd = new Value[0];
            }
            for (i = 0; i < rowsInColumn; i++) {
                boolean locked = false;
                if ((vEnd.length > i)
                        && (vEnd[i].getInt() != 0)) {
                    locked = true;
                }
                fEnv.row = i;
                setLock(fEnv, locked);
            }
        }
    }

    /**
     * Writes a column but touches only the rows whose flag in lockedV is non-zero. Each such row
     * gets vEnd[i], or Nothing when v is shorter, and is stored locked. Rows without a flag keep
     * their value and lock state. With 3 rows, v=[5] and lockedV=[0,1], only row 1 changes, and it
     * becomes Nothing locked.
     */
    public void setValueColumn(Env env, Value v, Value lockedV) {
        Env fEnv = new Env(env);
        int i, rowsInColumn;
        Value[] vEnd;
        Value[] lEnd;
        if (endlessParent != null && !endlessCtrl) {
            rowsInColumn = ((Attr) endlessParent.subNode[ROWCOUNT]).getValue2(fEnv)
                    .getInt();
            if (v instanceof ValueList) {
                vEnd = (v.getValueList());
            } else {
                vEnd = new Value[0];
            }
            if (lockedV instanceof ValueList) {
                lEnd = (lockedV.getValueList());
            } else {
                lEnd = new Value[0];
            }
            for (i = 0; i < rowsInColumn; i++) {
                boolean locked = false;
                if ((lEnd.length > i)
                        && (lEnd[i].getInt() != 0)) {
                    locked = true;
                }
                fEnv.row = i;
                if (locked) {
                    setValue(fEnv,
                             ( vEnd.length > i ? vEnd[i]
                              : ValueNothing.valueNothing), locked);
                }
            }
        }
    }

    /**
     * Writes and locks every existing row of a column. Row i gets vEnd[i], or Nothing when the
     * list is shorter or v is not a list. The row count is read once before the loop.
     */
    public void setValueColumn(Env env, Value v) {
        Env fEnv = new Env(env);
        int i, rowsInColumn;
        Value[] vEnd;
        if (endlessParent != null && !endlessCtrl) {
            rowsInColumn = ((Attr) endlessParent.subNode[ROWCOUNT]).getValue2(fEnv)
                    .getInt();
            if (v instanceof ValueList) {
                vEnd = (v.getValueList());
            } else {
                vEnd = new Value[0];
            }
            for (i = 0; i < rowsInColumn; i++) {
                fEnv.row = i;
                if (vEnd.length > i) {
                    setValue(fEnv,vEnd[i], true);
                } else {
                    setValue(fEnv, ValueNothing.valueNothing, true);
                }
            }
        }
    }

    /**
     * The central store path. It adjusts env for the endless case, possibly adding rows, rounds
     * when decimals are set, and stores the value through attrValue. Observers are woken,
     * restrictions re-run and a redraw is sent only when the stored value really changed. When the
     * first value is created, only non-Attr observers are woken.
     */
    public void setValue(Env env, Value v, boolean locked) {
        Env fEnv;
        int j, k;
        // Called on every store, including the early returns below.
        terminateDetectionIncrement();
        if (Dbg.setValue && Dbg.verbose) {
            System.out.println(new StringBuffer().append(Dbg.getTimerStr())
                    .append("Attr.setValue() path= ").append(path(env))
                    .append(
                    " := ").append(v).toString());
        }
        if (endlessParent != null) {
            if (endlessCtrl) {
                fEnv = new Env(env);
                fEnv.row = -1;
            } else {
                fEnv = new Env(env);
                fEnv.rowCnt = ((Attr) endlessParent.subNode[ROWCOUNT]).getValue(fEnv)
                        .getInt();
                // Rows at or beyond the MAXROWS value are dropped silently.
                if (fEnv.row >= ((Attr) endlessParent.subNode[MAXROWS]).getValue(fEnv)
                        .getInt()) {
                    if (Dbg.setValue) {
                        System.out.println(new StringBuffer()
                                .append("setValue:row=").append(fEnv.row)
                                .append("MaxRows=").append(((Attr) endlessParent.subNode[MAXROWS]).getValue(fEnv)
                                .getInt()).toString());
                    }
                    return;
                }
                // Writing past the end grows the table. With rowCnt=3 and row=5, the loop runs for
                // j=3,4,5, issuing three add commands on a row -1 copy. rowCnt is then re-read
                // rather than computed.
                if (fEnv.row >= fEnv.rowCnt) {
                    // When the table is already at MAXROWS, nothing is added and the write is
                    // dropped.
                    if (fEnv.rowCnt >= ((Attr) endlessParent.subNode[MAXROWS]).getValue(fEnv)
                            .getInt()) {
                        return; // At the limit, Client sometimes to liberal in its rowsizes.
                    }
                    // Add just enough new rows
                    Env myEnv = new Env(fEnv);
                    myEnv.row = -1;
                    for (j = fEnv.rowCnt; j <= fEnv.row; j++) {
                        endlessParent.cmDCBEndlessAdd(new BArg(BArg.CmDCBEndlessAdd),
                                myEnv);
                    }
                    fEnv.rowCnt = ((Attr) endlessParent.subNode[ROWCOUNT]).getValue(fEnv)
                            .getInt();
                }
            }
        } else { // Always row==-1 for non-endless or endless control
            fEnv = new Env(env);
            fEnv.row = -1;
        }

        // Use decimals is not valid for endless control !!
        if (useDecimals && ! v.isNothing() && ! v.isUndefined()) {
            // d becomes 10 raised to the absolute number of decimals; with 0 decimals it stays
            // 1.0.
            k = Math.abs(decimals);
            double d = 1.0;
            double x = v.getDouble();
            // Scaled by x so the nudge stays relative to the magnitude. For x=0 it is 0 and the
            // value stays 0.
            double tol = x*1e-14;
            for (j = 0; j < k; j++) {
                d *= 10.0;
            }
            if (decimals >= 0) {
                double up = Math.rint((x+tol) * d);
                double down = Math.rint((x-tol) * d);
                d = (((up % 2) == 0 ? up : down) / d);
            } else {
                double up = Math.rint((x+tol) / d);
                double down = Math.rint((x-tol) / d);
                d = (((up % 2) == 0 ? up : down) * d);
            }
            v = ValueDouble.New(d);
        }
        BoolRef redrawHarBytt = new BoolRef(false);
        // A first store counts as a change even when no earlier value existed, so the redraw and
        // restriction steps below always run.
        if (attrValue == null) {
            attrValue = AttrValueDefault
                    .New(fEnv, v, locked, undoEnabled);
            redrawHarBytt = new BoolRef(true);
            wakeRemoteObservers(fEnv);
        } else {
            // setValue may return a new AttrValue and reports through redrawHarBytt whether
            // anything changed.
            attrValue = attrValue.setValue(fEnv, v, locked,
                                           redrawHarBytt);
            if (redrawHarBytt.booleanValue()) {
                wakeObservers(fEnv);
            }
        }
        if (Dbg.setValue) {
            System.out.println(new StringBuffer().append(Dbg.getTimerStr())
                    .append("Attr.setValue() path= ").append(path(fEnv))
                    .append(" := ").append(v).append(" lock=").append(locked)
                    .append(redrawHarBytt.booleanValue() ? ""
                            : " Same as before")
                    .toString());
        }
        if (redrawHarBytt.booleanValue()) {
            if (restriction != null) {
                for (int i = 0; i < restriction.length; i++) {
                    restriction[i].eval(fEnv);
                }
            }
            // Same redraw conditions as in setLock, checked in a different order.
            if (DomKnow.timestamp > formRoot.timeCreated && redrawKnown &&
                  (parentPage == null || parentPage.getRedraw(fEnv, nodeNo))) {
                BArg arg = cmDCBGetData(null, fEnv);
                arg.command = BArg.CmNfBRedraw;
                DomKnow.Callback(arg);
            }
        }
    }

    //--- Structure related methods ---
    public void setExpr(int ii) {
        expr = ValueInt.New(ii);
        attrValue = AttrValueDefault.New(Env.deflt, (Value) expr,
                                         false, undoEnabled);
    }

    /**
     * A constant Value is stored at once. Any other expression clears attrValue, so the next
     * getValue2, getLockValue or setLock calls reEval first.
     */
    public void setExpr(Expr exp) {
        expr = exp;
        if (expr instanceof Value) {
            attrValue = AttrValueDefault.New(Env.deflt, (Value) expr,
                                             false, undoEnabled);
        } else {
            attrValue = null;
        }
    }

    /**
     * Turns rounding on for every later setValue and cmDCBSetData; nothing here turns it off
     * again.
     */
    public final void setDecimals(int dec) {
        decimals = dec;
        useDecimals = true;
    }

    public final void setType(Type t) {
        type = t;
    }

    public final Type getType() {
        return type;
    }

    /**
     * Addressing a column with row -1 means the whole column, so the element type is wrapped in a
     * TypeList.
     */
    public final Type getType(Env env) {
        if( endlessParent != null && ! endlessCtrl && env.row == -1 ) {
          return new TypeList(type);
        } else {
          return type;
        }
    }

    public final void setEndlessParent(Endless e) {
        endlessParent = e;
    }

    public final void setPrio(int priority) {
        prio = priority;
    }

    public final int getPrio() {
        return prio;
    }

    public final Form getFormRoot() {
        return formRoot;
    }

    /**
     * Checks that an Env may address this Attr. When Dbg.doAssert is false it always returns true.
     * Otherwise it needs an existing root and form instance; for a column it also needs a row of
     * -1 or one below the row count. A bad root or instance is also printed.
     */
    final boolean ok(Env env) {
        if (Dbg.doAssert) {
            if (!env.rootNoExist()) {
                System.out.println("Illegal root during access to Attr: "
                                   + path(env));
            }
            if (!env.formInstanceExist()) {
                System.out.println(
                        "Illegal form instance during access to Attr: "
                        + path(env));
            }
            if ((!env.rootNoExist()) || (!env.formInstanceExist())) {
                return false;
            }
            return (endlessParent == null ||
                    endlessCtrl ||
                    env.row ==  -1 ||
                    env.row < ((Attr) endlessParent.subNode[ROWCOUNT]).getValue(env)
                    .getInt());
        }
        return true;
    }

    /**
     * Each setRestriction replaces the whole array rather than adding to it.
     */
    public final void setRestriction(Restriction r) {
        restriction = new Restriction[1];
        restriction[0] = r;
    }

    public final void setRestriction(Restriction r1, Restriction r2) {
        restriction = new Restriction[2];
        restriction[0] = r1;
        restriction[1] = r2;
    }

    public final void setRestriction(Restriction[] rList) {
        restriction = rList;
    }

    /**
     * Each setObserver replaces the whole array; the array overload keeps the caller's array
     * itself.
     */
    public final void setObserver(AttrRef obsList) {
        observer = new AttrRef[1];
        observer[0] = obsList;
    }

    public final void setObserver(AttrRef obsList1, AttrRef obsList2) {
        observer = new AttrRef[2];
        observer[0] = obsList1;
        observer[1] = obsList2;
    }

    public final void setObserver(AttrRef[] obsList) {
        observer = obsList;
    }

    //--- dc callbacks ---
    BArg cmDCBGetData2(BArg arg) { // For better performance ! No Assert !
        Env fEnv = new Env(arg.root, arg.inst, arg.row);
        if (endlessParent != null && !endlessCtrl) {
            fEnv.rowCnt = ((Attr) endlessParent.subNode[ROWCOUNT]).getValue2(fEnv).getInt();
        }
        fEnv.formRoot = formRoot;
        defaultIfMissing();
        attrValue.appendParamToArg(arg, fEnv, type);
        if (Dbg.dcNotify) {
            System.out.println(new StringBuffer().append(Dbg.getTimerStr())
                    .append("Attr.cmDCBGetData2() path= ")
                    .append(path(fEnv)).append(" arg=").append(arg).toString());
        }
        if (parentPage != null) {
            parentPage.setRedraw(fEnv, nodeNo);
        }
        redrawKnown = true;
        return arg;
    }

    /**
     * Builds a CmDCBGetData reply holding the value, lock state and type. The redraw marks are set
     * before the ok check, so they change even when BArg.FAIL is returned. The incoming arg is
     * ignored; the redraw paths pass null and then turn the reply into a CmNfBRedraw.
     */
    BArg cmDCBGetData(BArg arg, Env env) {
        if (Dbg.cmDCBGetData) {
            System.out.println(new StringBuffer()
                    .append("Attr.cmDCBGetData() path= ")
                    .append(path(env))
                    .toString());
        }
        if (parentPage != null) {
            parentPage.setRedraw(env, nodeNo);
        }
        redrawKnown = true;
        if (ok(env)) {
            arg = new BArg(BArg.CmDCBGetData, this, env);
            arg.appendParam(new BParam(getValue(env),
                                       attrValue.isLocked(env), type));
            return arg;
        }
        return BArg.FAIL;
    }

    /**
     * Handles a write from the client. Parameter 0 carries the value and a lock flag, where any
     * non-zero lock means locked. Unlike setValue, it does not drop rows at or past MAXROWS up
     * front; it only fails when the table must grow and is already at MAXROWS.
     */
    public BArg cmDCBSetData(BArg arg, Env env) {
        Value v;
        Env fEnv = new Env(env);
        fEnv.formRoot = formRoot;

        //--- Assertion ---
        if(! ok(fEnv)) return BArg.FAIL;

        if (Dbg.cmDCBSetData && Dbg.verbose) {
            System.out.println(new StringBuffer().append(Dbg.getTimerStr())
                    .append("Attr.cmDCBSetData() path= ")
                    .append(path(fEnv)).toString());
        }
        v = BParam.getValue(arg.getParam(0));
        boolean locked = false;
        if (BParam.getLocked(arg.getParam(0)) != 0) {
            locked = true;
        }
        if (Dbg.cmDCBSetData) {
            System.out.println(new StringBuffer().append(Dbg.getTimerStr())
                    .append("Attr:SetData() path=").append(path(fEnv))
                    .append(
                    " value=").append(v.toString()).append(" lock=").append(
                            locked).toString());
        }

        BoolRef redrawHarBytt = new BoolRef(false);
        if (endlessParent != null) {
            if (endlessCtrl) {
                fEnv.row = -1;
            } else {
                fEnv.rowCnt = ((Attr) endlessParent.subNode[ROWCOUNT]).getValue(
                                fEnv).
                              getInt();
                if (fEnv.row >= fEnv.rowCnt) {
                    if (fEnv.rowCnt >= ((Attr) endlessParent.subNode[MAXROWS]).getValue(fEnv)
                            .getInt()) {
                        return BArg.FAIL;
                    }
                    // Add just enough new rows
                    Env myEnv = new Env(fEnv);
                    myEnv.row = -1;
                    for (int j = fEnv.rowCnt; j <= fEnv.row; j++) {
                        endlessParent.cmDCBEndlessAdd(new BArg(BArg.CmDCBEndlessAdd),
                                myEnv);
                    }
                    fEnv.rowCnt = ((Attr) endlessParent.subNode[ROWCOUNT]).getValue(fEnv)
                            .getInt();
                }
            }
        }

        // Same half-to-even rounding as in setValue; see the trace there.
        if (useDecimals && ! v.isNothing() && ! v.isUndefined()) {
            int k = Math.abs(decimals);
            double d = 1.0;
            double x = v.getDouble();
            double tol = x*1e-14;
            for (int j = 0; j < k; j++) {
                d *= 10.0;
            }
            if (decimals >= 0) {
                double up = Math.rint((x+tol) * d);
                double down = Math.rint((x-tol) * d);
                d = (((up % 2) == 0 ? up : down) / d);
            } else {
                double up = Math.rint((x+tol) / d);
                double down = Math.rint((x-tol) / d);
                d = (((up % 2) == 0 ? up : down) * d);
            }
            v = ValueDouble.New(d);
        }
        if (attrValue == null) {
            attrValue = AttrValueDefault.New(fEnv, v, locked,
                                             undoEnabled);
        } else {
            attrValue = attrValue.setValue(fEnv, v, locked, redrawHarBytt);
        }

        wakeObservers(fEnv); // Always. Otherwize subtle problems arise regarding AttrArray ! (might be same Value for row 3 when 2 had reference to 3)
        if (Dbg.setValue) {
            System.out.println(new StringBuffer().append(Dbg.getTimerStr())
                    .append("Attr.setValue() path= ").append(path(fEnv))
                    .append(" := ").append(v.toString()).append(
                            redrawHarBytt.booleanValue() ? ""
                            : " Same as before")
                    .toString());
        }

        // Unlike setValue, restrictions run even when the value did not change, unless evaluation
        // is stopped.
        if (restriction != null && evalStopped == false) {
            for (int i = 0; i < restriction.length; i++) {
                restriction[i].eval(fEnv);
            }
        }

        //---- Reqest redraw from server  ----
        redrawKnown = true;
        if (parentPage != null) {
            parentPage.setRedraw(fEnv, nodeNo);
        }
        // The redraw is sent even when nothing changed, so the client is shown the stored value
        // after rounding and restrictions.
        arg = cmDCBGetData(null, fEnv);
        arg.command = BArg.CmNfBRedraw;
        DomKnow.Callback(arg);
        return BArg.OK;
    }

    //--- Wake related methods ---
    public final void wakeObservers(Env env) { // All obs are done in client directly !!! Each observer have to look at which row is affected at the client !!! And so do the redraw!
        if (observer != null) {
            for (int i = 0; i < observer.length; i++) {
                observer[i].wake(env);
            }
        }
    }

    /**
     * Reaches one step further: for each observer that is itself an Attr, that Attr wakes its own
     * non-Attr observers. Non-Attr observers of this Attr are not woken here.
     */
    public final void wakeIndirectRemoteObservers(Env env) {
        if (observer != null) {
            if (Dbg.wakeup && Dbg.verbose) {
                System.out.println(new StringBuffer()
                                   .append("wakeIndirectRemoteObservers for: ")
                                   .append(path(env)).toString());
            }
            for (int i = 0; i < observer.length; i++) {
                if (observer[i] instanceof Attr) {
                    if (Dbg.wakeup && Dbg.verbose) {
                        System.out.println(
                                new StringBuffer()
                                        .append("wakeRemoteObservers for: ")
                                        .append(((Attr) observer[i]).path(env))
                                        .toString());
                    }
                    ((Attr) observer[i]).wakeRemoteObservers(env);
                }
            }
        }
    }

    /**
     * Wakes only observers that are neither Attr nor EndlessInfo.
     */
    public final void wakeRemoteObservers(Env env) {
        if (observer != null) {
            if (Dbg.wakeup && Dbg.verbose) {
                System.out.print(new StringBuffer()
                                 .append("Source=").append(path(env))
                                 .append(" --> ").toString());
            }
            for (int i = 0; i < observer.length; i++) {
                AttrRef o = observer[i];
                if ( ! (o instanceof Attr) &&
                     ! (o instanceof EndlessInfo) ) { // Dont follow Endless observers! They always observe another observer
                    observer[i].wake(env);
                }
            }
        }
    }

    /**
     * Queues this Attr at its prio for the whole instance: row -1, whatever row env carries.
     */
    public final void wake(Env env) {
        if (Dbg.wakeup && Dbg.verbose) {
            System.out.println(new StringBuffer().append("Attr.wake: ")
                    .append(path(env)).toString());
        }
        DomKnow.droot.wake(this, prio, env.root, env.inst, -1);
    }

    /**
     * Unlike wake, only the row in env is queued.
     */
    public final void wakeMyself(Env env) {
        if (Dbg.wakeup && Dbg.verbose) {
            System.out.println(new StringBuffer().append("Attr.wakeMyself: ")
                    .append(path(env))
                    .toString());
        }
        DomKnow.droot.wake(this, prio, env.root, env.inst, env.row);
    }

    /**
     * Wakes this cell only when some EndlessInfo observer reports, through toMyself, that it
     * points back to this Attr. At most one wake is queued, because the loop returns after the
     * first match.
     */
    public final void wakeMyselfIfColumnDep(Env env) {
        int i;
        if (Dbg.wakeup && Dbg.verbose) {
            System.out.println(new StringBuffer()
                    .append("Attr.wakeMyselfIfColumnDep: ")
                    .append(path(env)).toString());
        }
        if (observer != null) {
            for (i = 0; i < observer.length; i++) {
                if ((observer[i] instanceof EndlessInfo)
                        && ((EndlessInfo) observer[i]).toMyself(this)) {
                    DomKnow.droot.wake(this, prio, env.root, env.inst,
                                       env.row);
                    return;
                }
            }
        }
    }

    /**
     * Gives -1 for a scalar or endless control. For a column it reads the row count with a row -1
     * copy of env.
     */
    public final int getRowCnt(Env env) {
        if (endlessParent == null || endlessCtrl) {
            return -1;
        } else {
            Env fEnv = new Env(env);
            fEnv.row = -1;
            return ((Attr) endlessParent.subNode[ROWCOUNT]).getValue(fEnv).getInt();
        }
    }

    //--- Meta callbacks ---
    public final BArg cmDCBGetType(BArg arg, Env env) {
        if (type != null) {
            return new BArg(BArg.CmDCBGetType, this, env,
                            new BParam(type));
        }
        return BArg.FAIL;
    }

    /**
     * When the request carries exactly one parameter, it is echoed first as user data, so the
     * meta-data parameter is first or second.
     */
    public BArg cmDCBGetMetaData(BArg arg, Env env) {
        if (ok(env)) {
            BArg metaDataBArg = new BArg(BArg.CmDCBGetMetaData, this, env);
            if (arg.paramLength() == 1) {
                metaDataBArg.appendParam(arg.getParam(0)); // user data
            }
            Meta metaData = new Meta(this, env);
            metaData.setType(type);
            metaDataBArg.appendParam(new BParam(metaData, type,
                    getValue(env),
                    attrValue.isLocked(env)));
            if (Dbg.cmDCBGetMetaData) {
                System.out.println(
                        "Attr.cmDCBGetMetaData result=" +
                        metaDataBArg.toString());
            }
            return metaDataBArg;
        } else {
            return BArg.FAIL;
        }
    }

    /**
     * Same effect as cmDCBReset: both unlock through thisCmDCBReset.
     */
    final BArg cmDCBSetDefault(BArg arg, Env env) {
        if (ok(env)) {
            thisCmDCBReset(arg, env);
            return BArg.OK;
        } else {
            return BArg.FAIL;
        }
    }

    final BArg cmDCBReset(BArg arg, Env env) {
        if (ok(env)) {
            thisCmDCBReset(arg, env);
            return BArg.OK;
        } else {
            return BArg.FAIL;
        }
    }

    /**
     * The default comes from attrValue itself, not from re-evaluating expr.
     */
    BArg cmDCBGetDefault(BArg arg, Env env) {
        if (ok(env)) {
            return new BArg(BArg.CmDCBGetDefault, this, env,
                            new BParam(attrValue.getDefaultValue(env),
                    type));
        } else {
            return BArg.FAIL;
        }
    }

    /**
     * The answer is sent as command CmDCBGetData, holding a bool-typed int built from the lock
     * state.
     */
    public BArg cmDCBIsLocked(BArg arg, Env env) {
        if (ok(env)) {
            BArg yesOrNo = new BArg(BArg.CmDCBGetData, this, env);
            yesOrNo.appendParam(new BParam(new ValueInt(
                    attrValue.isLocked(env)), false, Type.typeBool));
            return yesOrNo;
        } else {
            return BArg.FAIL;
        }
    }

    /**
     * Any non-zero int in parameter 0 locks.
     */
    public final BArg cmDCBSetLock(BArg arg, Env env) {
        if (ok(env)) {
            boolean lock = false;
            if (BParam.getValueInt(arg.getParam(0)) != 0) {
                lock = true;
            }
            setLock(env, lock);
            return BArg.OK;
        } else {
            return BArg.FAIL;
        }
    }

    // A formula never evaluated (e.g. a column of an empty table) has no attrValue: it holds Nothing
    private final void defaultIfMissing() {
        if (attrValue == null) attrValue = AttrValueDefault.New(Env.deflt, ValueNothing.valueNothing, false, undoEnabled);
    }

    //--- dc callbacks, the this..()-implementation ---
    void thisCmDCBUndo(BArg arg, Env env) {
        BoolRef redrawHarBytt = new BoolRef(false);
        defaultIfMissing();
        attrValue = attrValue.undo(env, redrawHarBytt);
        if (redrawHarBytt.booleanValue()) {
            if (endlessParent != null && !endlessCtrl) { // If endlessParent - if AttrArray
                Env fu = new Env(env);
                fu.rowCnt = ((Attr) endlessParent.subNode[ROWCOUNT]).getValue(fu)
                        .getInt();
                for (int j = 0; j < fu.rowCnt; j++) {
                    fu.row = j;
                    if (redrawKnown && (parentPage == null ||
                                        parentPage.getRedraw(fu, nodeNo))) { //Otherwize very memory leaky !
                        arg = cmDCBGetData(null, fu);
                        arg.command = BArg.CmNfBRedraw;
                        DomKnow.Callback(arg);
                    }
                }
            } else if (redrawKnown && (parentPage == null ||
                                       parentPage.getRedraw(env, nodeNo))) {
                arg = cmDCBGetData(null, env);
                arg.command = BArg.CmNfBRedraw;
                DomKnow.Callback(arg);
            }
        }
    }

    /**
     * The field covers AttrValues created later; the current one is updated directly.
     */
    void thisCmDCBEnableUndo(BArg arg, Env env) {
        this.undoEnabled = true;
        if (attrValue != null) {
            attrValue.undoEnabled = true;
        }
    }

    void thisCmDCBDisableUndo(BArg arg, Env env) {
        this.undoEnabled = false;
        if (attrValue != null) {
            attrValue.undoEnabled = false;
        }
    }

    void thisCmDCBCutUndo(BArg arg, Env env) {
        defaultIfMissing();
        attrValue = attrValue.cutUndo(env);
    }

    final void thisCmDCBTreeTraverser(BArg arg, Env env) {
        if (ok(env)) {
            arg = cmDCBGetMetaData(arg, env);
            arg.command = BArg.CmDCBTreeTraverser;
            DomKnow.Callback((arg));
        }
    }

    /**
     * Reset means unlock. Addressing a column with row -1 unlocks every row one by one. Any other
     * address unlocks just that cell. Each unlock that changes state wakes the cell in setLock, so
     * its expression takes over again.
     */
    void thisCmDCBReset(BArg arg, Env env) {
        int i;
        if (endlessParent != null && env.row == -1 && !endlessCtrl) {
            Env fu = new Env(env);
            fu.row = -1;
            fu.rowCnt = ((Attr) endlessParent.subNode[ROWCOUNT]).getValue(fu).getInt();
            for (i = 0; i < fu.rowCnt; i++) {
                fu.row = i;
                setLock(fu, false);
            }
        } else {
            setLock(env, false);
        }
    }

    /**
     * Ensures a value exists first, so a never-evaluated formula is written as Nothing. The last
     * argument tells the writer whether attrValue is still an AttrValueDefault.
     */
    void thisCmDCBWriteData(BArg arg, Env env) {
        defaultIfMissing();
        if(Dbg.fileIO) {
           System.out.println("Write: attr="+path(env)+" = "+attrValue.getValue(env));
        }
        DomKnow.out.putValueF(name[0], attrValue.isLocked(env),
                              type, env, this,
                              (attrValue instanceof AttrValueDefault));
    }
    final void thisCmDCBWriteDataPost(BArg arg, Env env) { ; }

    /**
     * A null result from the reader means nothing was read for this name, and the stored value is
     * left alone. The value goes straight into attrValue: no rounding, restriction check, observer
     * wake or redraw happens here.
     */
    void thisCmDCBReadData(BArg arg, Env env) {
        boolean[] locked = new boolean[1];
        Value value = DomKnow.in.getValueF(name[0], locked, type);
        if (value == null) {
          return;
        }
        Env fu;
        if (endlessParent != null && !endlessCtrl) {
          int rowCnt = ( (Attr) endlessParent.subNode[ROWCOUNT]).getValue(env).getInt();
          fu = new Env(env);
          fu.rowCnt = rowCnt;
        } else {
          fu = env;
        }
        BoolRef redrawHarBytt = new BoolRef(false);
        defaultIfMissing();

        if(Dbg.fileIO) {
           System.out.println("Read: attr="+path(env)+" value="+value+" attrValue="+(attrValue==null?"null":attrValue.toString()));
        }
        attrValue = attrValue.setValue(fu, value, locked[0],
                                       redrawHarBytt);
    }

    final void thisCmDCBReadDataPost(BArg arg, Env env) { ; }

    /**
     * Drops this instance's values and wakes only non-Attr observers. An Attr that never got a
     * value has nothing to drop.
     */
    final void thisCmDCBDeleteForm(BArg arg, Env env) { // e.g. local array
        if (attrValue != null) {
            attrValue = attrValue.deleteFormInstance(env);
            wakeRemoteObservers(env);
        }
    }

    /**
     * This and the three dispatchers below forward the row command to the owning endless table and
     * fail for a non-endless Attr.
     */
    final BArg cmDCBEndlessAdd(BArg arg, Env env) { // Just a dispatcher from Attr
        if (endlessParent != null) {
            return endlessParent.cmDCBEndlessAdd(arg, env);
        }
        return BArg.FAIL;
    }

    final BArg cmDCBEndlessInsert(BArg arg, Env env) { // Just a dispatcher from Attr
        if (endlessParent != null) {
            return endlessParent.cmDCBEndlessInsert(arg, env);
        }
        return BArg.FAIL;
    }

    final BArg cmDCBEndlessDelete(BArg arg, Env env) { // Just a dispatcher from Attr
        if (endlessParent != null) {
            return endlessParent.cmDCBEndlessDelete(arg, env);
        }
        return BArg.FAIL;
    }

    final BArg cmDCBEndlessClrList(BArg arg, Env env) { // Just a dispatcher from Attr
        if (endlessParent != null) {
            return endlessParent.cmDCBEndlessClrList(arg, env);
        }
        return BArg.FAIL;
    }

    /**
     * Fills a new row of a column with the default value through setValue, which also handles
     * growth and rounding. It then redraws the row if the client knows it and wakes this cell so
     * its expression is evaluated for that row.
     */
    void thisCmDCBEndlessAdd(BArg arg, Env env) {
        if (endlessParent != null && !endlessCtrl) {
            if (attrValue == null) {
                reEval(env);
            }
            setValue(env, attrValue.getDefaultValue(env), false);
            if (redrawKnown && (parentPage == null ||
                                parentPage.getRedraw(env, nodeNo))) {
              arg = cmDCBGetData(null, env);
              arg.command = BArg.CmNfBRedraw;
              DomKnow.Callback(arg);
            }
            wakeMyself(env);
            wakeObservers(env); // Mainly for local observers of endless variables
        }
    }

    /**
     * Opens a gap at env.row by copying values and locks one row down, bottom-up so nothing is
     * overwritten before it is copied. With rowCnt=4 and env.row=1, it copies row 2 to 3, then row
     * 1 to 2, and finally sets row 1 to the default. Row -1 does nothing.
     */
    void thisCmDCBEndlessInsert(BArg arg, Env env) {
        int i, j;
        // Insert a new empty line above current env.row
        if (endlessParent != null && !endlessCtrl) {
            Env fu = new Env(env);
            fu.row = -1;
            int rowCnt = ((Attr) endlessParent.subNode[ROWCOUNT]).getValue(fu).getInt();
            fu.rowCnt = rowCnt;
            if (env.row == -1) {
              return;
            }
            i = env.row;
            for (j = rowCnt - 1; j > i; j--) {
                fu.row = j - 1;
                Value v = attrValue.getValue(fu);
                boolean locked = attrValue.isLocked(fu);
                fu.row = j;
                BoolRef redrawHarBytt = new BoolRef(false);
                attrValue = attrValue.setValue(fu, v, locked,
                                               redrawHarBytt);
                // The last row is always redrawn, even when its stored value did not change.
                if ((redrawHarBytt.booleanValue() || j == rowCnt - 1) && redrawKnown &&
                    (parentPage == null || parentPage.getRedraw(fu, nodeNo))) {
                     // Function expanded to increase performance
                    arg = cmDCBGetData(null, fu);
                    arg.command = BArg.CmNfBRedraw;
                    DomKnow.Callback(arg);
                }
            }
            fu.row = i;
            setValue(fu, attrValue.getDefaultValue(fu),
                     false);
            wakeMyself(fu);
            // The row below the new one has shifted, so it is woken too, together with observers.
            if (i < rowCnt - 1) {
                fu.row = i + 1;
                wakeMyself(fu);
                wakeObservers(fu);
            }
        }
    }

    /**
     * Removes env.row by copying each later row one step up. When the row count already equals
     * MINROWS, nothing moves: a locked cell at that row is only unlocked, so its expression
     * applies again.
     */
    void thisCmDCBEndlessDelete(BArg arg, Env env) {
        int i, j;
        // Delete current row (env.row)
        if (endlessParent != null && !endlessCtrl) {
            Env fu = new Env(env);
            fu.row = -1;
            int rowCnt =
                    ((Attr) endlessParent.subNode[ROWCOUNT]).getValue(fu).getInt();
            int minRowCnt =
                    ((Attr) endlessParent.subNode[MINROWS]).getValue(fu).getInt();
            fu.rowCnt = rowCnt;
            if (env.row == -1) {
                return;
            }
            i = env.row;
            if (rowCnt == minRowCnt) { // MinRows attribute was reached, then no row can be deleted (and we already checked that env.row != -1 )
                fu.row = i;
                fu.rowCnt = rowCnt;
                if (attrValue != null && attrValue.isLocked(fu)) {
                    BoolRef redrawHarBytt = new BoolRef(false);
                    attrValue = attrValue.setLock(fu, false,
                            redrawHarBytt);
                    wakeMyself(fu);
                    wakeObservers(fu);
                }
                return;
            }
            // It's an ordinary endless Delete instead:
            if (i < rowCnt - 1) {
                for (j = i; j < rowCnt - 1; j++) {
                    fu.row = j + 1;
                    Value v = attrValue.getValue(fu);
                    boolean locked = attrValue.isLocked(fu);
                    fu.row = j;
                    BoolRef redrawHarBytt = new BoolRef(false);
                    if (j == rowCnt - 2) { // For Undo to see the change to only one row
                        fu.rowCnt = rowCnt - 1;
                    }
                    attrValue = attrValue.setValue(fu, v, locked,
                            redrawHarBytt);
                    if (redrawHarBytt.booleanValue() && redrawKnown &&
                        (parentPage == null || parentPage.getRedraw(fu, nodeNo))) {
                        arg = cmDCBGetData(null, fu);
                        arg.command = BArg.CmNfBRedraw;
                        DomKnow.Callback(arg);
                    }
                }
                fu.row = i;
                wakeMyself(fu);
                wakeObservers(fu);
                return;
            }

            // Last line is now deleted, we have to do it manually.
            fu.row = 0;
            BoolRef redrawHarBytt = new BoolRef(false);
            Value v = attrValue.getValue(fu);
            boolean locked = attrValue.isLocked(fu);
            fu.rowCnt = rowCnt - 1;
            if (fu.rowCnt > 0) { // the only row deleted: no cell is left to write
                attrValue = attrValue.setValue(fu, v, locked,
                        redrawHarBytt);
            }
            // With no rows left this index is -1, which addresses the whole column.
            fu.row = fu.rowCnt - 1;
            wakeMyself(fu);
            wakeObservers(fu);
        }
    }

    /**
     * The new instance number comes from parameter 0. Values move from the instance in env to the
     * new one. Remote observers are woken under the old Env, and all observers under the new one.
     */
    final void thisCmDCBRenumberInstance(BArg arg, Env env) { // RenumberInstance(1, 0) : External callback to renumber instances, sent to the attr of all nodes
        Env fu;
        if (attrValue != null) {
            fu = new Env(env);
            fu.inst = BParam.getValueInt(arg.getParam(0));
            attrValue = attrValue.renumberInstance(env, fu);
            wakeRemoteObservers(env);
            wakeObservers(fu);
        }
    }

    /**
     * Sends the current value unconditionally, without the redrawKnown or page checks.
     */
    final void thisCmNfBRedraw(BArg arg, Env env) {
        arg = cmDCBGetData(null, env);
        arg.command = BArg.CmNfBRedraw;
        DomKnow.Callback(arg);
    }

    final BArg cmDCBReEvalOneAttr(BArg arg, Env env) {
        if (ok(env)) {
            reEval(env);
            return BArg.OK;
        } else {
            return BArg.FAIL;
        }
    }

    //--- Constructors ---
    private final void this_() {
        redrawKnown = true;
        undoEnabled = false;
    }

    public Attr() {
        this_();
        useDecimals = false;
    }

    public Attr(Form form, Section parent, String attrName, int index,
                Type type, int expr) {
        this(form, parent, attrName, index, type);
        setExpr(expr);
    }

    /**
     * Registers itself in form.attr at its index only when the form has a node and the index is
     * not negative. The name is interned, so equal names share one String instance.
     */
    public Attr(Form form, Section parent, String attrName, int index, Type type) {
        super(form, parent, index);
        this_();
        this.name = new String[1];
        this.name[0] = attrName.intern();
        this.type = type;
        useDecimals = false;
        if (form != null && form.node != null && index >= 0) {
            form.attr[index] = this;
        }
        if (attrName.equals("enabled")
                || attrName.equals("visible")
                || attrName.equals("zeroDisplay")
                ) {
            redrawKnown = true;
        }
    }
}

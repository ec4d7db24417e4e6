/*
 * Stores the base value of an attribute: a single Value plus a lock flag, both the same for every
 * instance and row. A change that makes a difference returns a new AttrValueEndlessTV or
 * AttrValueTV built from this object, passing the undo setting on. Reads repeat the single value
 * when a whole column is asked for. Undo, delete and renumber have nothing to revert or move, so
 * they return this unchanged.
 */
package se.bralavel.dc.base;

public
class AttrValueDefault extends AttrValue {
  Value v;
  boolean locked;

public static final
AttrValue New(
    Env env,
    Value v,
    boolean locked,
    boolean undoEnabled
    ) {
    AttrValueDefault a = new AttrValueDefault();
    // Base values may only be created outside a specific row, meaning a row index of zero or less.
    if (Dbg.doAssert && env.row > 0) throw new RuntimeError(
      "AttrValueDefault::New rowNo = " + env.row
    );
    a.v         = v;
    a.locked    = locked;
    a.undoEnabled = undoEnabled;
    return a;
}

public final
AttrValue setValue(
    Env env,
    Value value,
    boolean lock,
    BoolRef ret
    ) {
    // A no-op returns this and leaves ret untouched, so ret keeps whatever the caller put in it.
    if (v.equals(value) && locked == lock) {
      return this;
    } else {
      ret.set(true);
      // Any row index other than -1 means a single row was targeted, so the row-aware variant is
      // used.
      if (env.row!=-1) {
        return AttrValueEndlessTV.New(this, env, value, lock, undoEnabled);
      } else return AttrValueTV.New(this, env, value,            lock, undoEnabled);
}
}


/*any env*/
public final
AttrValue setLock(
    Env env,
    boolean lock,
    BoolRef ret
    ) {
    // The value is kept as it is. Only the lock flag changes, through the same choice of variant
    // as in setValue.
    if (locked == lock) {
      return this;
    } else {
      ret.set(true);
      if (env.row!=-1) return AttrValueEndlessTV.New(this, env, v, lock, undoEnabled);
      else             return AttrValueTV        .New(this, env, v, lock, undoEnabled);
      }
}


/*any env*/
public final
Value getValue(Env env) {
  if (Dbg.doAssert && !env.formInstanceExist() && env.inst != -1) throw new RuntimeError(
    "Error: AttrValueDefault::getValue env=" + env.toString() +
    " rootNoExist = " + env.rootNoExist() +
    "   formInstanceExist = " + env.formInstanceExist()
    );
    // For example, rowCnt = 3 and row = -1 gives a ValueList holding v three times.
    if (env.rowCnt != -1 && env.row == -1) {
      // whole column requested: repeat the default value for every row
      int cnt = env.rowCnt;
      Value value[];
      value = new Value[cnt];
      int i;
      for (i=0; i<cnt; i++) {
        value[i] = v;
      }
      return ValueList.New(value);

  } else return v;
}

/*any env*/
public final
Value getLockValue(Env env) {
  if (Dbg.doAssert && !env.formInstanceExist() && env.inst != -1) throw new RuntimeError(
    "Error: AttrValueDefault::getLockValue env=" + env.toString() +
    " rootNoExist = " + env.rootNoExist() +
    "   formInstanceExist = " + env.formInstanceExist());
      // The lock is given as integer 1 or 0. It is repeated per row in the same way as in
      // getValue.
      ValueInt lockedValue = locked ? ValueInt.valueInt1: ValueInt.valueInt0;
      if (env.rowCnt != -1 && env.row == -1) {
      int cnt = env.rowCnt;
      Value value[] = new Value[cnt];
      for (int i=0; i<cnt; i++) value[i] = lockedValue;
      return ValueList.New(value);
  } else return lockedValue;
}

/*local env*/
public final
boolean isLocked(Env env) {
  // The env is ignored because the flag is the same everywhere.
  return locked;
}

public final
void appendParamToArg(
  BArg arg,
  Env env, 
  Type formatType
  ) {
  // Goes through getValue, so a whole-column env passes a list rather than a single value.
  arg.appendParam(getValue(env), locked, formatType);
}

public final
Value getDefaultValue(Env env) {
  return v;
}

//**********************undo redo  cut paste ********/

public final
AttrValue undo(
  Env env,
  BoolRef ret
) {return this;}

public final
AttrValue cutUndo(
  Env env
) {return this;}


public final
AttrValue enableUndo() {
  undoEnabled = true;
  return this;
}

public final AttrValue disableUndo() {
  undoEnabled = false;
  return this;
}


//****************************deleteFormInstance**************
/*any env*/
public final
AttrValue deleteFormInstance(
    Env env
    ) {
  return this;
}

/*any env*/
public final
AttrValue deleteEndless(
    Env env
    ) {
  return this;
}


public final
String toString() {
  // Gives "(value,lock)" or "(value,!lock)".
  return "(" + v.toString() + (locked ? ",lock" : ",!lock" )  +  ')';
}

//****************************renumberInstance************************
public final
AttrValue renumberInstance(
   Env env,
   Env newEnv
   ) {
  return this;
}
  }

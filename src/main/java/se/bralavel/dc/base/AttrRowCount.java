/*
 * Holds the row count of an endless list and keeps the list's rows in step with it. reEval
 * evaluates the expression for the whole list and passes the result to setValue. setValue and
 * cmDCBSetData pass row -1, so added rows go last and removed rows come off the end. setValueAtRow
 * clamps the new count to the parent's min and max rows, then sends add, insert or delete
 * traversals to the endless parent while it updates the stored count one step at a time. When the
 * count changes, observers are woken, and after form creation a redraw callback is sent.
 */
package se.bralavel.dc.base;

public
class AttrRowCount extends Attr {

public
void      reEval(Env env) {
  if (formRoot==null)
    System.out.println("Internal error: Attr.reEval: formRoot==null path=" + path(env));
  if (Dbg.reEval && Dbg.verbose) System.out.println("Attr::reEval: (" + path(env) + ") started !");
  Env newEnv = new Env(env, formRoot);
  // Row -1 evaluates the count for the list as a whole, not for one row.
  newEnv.row = -1;
  // The root and instance check runs only with assertions on and once the global timestamp differs
  // from the form's creation stamp.
  if ((DomKnow.timestamp!=formRoot.timeCreated)&& Dbg.doAssert && (newEnv.root == -1 || newEnv.inst == -1))
    throw new RuntimeError("Attr.reEval root or inst == ALL !");
  // never evaluate a locked value !
  if ((attrValue!=null)&&attrValue.isLocked(newEnv)) {
    if (Dbg.reEval && Dbg.verbose) System.out.println("Attr::reEval isLocked!: " + path(newEnv));
    return;
  }
  if (Dbg.reEval && Dbg.verbose) System.out.println(Dbg.getTimerStr() + "Attr.reEval: (" + path(newEnv) + (endlessParent!=null? " endlessParent!=null" : "") + (endlessCtrl ? " endlessCtrl!": "") + ')');
  Value v = expr.eval(newEnv);
  if (Dbg.reEval) System.out.println(Dbg.getTimerStr() + "Attr.reEval (" + path(newEnv) + ") = " + v.toString());
  setValue(newEnv, v, false);
}

public
void      setValue(Env env, Value v, boolean lock) {
  Env newEnv = new Env(env); 
  newEnv.row = -1; 
  setValueAtRow(newEnv, v, lock);
}

/****************************************************************************
*
*  Set the row count, clamped to the list's min and max.
*  Rows are added or cut through the endless parent.
*
****************************************************************************/

public
void      setValueAtRow(Env env, Value v, boolean lock) {
  terminateDetectionIncrement();
  Env newEnv = new Env(env); 
  BoolRef ret = new BoolRef(false);
  // The first count is stored as given, with no clamping and no row traversal; ret is set true so
  // observers and the redraw below still run.
  if (attrValue==null) {
    // "First count" will be set like normal value
    attrValue = AttrValueDefault.New(env, v, lock, undoEnabled);
    ret = new BoolRef(true);
    wakeRemoteObservers(env); 
    }
  else {     // Not first count..
    // Get list min, list max and current count
    int listMin = ((Attr) endlessParent.subNode[MINROWS]).getValue(newEnv).getInt();
    int listMax = ((Attr) endlessParent.subNode[MAXROWS]).getValue(newEnv).getInt();
    int oldCount =  ((Attr) endlessParent.subNode[ROWCOUNT]).getValue(newEnv).getInt();
    int newCount = v.getInt();
    // Example: min 1, max 10, old count 4, request 15 gives newCount 10, so rows 5 to 10 are
    // added.
    if (newCount<     listMin   ) newCount = listMin;
    if (newCount>     listMax   ) newCount = listMax;
    if (newCount > oldCount) {
      if (env.row==-1)   // Put the new value(s) last
	for (int i = oldCount+1; i <= newCount;  i++) {
	  newEnv.rowCnt = -1;
	  newEnv.row = -1; // default value 
	  v = ValueInt.New(i);
	  attrValue = attrValue.setValue(newEnv, v, lock, ret);
          newEnv.rowCnt = i;
          newEnv.row = i-1;
	  endlessParent.traverse(new BArg(BArg.CmDCBEndlessAdd), newEnv);
        }
      else // Put the new value(s) (starting!!) at specified "row#"
	for (int i = oldCount+1; i <= newCount;  i++) {
	  newEnv.rowCnt = -1;
	  newEnv.row = -1; // default value 
	  v = ValueInt.New(i);
	  attrValue = attrValue.setValue(newEnv, v, lock, ret);
          newEnv.rowCnt = i;
          newEnv.row = env.row;
	  endlessParent.traverse(new BArg(BArg.CmDCBEndlessInsert), newEnv);
        }
      }
    else if (newCount < oldCount) {
      int row = env.row; 
      // Works from the highest index down, deleting first and lowering the count after; with old
      // count 5 and new count 3 it deletes rows 4 then 3, leaving count 3.
      for (int i = oldCount-1; i >= newCount;  i--) {
         newEnv.rowCnt = i+1;
         newEnv.row = (row >= 0 ? row : i);
	 endlessParent.traverse(new BArg(BArg.CmDCBEndlessDelete), newEnv);
	 v = ValueInt.New(i);
	 newEnv.rowCnt = -1;
	 newEnv.row = -1; // default value 
	 attrValue = attrValue.setValue(newEnv, v, lock, ret);
         } 
      } // endif newCount smaller
    else if (v.getInt() < listMin) { // newCount == oldCount
      newEnv.rowCnt = listMin;
      newEnv.row = env.row;
      endlessParent.traverse(new BArg(BArg.CmDCBEndlessDelete), newEnv);
      } // newCount == oldCount
    } // NOT first count
  // Resets to the whole-list context before observers and the redraw use newEnv.
  newEnv.rowCnt = -1;
  newEnv.row = -1;
  if (ret.booleanValue()) wakeObservers(newEnv);
  if (Dbg.setValue)
    System.out.println(
      "Attr.setValue() path= " +
      path(newEnv) + " := " +
      v.toString() +
      (ret.booleanValue() ? "" : " Same as before")
      );
  // The redraw reuses the cmDCBGetData result with its command replaced, and is sent only once the
  // form's creation stamp has passed.
  if (ret.booleanValue() && DomKnow.timestamp>formRoot.timeCreated) {
    BArg arg = cmDCBGetData(null, newEnv);
    arg.command = BArg.CmNfBRedraw;
    DomKnow.Callback(arg);
  }
}

// cmDCBSetData

public
BArg      cmDCBSetData(BArg arg, Env env) {
  Env newEnv = new Env(env);
  newEnv.formRoot = formRoot;
  // Fails when ok rejects an env that uses this attribute's form root.
  if (!ok(newEnv)) return BArg.FAIL;
  Value v = BParam.getValue(arg.getParam(0));
  
  boolean lock = false;
  if (BParam.getLocked(arg.getParam(0)) != 0)
  	{lock=true;}
 
  if (Dbg.cmDCBSetData) System.out.println(
    "Attr:SetData() path=" + path(newEnv) +
    " value=" + v.toString() + " lock=" + lock
    );
  // Any row in the command is dropped; the count is set for the whole list.
  newEnv.row = -1;
  // Now handled like any other attributevalue
  setValue(newEnv, v, true);
  return BArg.OK;
}

public
AttrRowCount(Form form, Section section, String name, int index, Type t, int expr) {
  super(form, section, name, index, t);
  setExpr(expr);
}
}

/*
 * Resolves an attribute lazily from the global form tree (DomKnow.droot), by form name or by form
 * number plus attribute index, and forwards each operation to it. getAttr does the lookup on every
 * call, so the reference works before its form exists. While Section.initiateForm is set, getValue
 * and getLockValue return ValueNothing and the writing, evaluating and waking calls do nothing. If
 * the attribute cannot be found, reads return ValueUndefined, -1, 0 or null, and writes are
 * dropped.
 */
package se.bralavel.dc.base;

public
class AttrRefWithoutSelection implements AttrRef {

  /**
   * Used to find the form number when formNo is negative; the number-based constructor sets
   * "unknown", which then shows in the fallback path.
   */
  String formName;
  /**
   * Negative until getAttr resolves it from formName; once non-negative it is kept and the name
   * lookup is skipped.
   */
  int    formNo;
  int    attrNo;

// ************************************************************

public final void      injectEvent    (Env env, Env oldEnv, String eventName) {
  if (Section.initiateForm) return;
  Attr a = getAttr();
  if (a != null) a.injectEvent(env, oldEnv, eventName);
}

public final Value getValue(Env env) {
  // Returns ValueNothing during form initiation, which differs from the ValueUndefined returned
  // when the attribute cannot be found.
  if (Section.initiateForm) return ValueNothing.valueNothing;
  Attr a = getAttr();
  if (a != null) return a.getValue(env);
  	else     return ValueUndefined.valueUndefined;
}

public final Value getLockValue(Env env) {
  if (Section.initiateForm) return ValueNothing.valueNothing;
  Attr a = getAttr();
  if (a != null) return a.getLockValue(env);
  	else     return ValueUndefined.valueUndefined;
}

public final void      setValue(Env env, Value v, boolean lock) {
  if (Section.initiateForm) return;
  Attr a = getAttr();
  if (a != null) a.setValue(env, v, lock);
}

public final void      setValueColumn(Env env, Value v, Value lockV) {
  if (Section.initiateForm) return;
  Attr a = getAttr();
  if (a != null) a.setValueColumn(env, v, lockV);
}

public final void      setValueColumn(Env env, Value v) {
  if (Section.initiateForm) return;
  Attr a =getAttr();
  if (a != null) a.setValueColumn(env, v);
}

public final void      setLock(Env env, boolean lock) {
  if (Section.initiateForm) return;
  Attr a = getAttr();
  if (a != null) a.setLock(env, lock);
}

public final void      setLockColumn(Env env, Value lock) {
  if (Section.initiateForm) return;
  Attr a = getAttr();
  if (a != null) a.setLockColumn(env, lock);
}

public final void      reEval(Env env) {
  if (Section.initiateForm) return;
  Attr a = getAttr();
  if (a != null) a.reEval(env);
}

public final String    path(Env env) {
  Attr a = getAttr();
  if (a != null) return a.path(env);
  	    else return formName + ':' + Integer.toString(attrNo);
}

public final void      wake(Env env) {
  if (Section.initiateForm) return;
  Attr a = getAttr();
  if (a != null) {
    env.getEndlessRowNo();
	  // Queues the resolved attribute for waking at its own priority, for the env's root, form
	  // instance and endless row.
	  DomKnow.droot.wake(a, a.getPrio(), env.getRootNo(), env.getFormInstanceNo(), env.getEndlessRowNo());
  }
}


public final int       getRowCnt(Env env) {
  Attr a = getAttr();
  if (a != null) return a.getRowCnt(env);
  // -1 signals that the attribute could not be resolved.
  return -1;
}

public final void      setPrio(int prio) {
  Attr a = getAttr();
  if (a != null) a.setPrio(prio);
}
public final int       getPrio() {
  Attr a = getAttr();
  if (a != null) return a.getPrio();
  return 0;
}

public final Form      getFormRoot() {
  Attr a = getAttr();
  if (a != null) return a.getFormRoot();
  return null;
}


//***********************************************************
// Resolves the form number from the form name on first use.
//***********************************************************
final Attr getAttr() {

      // If findForm fails, formNo stays -1 and the name lookup is repeated on the next call; a
      // negative m.form is stored as it is, so it also retries.
      if (formNo < 0) {
	Meta m = DomKnow.droot.findForm(formName);
	if (m==null) return null;
	formNo = m.form;
	if (formNo<0) return null;
      }
      // An empty form slot yields null, which callers treat as an unresolved attribute.
      Form f = (Form) DomKnow.droot.subNode[formNo];
      if (f==null) return null;
      if (Dbg.nodeNo) System.out.println("getAttr: f=" + f.path(new Env()) + " formName=" + formName + " formNo=" + formNo + " attrNo=" + attrNo);
      return ((Attr) f.node[attrNo]);
      
}
      
public
AttrRefWithoutSelection(int formNo, int attrNo) {
  this.formName = "unknown";
  this.formNo   = formNo;
  this.attrNo   = attrNo;
}

public
AttrRefWithoutSelection(String formName, int attrNo) {
  this.formName = formName;
  this.formNo   = -1;
  this.attrNo   = attrNo;
}
}

/*
 * Evaluates a guard and, only when it yields a defined, non-nothing, nonzero value, evaluates each
 * action in order. Every path returns the nothing value, so a Restriction runs only for the
 * effects of its actions. Guard and actions share one child Env, made fresh on each call.
 */
package se.bralavel.dc.base;

// Conditionally stateful, conditionally functional, conditionally terminating
// conditionally readonly
// Conditionally ND (if actionList is ND)
public class Restriction extends Expr {

  Expr  guard;
  Expr  actionList[];

  public final Value eval(Env env) {

    // A global stop flag skips the guard and all actions.
    if (Section.evalStopped == true) {
      return ValueNothing.valueNothing;
    }

    Env tenv = new Env(env, false);
    final Value guardRes = guard.eval(tenv);
    // Undefined and nothing are tested before getInt, so a guard of 0 or of either marker leaves
    // the actions unrun.
    if (guardRes.isUndefined() ||
        guardRes.isNothing() ||
        guardRes.getInt() == 0) {
      return ValueNothing.valueNothing;
    }

    // Condition is valid
    if (Dbg.restriction) {
      System.out.println(Dbg.getTimerStr() + "Restriction triggered");
    }

    // Action results are discarded; an action only sees effects that earlier actions left in tenv.
    for (int i = 0; i < actionList.length; ++i) {
      actionList[i].eval(tenv);
    }

    return ValueNothing.valueNothing;
  }

  /**
   * The given array is stored by reference, not copied.
   */
  public Restriction (Expr guard, Expr actionList[]) {
    this.guard = guard;
    this.actionList = actionList;
  }

  public Restriction (Expr guard, Expr action1) {
    this.guard = guard;
    actionList = new Expr[1];
    actionList[0] = action1;
  }

  public Restriction (Expr guard, Expr action1, Expr action2) {
    this.guard = guard;
    actionList = new Expr[2];
    actionList[0] = action1;
    actionList[1] = action2;
  }

  public Restriction (Expr guard, Expr action1, Expr action2, Expr action3) {
    this.guard = guard;
    actionList = new Expr[3];
    actionList[0] = action1;
    actionList[1] = action2;
    actionList[2] = action3;
  }
}

/*
 * Evaluates a forall over one list, or two lists walked in step, by pushing each element (or pair)
 * onto the env stack, testing filtFun, and running mapFun on the elements that pass. When withSum
 * is set, the mapped values are folded into one sum through the shared ExprAddDouble; otherwise
 * they are collected into a new list. A list that evaluates to undefined or nothing is returned as
 * is, and an undefined filter result ends the loop early after popping what was pushed.
 */
package se.bralavel.dc.base;

/** Apply a forall-construct to a lists;
    map(F,L) -> forall(E in L)(F[E])
    map(F,L0,L1) -> forall(E0 in L0, E1 in L1)(F[E0,E1]) */
public class ExprForall extends Expr {
    /** Filter function. */
    protected Expr filtFun;
    /** Map function. */
    protected Expr mapFun;
    /** First list argument. */
    protected Expr l0;
    /** Second list argument. */
    protected Expr l1;
    /** Is forall used with SUM operator?
	Enables optimized evaluation. */
    protected boolean withSum;
    /** Optimized evaluation. */
    protected static ExprAddDouble add = new ExprAddDouble(null,null);

    public final Value eval(Env env) {

	// This unbraced if takes the whole if (l1 != null) ... else chain below as its body, and the
	// later bare else pairs with it to select the list-building path.
	if (withSum)
	if (l1 != null) {
	    Value v0 = l0.eval(env);
	    Value v1 = l1.eval(env);

	    if (v0.isUndefined() || v0.isNothing()) return v0;
	    if (v1.isUndefined() || v1.isNothing()) return v1;

	    Value[] lv0 = v0.getValueList();
	    Value[] lv1 = v1.getValueList();
	    int length0 = lv0.length;
	    int length1 = lv1.length;
	    // Pairs are taken by index up to the shorter list, so lists of 3 and 5 elements give 3
	    // iterations and the last two elements of the longer list are ignored.
	    int limit = length0 < length1 ? length0 : length1;

	    // The sum starts as nothing, which is the result when the list is empty or no element
	    // passes the filter.
	    Value t0 = ValueNothing.valueNothing;
	    for (int i = 0; i < limit; i++) {
		env.push(lv0[i]);
		// Two values are pushed per pair, so every exit from this loop pops both with pop(2) to
		// leave the stack as it was.
		env.push(lv1[i]);
		Value t1 = filtFun.eval(env);
		if (t1.isUndefined()) {
		    env.pop(2);
		    return t1;
		}
		if (t1.getInt() != 0) { // "add" optimization
		    Value t2 = mapFun.eval(env);
		    if (t2.isUndefined()) {
			env.pop(2);
			return t2;
		    }
		    t0 = add.subClassEval(t0,t2);
		}
		env.pop(2);
	    }
	    return t0;
	} else {
	    Value v0 = l0.eval(env);
	    if (v0.isUndefined() || v0.isNothing()) return v0;

	    Value[] lv0 = v0.getValueList();
	    int limit = lv0.length;

	    Value t0 = ValueNothing.valueNothing;
	    for (int i = 0; i < limit; i++) {
		env.push(lv0[i]);
		Value t1 = filtFun.eval(env);
		if (t1.isUndefined()) {
		    env.pop();
		    return t1;
		}
		if (t1.getInt() != 0) { // "add" optimization
		    Value t2 = mapFun.eval(env);
		    if (t2.isUndefined()) {
			env.pop();
			return t2;
		    }
		    t0 = add.subClassEval(t0,t2);
		}
		env.pop();
	    }
	    return t0;
	}

	else
	if (l1 != null) {
	    Value v0 = l0.eval(env);
	    Value v1 = l1.eval(env);
	    if (v0.isUndefined() || v0.isNothing()) return v0;
	    if (v1.isUndefined() || v1.isNothing()) return v1;

	    Value[] lv0 = v0.getValueList();
	    Value[] lv1 = v1.getValueList();
	    int length0 = lv0.length;
	    int length1 = lv1.length;
	    int limit = length0 < length1 ? length0 : length1;

	    // The array is sized as if every pair passes, and ValueList.New(fl,fli) keeps only the
	    // first fli filled slots.
	    Value[] fl = new Value[limit];
	    int fli = 0;
	    for (int i = 0; i < limit; i++) {
		env.push(lv0[i]);
		env.push(lv1[i]);
		Value t1 = filtFun.eval(env);
		if (t1.isUndefined()) {
		    env.pop(2);
		    return t1;
		}
		if (t1.getInt() != 0)
		    fl[fli++] = mapFun.eval(env);
		env.pop(2);
	    }
	    return ValueList.New(fl,fli);
	}
	else {
	    Value v0 = l0.eval(env);
	    if (v0.isUndefined() || v0.isNothing()) return v0;

	    Value[] lv0 = v0.getValueList();
	    int limit = lv0.length;

	    Value[] fl = new Value[limit];
	    int fli = 0;
	    for (int i = 0; i < limit; i++) {
		env.push(lv0[i]);
		Value t1 = filtFun.eval(env);
		if (t1.isUndefined()) {
		    env.pop();
		    return t1;
		}
		if (t1.getInt() != 0)
		    fl[fli++] = mapFun.eval(env);
		env.pop();
	    }
	    return ValueList.New(fl,fli);
	}
    }

    public ExprForall(Expr filtFun, Expr mapFun, Expr l0, Expr l1,
		      boolean withSum) {
	this.filtFun = filtFun;
	this.mapFun = mapFun;
	this.l0 = l0;
	this.l1 = l1;
	this.withSum = withSum;
    }

    public ExprForall(Expr filtFun, Expr mapFun, Expr l0, 
		      boolean withSum) {
	this.filtFun = filtFun;
	this.mapFun = mapFun;
	this.l0 = l0;
	this.l1 = null;
	this.withSum = withSum;
    }
}

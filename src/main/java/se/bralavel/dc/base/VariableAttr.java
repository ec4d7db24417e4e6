/*
 * An expression that reads an attribute through AttrRef. The two-argument form reads the current
 * row of an endless context, or the row before it when previousRow is set. The one-argument form
 * drops the row unless attr is an AttrRefWithIndex.
 */
package se.bralavel.dc.base;

public class VariableAttr extends Expr {
AttrRef attr;
boolean previousRow;
boolean withinSameEndless;

public VariableAttr(AttrRef attr) {
	this.attr = attr;
	withinSameEndless = false;
	}

public VariableAttr(AttrRef attr, boolean previousRow) {
	this.attr = attr;
	withinSameEndless = true;
	this.previousRow = previousRow;
	}

public final Value eval(Env env) {
	if (withinSameEndless)
		if (env.row == -1)
			// There was no endless to get the row from ...
			return attr.getValue(env);
		else {
			int row = env.row;
			// Row 0 with previousRow becomes -1 and yields Undefined, since there is no earlier
			// row.
			if (previousRow) {
				env = new Env(env);
				env.row = --row;
				}
			if (row < 0)
				return ValueUndefined.valueUndefined;
			else
				return attr.getValue(env);
			}
	else {
		// The row is dropped on a new Env, so the caller's env still carries it.
		if (!(attr instanceof AttrRefWithIndex) && env.row != -1) {
			env = new Env(env);
			env.deleteEndlessRowNo();
			}
		return attr.getValue(env);
		}
	}

public final Value getLockValue(Env env) {
	if (withinSameEndless)
		if (env.isEndlessRowNoUsed()) {
			Env newEnv = new Env(env);
			int row = newEnv.getEndlessRowNo();
			if (previousRow)
				newEnv.row = --row;
			if (row < 0)
				return ValueUndefined.valueUndefined;
			else
				return attr.getLockValue(newEnv);
			}
		else
			return attr.getLockValue(env);
	else {
		Env newEnv = new Env(env);
		newEnv.deleteEndlessRowNo();
		return attr.getLockValue(newEnv);
		}
	}

}

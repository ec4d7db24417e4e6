/*
 * Reads the local binding at the index fixed at construction.
 */
package se.bralavel.dc.base;

public class VariableLocal extends Expr {
int index;

public VariableLocal(int index) {
	this.index = index;
	}

public final Value eval(Env env) {
	return env.localBindings.getItem(index);
	}

}

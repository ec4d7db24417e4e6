/*
 * Wraps the date operand's isLeap flag as an integer value, while a nothing operand yields
 * undefined.
 */
package se.bralavel.dc.base;

public class ExprIsLeap extends ExprUnOp {
    protected final Value subClassEval(Value _val) {
	if ( _val.isNothing() ) {
	    return ValueUndefined.valueUndefined;
	}
	ValueDate val = (ValueDate)_val;
	return ValueInt.New(val.isLeap());
    }

    public ExprIsLeap(Expr _e) {
        super(_e);
    }
}

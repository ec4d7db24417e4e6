/*
 * Extracts the month number from a date operand, while nothing passes through unchanged.
 */
package se.bralavel.dc.base;

public class ExprMonth extends ExprUnOp {
    protected final Value subClassEval(Value v) {
	if ( v.isNothing() ) { return v; }
	ValueDate d = (ValueDate)v;
        return ValueInt.New(d.getMonth());
    }

    public ExprMonth(Expr _e) {
        super(_e);
    }
}

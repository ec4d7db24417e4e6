/*
 * Number of days in the date's month as an integer; Nothing is returned unchanged.
 */
package se.bralavel.dc.base;

public class ExprDaysInMonth extends ExprUnOp {
    protected final Value subClassEval(Value v) {
	if ( v.isNothing() ) { return v; }
	ValueDate d = (ValueDate)v;
        return ValueInt.New(d.daysInMonth());
    }

    public ExprDaysInMonth(Expr _e) {
        super(_e);
    }
}

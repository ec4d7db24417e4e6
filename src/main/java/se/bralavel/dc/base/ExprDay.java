/*
 * The date's getDay as an integer; a Nothing operand is returned as it is.
 */
package se.bralavel.dc.base;

public class ExprDay extends ExprUnOp {
    protected final Value subClassEval(Value v) {
	if ( v.isNothing() ) { return v; }
	ValueDate d = (ValueDate)v;
        return ValueInt.New(d.getDay());
    }

    public ExprDay(Expr _e) {
        super(_e);
    }
}

/*
 * Negates the result of eqq, turning 0 into 1 and any other value into 0, while an undefined
 * result propagates.
 */
package se.bralavel.dc.base;

public class ExprNeqAny extends ExprBinOp {
    protected final Value subClassEval(Value d1, Value d2) {
        Value r = d1.eqq(d2);
        if ( r.isUndefined() ) { return r; }
        return ValueInt.New(r.getInt()==0?1:0);
    }

    public ExprNeqAny(Expr _l, Expr _r) {
        super(_l, _r);
    }
}

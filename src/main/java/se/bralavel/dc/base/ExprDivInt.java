package se.bralavel.dc.base;

/** Divide two integers ANS = L0 / L1. L1 == 0 => ANS undefined. */
public class ExprDivInt extends ExprBinOp {
    protected final Value subClassEval(Value l0, Value l1) {
        if (l1.isNothing())
            return l1; // Nothing for L1
        if (l1.getInt() == 0.0)
            return ValueUndefined.valueUndefined;
        if (l0.isNothing()) // Nothing for L0
            return l0;
        else
            return ValueInt.New(l0.getInt() / l1.getInt());
    }

    public ExprDivInt(Expr l0, Expr l1) {
        super(l0,l1);
    }
}

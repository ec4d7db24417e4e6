package se.bralavel.dc.base;

/** Divide two doubles ANS = L0 / L1. L1 == 0 => ANS undefined. */
public class ExprDivDouble extends ExprBinOp {
    protected final Value subClassEval(Value l0, Value l1) {
        if (l1.isNothing())
            return l1; // Nothing for L1
        if (l1.getDouble() == 0.0)
            return ValueUndefined.valueUndefined;
        if (l0.isNothing()) // Nothing for L0
            return l0;
        else
            return ValueDouble.New(l0.getDouble() / l1.getDouble());
    }

    public ExprDivDouble(Expr l0, Expr l1) {
        super(l0,l1);
    }
}

package se.bralavel.dc.base;

/** Get the 4th element of a list value. */
public class ExprFourth extends ExprUnOp {
    protected final Value subClassEval(Value l) {
        if (l.isNothing())
            return l;
        Value[] ll = l.getValueList();
        if (ll.length < 4)
            return ValueUndefined.valueUndefined;
        return ll[3];
    }

    public ExprFourth(Expr l) {
        super(l);
    }
}

package se.bralavel.dc.base;

/** Get the 5th element of a list value. */
public class ExprFifth extends ExprUnOp {
    protected final Value subClassEval(Value l) {
        if (l.isNothing())
            return l;
        Value[] ll = l.getValueList();
        if (ll.length < 5)
            return ValueUndefined.valueUndefined;
        return ll[4];
    }

    public ExprFifth(Expr l) {
        super(l);
    }
}

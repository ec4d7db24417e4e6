package se.bralavel.dc.base;

/** Get the 8th element of a list value. */
public class ExprEighth extends ExprUnOp {
    protected final Value subClassEval(Value l) {
        if (l.isNothing())
            return l;
        Value[] ll = l.getValueList();
        if (ll.length < 8)
            return ValueUndefined.valueUndefined;
        return ll[7];
    }

    public ExprEighth(Expr l) {
        super(l);
    }
}

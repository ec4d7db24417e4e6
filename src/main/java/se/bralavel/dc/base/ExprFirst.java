package se.bralavel.dc.base;

/** Get the first element of a list value. */
public class ExprFirst extends ExprUnOp {
    protected final Value subClassEval(Value l) {
        if (l.isNothing())
            return l;
        Value[] ll = l.getValueList();
        if (ll.length == 0)
            return ValueUndefined.valueUndefined;
        return ll[0];
    }

    public ExprFirst(Expr l) {
        super(l);
    }
}

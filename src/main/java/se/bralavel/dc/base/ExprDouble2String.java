package se.bralavel.dc.base;

/** Convert a double value to a String value. */
public class ExprDouble2String extends ExprUnOp {
    protected final Value subClassEval(Value l) {
        return ValueString.New(l.toString());
    }

    public ExprDouble2String(Expr l) {
        super(l);
    }
}

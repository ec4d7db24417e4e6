package se.bralavel.dc.base;

/** Concatenate two strings; Nothing is the empty string. */
public class ExprAddString extends ExprBinOp {
    protected final Value subClassEval(Value l, Value r) {
	if ( l.isNothing() ) { return r; }
	if ( r.isNothing() ) { return l; }
        return ValueString.New(l.getString() + r.getString());
    }

    public ExprAddString(Expr _l, Expr _r) {
        super(_l, _r);
    }
}

package se.bralavel.dc.base;

/** The first list followed by the second; Nothing is the empty list. */
public class ExprAddList extends ExprBinOp {
    protected final Value subClassEval(Value l, Value r) {
	if ( l.isNothing() ) { return r; }
	if ( r.isNothing() ) { return l; }
	Value[] l0 = l.getValueList();
	Value[] l1 = r.getValueList();
	Value[] res = new Value[l0.length + l1.length];
	System.arraycopy(l0, 0, res, 0, l0.length);
	System.arraycopy(l1, 0, res, l0.length, l1.length);
        return ValueList.New(res);
    }

    public ExprAddList(Expr _l, Expr _r) {
        super(_l, _r);
    }
}

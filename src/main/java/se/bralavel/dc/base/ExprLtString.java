/*
 * String less-than that orders through DomKnow.collator rather than String.compareTo, and is true
 * only when compare returns a negative result.
 */
package se.bralavel.dc.base;

public class ExprLtString extends ExprBinOp {
    protected final Value subClassEval(Value d1, Value d2) {
        boolean r = false;
        int cmp = DomKnow.collator.compare(d1.getString(), d2.getString());
        if ( cmp < 0 ) { r=true; }
        return ValueInt.New(r);
    }

    public ExprLtString(Expr _l, Expr _r) {
        super(_l, _r);
    }
}

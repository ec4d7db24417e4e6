/*
 * Logical negation: an integer value of zero gives true, and any other value gives false.
 */
package se.bralavel.dc.base;

public class ExprNot extends ExprUnOp {
    protected final Value subClassEval(Value val) {
	boolean r = false;
	if ( val.getInt() == 0 ) { r = true; }
	return ValueInt.New(r);
    }

    public ExprNot(Expr _e) {
        super(_e);
    }
}

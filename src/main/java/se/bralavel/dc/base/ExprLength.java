/*
 * Yields the number of elements in the operand's value list as an integer.
 */
package se.bralavel.dc.base;

public class ExprLength extends ExprUnOp {
    protected final Value subClassEval(Value val) {
	return ValueInt.New(val.getValueList().length);
    }

    public ExprLength(Expr _e) {
        super(_e);
    }
}

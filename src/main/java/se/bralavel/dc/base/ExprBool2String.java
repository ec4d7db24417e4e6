/*
 * Formats a value as text with the boolean type's toString.
 */
package se.bralavel.dc.base;

public class ExprBool2String extends ExprUnOp {
    protected final Value subClassEval(Value val) {
	return ValueString.New(Type.typeBool.toString(val));
    }

    public ExprBool2String(Expr _e) {
        super(_e);
    }
}

/*
 * Converts the operand's value to a string value through its toString form.
 */
package se.bralavel.dc.base;

public class ExprInt2String extends ExprUnOp {
    protected final Value subClassEval(Value val) {
	return ValueString.New(val.toString());
    }

    public ExprInt2String(Expr _e) {
        super(_e);
    }
}

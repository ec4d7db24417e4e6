/*
 * Turns any value into a string through the any type's toString.
 */
package se.bralavel.dc.base;

public class ExprAny2String extends ExprUnOp {
    protected final Value subClassEval(Value val) {
	return ValueString.New(Type.typeAny.toString(val));
    }

    public ExprAny2String(Expr _e) {
        super(_e);
    }
}

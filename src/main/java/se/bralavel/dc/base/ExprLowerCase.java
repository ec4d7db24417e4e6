/*
 * Lower-cases a string operand with String.toLowerCase under the default locale, while a nothing
 * operand stays nothing.
 */
package se.bralavel.dc.base;

public class ExprLowerCase extends ExprUnOp {
    protected final Value subClassEval(Value _src) {
	if ( _src.isNothing() ) {
	    return ValueNothing.valueNothing;
	}
	ValueString src = (ValueString)_src;
	return ValueString.New(src.getString().toLowerCase());
    }

    public ExprLowerCase(Expr _e) {
        super(_e);
    }
}

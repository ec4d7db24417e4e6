/*
 * Returns the first element of the operand's value list, or the shared undefined value when that
 * list is empty.
 */
package se.bralavel.dc.base;

public class ExprHead extends ExprUnOp {
    protected final Value subClassEval(Value val) {
        Value[] val_list = val.getValueList();
        if ( val_list.length == 0 ) {
            return ValueUndefined.valueUndefined;
        } else {
            return val_list[0];
        }
    }

    public ExprHead(Expr _e) {
        super(_e);
    }
}

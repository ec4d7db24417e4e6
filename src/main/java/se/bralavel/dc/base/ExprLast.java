/*
 * Returns the last element of the operand's value list, for example index 2 of a three-element
 * list, or undefined when the list is empty.
 */
package se.bralavel.dc.base;

public class ExprLast extends ExprUnOp {
    protected final Value subClassEval(Value val) {
        Value[] val_list = val.getValueList();
        if ( val_list.length == 0 ) {
            return ValueUndefined.valueUndefined;
        } else {
            return val_list[val_list.length-1];
        }
    }

    public ExprLast(Expr _e) {
        super(_e);
    }
}

/*
 * Runs assignment, conditional and lock actions straight against attributes of form 0, in a table
 * given two rows, and checks the values and locks left behind.
 */
package se.bralavel.dc.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The actions an event handler or a restriction runs. */
public class ActionsTest extends ModelCase {

    static Value list(Value a, Value b) { return ValueList.New(new Value[] { a, b }); }

    @Test
    public void assignColumnMultiIfAndLock() {
        Value one = ValueInt.New(1), zero = ValueInt.New(0);
        atb.endlessAdd(path(TAB));
        atb.endlessAdd(path(TAB));
        Attr f6 = attr(0, 30), f1 = attr(0, 14), f2 = attr(0, 16), f3 = attr(0, 18);
        new ActionAssignColumn(f6, list(ValueInt.New(4), ValueInt.New(6)), false).eval(env(1));
        assertEquals("[4,6]", get(F6).toString());
        // The third list picks the rows to assign: with [0,1] only row 1 takes its new value, so
        // [4,6] becomes [4,8].
        new ActionAssignColumn(f6, list(ValueInt.New(7), ValueInt.New(8)), list(zero, one)).eval(env(1));
        assertEquals("[4,8]", get(F6).toString());
        // With true the list goes to the column's locks rather than its values.
        new ActionAssignColumn(f6, list(zero, one), true).eval(env(1));
        assertEquals("[0,1]", f6.getLockValue(env(1)).toString());
        new ActionAssignMulti(new AttrRef[] { f1, f2 }, list(ValueInt.New(1), ValueInt.New(2))).eval(env(1));
        // F1 is 1, above 0, so the branch overwrites the 2 just given to F2 with 9.
        new ActionIf(new ExprGtInt(new VariableAttr(f1), zero),
                     new ActionList(new Expr[] { new ActionAssign(f2, ValueInt.New(9), false) }), null).eval(env(1));
        new ActionAssign(f3, one, true).eval(env(1));
        assertEquals("1 9 1", get(F1) + " " + get(F2) + " " + f3.getLockValue(env(1)));
    }
}

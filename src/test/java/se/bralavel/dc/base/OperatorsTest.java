/*
 * Checks how the expression operators treat the special values Nothing and Undefined. Operator
 * trees are built straight from literal values, evaluated, and compared by their printed form. All
 * tests share one static Env, so the forall case also checks that no local bindings are left
 * behind. The assertions pin the rules: Nothing acts as zero beside a real operand, Undefined
 * spreads through arithmetic, division by zero gives Undefined, and And and Or decide on one side
 * when that side settles the result.
 */
package se.bralavel.dc.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Nothing and Undefined through the operators. */
public class OperatorsTest {
    /**
     * The shared special values, compared below only through their printed form.
     */
    static final Value N = ValueNothing.valueNothing, U = ValueUndefined.valueUndefined;
    /**
     * One environment for every test in the class, so local bindings pushed during evaluation must
     * be popped again or later tests would see them.
     */
    static final Env env = new Env();

    static String eval(Expr e) { return e.eval(env).toString(); }
    static Value i(int v) { return ValueInt.New(v); }
    /**
     * Wraps each int as a ValueInt, so list(new int[]{1,2}) prints as [1,2].
     */
    static Value list(int[] v) {
        Value[] l = new Value[v.length];
        for (int k = 0; k < v.length; k++) l[k] = i(v[k]);
        return ValueList.New(l);
    }

    @Test
    public void nothingCountsAsZeroUnlessBothAreNothing() {
        // Nothing beside 3 counts as 0 and gives 3, and only two Nothings give Nothing.
        assertEquals("3", eval(new ExprAddInt(N, i(3))));
        assertEquals("Nothing", eval(new ExprAddInt(N, N)));
        assertEquals("2.5", eval(new ExprAddDouble(ValueDouble.New(2.5), N)));
        // An empty list sums to Nothing, while Nothing items among numbers add nothing, so N, 3, 4
        // gives 7.
        assertEquals("Nothing", eval(new ExprSum(ValueList.New(new Value[0]))));
        assertEquals("7", eval(new ExprSum(ValueList.New(new Value[] { N, i(3), i(4) }))));
    }

    @Test
    public void undefinedOperandGivesUndefined() {
        assertEquals("Undefined", eval(new ExprAddInt(i(1), U)));
        assertEquals("Undefined", eval(new ExprAddString(U, ValueString.New("a"))));
        assertEquals("Undefined", eval(new ExprDay(U)));
        assertEquals("Undefined", eval(new ExprSum(ValueList.New(new Value[] { i(1), U }))));
        // x is local slot 0, bound by each forall to the list items; comparing it with Undefined
        // makes the condition Undefined for each item, and the fourth forall puts that Undefined
        // in its second operand instead.
        Expr x = new VariableLocal(0), undef = new ExprGeInt(x, U);
        Value l = list(new int[] { 1, 2 });
        assertEquals("Undefined Undefined Undefined Undefined", eval(new ExprForall(undef, x, l, l, true)) + " "
            + eval(new ExprForall(undef, x, l, true)) + " " + eval(new ExprForall(undef, x, l, l, false)) + " "
            + eval(new ExprForall(i(1), undef, l, l, true)));
        assertEquals(0, env.getNumberOfLocalBindings()); // each forall popped what it pushed
    }

    @Test
    public void division() {
        assertEquals("Undefined", eval(new ExprDivInt(i(6), i(0))));
        assertEquals("Nothing", eval(new ExprDivInt(N, i(2))));
        assertEquals("Nothing", eval(new ExprDivDouble(ValueDouble.New(1), N)));
        // Division by zero wins over a Nothing numerator and gives Undefined, and ExprDivDouble on
        // ints 1 and 4 gives 0.25.
        assertEquals("Undefined", eval(new ExprDivDouble(N, ValueDouble.New(0))));
        assertEquals("0.25", eval(new ExprDivDouble(i(1), i(4))));
    }

    @Test
    public void threeValuedLogic() {
        // And with a false side is false and Or with a true side is true whatever the other side
        // holds; otherwise an Undefined side makes the result Undefined.
        assertEquals("0", eval(new ExprAndBool(U, i(0))));
        assertEquals("Undefined", eval(new ExprAndBool(U, i(1))));
        assertEquals("0", eval(new ExprAndBool(i(0), U))); // the right side is not needed
        assertEquals("Undefined", eval(new ExprAndBool(i(1), U)));
        assertEquals("1", eval(new ExprOrBool(U, i(1))));
        assertEquals("Undefined", eval(new ExprOrBool(i(0), U)));
    }

    @Test
    public void anythingInSeesNothingAndUndefined() {
        // Both special values count as empty and give 0, while 0 itself counts as content for
        // AnythingIn.
        assertEquals("0", eval(new ExprAnythingIn(U)));
        assertEquals("0", eval(new ExprAnythingIn(N)));
        assertEquals("1", eval(new ExprAnythingIn(i(0))));
        assertEquals("0", eval(new ExprNotEmpty(i(0))));
    }

    @Test
    public void stringsAndLists() {
        assertEquals("\"a\"", eval(new ExprAddString(N, ValueString.New("a"))));
        assertEquals("[1]", eval(new ExprAddList(N, list(new int[] { 1 }))));
        assertEquals("[1,2,3]", eval(new ExprAddList(list(new int[] { 1 }), list(new int[] { 2, 3 }))));
        assertEquals("[1,2,3]", eval(new ExprConcat(ValueList.New(new Value[] {
            list(new int[] { 1 }), list(new int[0]), list(new int[] { 2, 3 }) }))));
        assertEquals("\"s\" \"3\" \"True\"", eval(new ExprAny2String(ValueString.New("s"))) + " "
            + eval(new ExprAny2String(i(3))) + " " + eval(new ExprBool2String(i(1))));
        assertEquals("txt", new ExprString2String(ValueString.New("txt")).eval(env).getString());
    }

    @Test
    public void dates() {
        Value d = ValueDate.New(2024, 2, 27);
        assertEquals("Nothing", eval(new ExprAddDate(N, i(3))));
        // 2024 is a leap year, so 27 February plus 3 days is 1 March, the month has 29 days, and
        // 27 February minus 1 March is -3.
        assertEquals("<<2024-03-01>>", eval(new ExprAddDate2(i(3), d)));
        assertEquals("Nothing", eval(new ExprDiffDate(d, N)));
        assertEquals("-3", eval(new ExprDiffDate(d, ValueDate.New(2024, 3, 1))));
        assertEquals("27 29 Nothing", eval(new ExprDay(d)) + " " + eval(new ExprDaysInMonth(d)) + " " + eval(new ExprDaysInMonth(N)));
    }
}

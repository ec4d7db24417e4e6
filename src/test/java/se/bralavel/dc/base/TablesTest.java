/*
 * Checks endless tables in Demo instance 1 through ROWS, commands sent to table paths, and the
 * paths F6, F7 and F8, which read the table column and values derived from it.
 */
package se.bralavel.dc.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Endless tables: the row count held within MinRows and MaxRows, reset, defaults. */
public class TablesTest extends ModelCase {
    static final String ROWS = "1 Demo 1 sid2 Tab RowCount";

    @Test
    public void rowCountStaysWithinMinRowsAndMaxRows() {
        // a formula column of an empty table, read by a formula and by a get
        assertEquals("[] []", new VariableAttr(attr(0, 32)).eval(env(1)) + " " + get(F7));
        set(ROWS, 15);
        // A count of 15 is held to 10 and a count of -2 to 0, and commands 306 and 308 fail with
        // the table at 10 rows.
        assertEquals("10", get(ROWS).toString());
        assertEquals(BArg.FAIL, send(306, TAB));
        assertEquals(BArg.FAIL, send(308, "1 Demo 1 sid2 Tab 12"));
        set(ROWS, -2);
        assertEquals("0 []", get(ROWS) + " " + get(F7));
    }

    @Test
    public void wholeColumnOfDefaultCellsHasOneValuePerRow() {
        set(ROWS, 3);
        assertEquals("[Nothing,Nothing,Nothing]", get(F6).toString());
    }

    @Test
    public void resetOfATableWithOneRowEmptiesIt() {
        atb.endlessAdd(path(TAB));
        set("1 Demo 1 sid2 Tab 0 F6 value", 3);
        assertEquals("3", get(F8).toString());
        send(315, TAB);
        // After command 315 the one-row table is empty, and F8 falls back to Nothing.
        assertEquals("0 [] Nothing", get(ROWS) + " " + get(F6) + " " + get(F8));
    }

    @Test
    public void clearThroughAnAttributePathEmptiesTheTable() {
        set(ROWS, 3);
        assertEquals(BArg.OK, send(307, F6));
        assertEquals("0 [] [] Nothing", get(ROWS) + " " + get(F6) + " " + get(F7) + " " + get(F8));
    }
}

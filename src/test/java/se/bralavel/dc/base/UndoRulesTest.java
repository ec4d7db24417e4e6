/*
 * Checks undo on Demo instance 1's table and on a restriction whose action undoes, with undo
 * enabled before any change that should be undone.
 */
package se.bralavel.dc.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Undo of table rows, and an undo action run by a restriction. */
public class UndoRulesTest extends ModelCase {

    /**
     * Undo is enabled before the rows are added, so the additions and both cell values are
     * recorded.
     */
    void twoRowsWithUndo(int first, int second) {
        atb.enableUndo();
        atb.endlessAdd(path(TAB));
        atb.endlessAdd(path(TAB));
        set("1 Demo 1 sid2 Tab 0 F6 value", first);
        set("1 Demo 1 sid2 Tab 1 F6 value", second);
    }

    @Test
    public void undoOfADeletedRowBringsItBack() {
        twoRowsWithUndo(4, 10);
        atb.endlessDelete(path("1 Demo 1 sid2 Tab 0 F6 value"));
        assertEquals("[20]", get(F7).toString());
        atb.undo();
        // Undo brings back the deleted row with 4, so F7 doubles the cells to [8,20] and F8 adds
        // them to 14.
        assertEquals("[4,10] [8,20] 14", get(F6) + " " + get(F7) + " " + get(F8));
    }

    @Test
    public void cutUndoPassesTheFormulaColumnOfAnEmptyTable() {
        assertEquals(BArg.OK, send(328, "1"));
    }

    @Test
    public void tableCellsKeepTheirHistoryAfterACutUndo() {
        twoRowsWithUndo(10, 20);
        atb.cutUndo();
        set("1 Demo 1 sid2 Tab 0 F6 value", 15);
        atb.undo();
        assertEquals("[10,20] [20,40] 30", get(F6) + " " + get(F7) + " " + get(F8));
    }

    @Test
    public void anUndoActionUndoesTheCommandThatRanIt() {
        atb.enableUndo();
        set(F2, 5);
        Attr f2 = attr(0, 16);
        // Setting 200 makes the test true, and ActionUndo rolls that setting back, leaving 5.
        f2.setRestriction(new Restriction(new ExprGtInt(new VariableAttr(f2), ValueInt.New(100)), new ActionUndo()));
        set(F2, 200);
        assertEquals("5 5", get(F2) + " " + get(F3));
    }
}

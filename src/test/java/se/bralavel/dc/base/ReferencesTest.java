/*
 * Checks attribute references across instances and roots on top of the ModelCase model. Setup adds
 * Demo instance 2, sets F1 to 2 in instance 1 and to 5 in instance 2, and gives instance 2
 * enclosure 9. Each reference reads attribute 18 of form 0 from a given instance's environment,
 * and the selection kind picks the same instance, listed instances, or instances by enclosure.
 */
package se.bralavel.dc.base;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/** Attribute references: the same instance, selected lists, enclosures, other roots. */
public class ReferencesTest extends ModelCase {

    static Value i(int v) { return ValueInt.New(v); }
    static Expr list(int a, int b) { return new ExprList(new Expr[] { i(a), i(b) }); }

    @Before
    public void twoInstances() {
        atb.createForm("Demo", 1, 2);
        set(F1, 2);
        set("1 Demo 2 sid1 F1 value", 5);
        set("1 Demo 2 _Enclosure", 9);
    }

    @Test
    public void selectionsWithinARoot() {
        // From instance 2, ssSame gives its own 5; the list [2,3] keeps only the existing instance
        // 2; selecting 1 gives 2; enclosure 9 and the list [9,4] find only instance 2.
        assertEquals("5", new AttrRefWithIndex(0, 18, AttrRef.ssSame).getValue(env(2)).toString());
        assertEquals("[5]", new AttrRefWithIndex(0, 18, AttrRef.ssMultSelect, list(2, 3)).getValue(env(1)).toString());
        assertEquals("2", new AttrRefWithIndex(0, 18, AttrRef.ssMultSelectOne, i(1)).getValue(env(2)).toString());
        assertEquals("5", new AttrRefWithIndex(0, 18, AttrRef.ssEnclOne, i(9)).getValue(env(1)).toString());
        assertEquals("[5]", new AttrRefWithIndex(0, 18, AttrRef.ssEnclList, list(9, 4)).getValue(env(1)).toString());
        assertEquals("5", new AttrRefWithoutSelection("Demo", 18).getValue(env(2)).toString());
    }

    @Test
    public void acrossRoots() {
        atb.createRoot(2);
        atb.createForm("Demo", 2, 1);
        set("2 Demo 1 sid1 F1 value", 7);
        // With both selections ssAll the result nests by root: [2,5] from root 1 and [7] from root
        // 2.
        assertEquals("[[2,5],[7]]", new AttrRefWithIndex(0, 18, AttrRef.ssAll, null, AttrRef.ssAll, null).getValue(env(1)).toString());
        assertEquals("[7]", new AttrRefWithIndex(0, 18, AttrRef.ssMultSelectOne, i(2), AttrRef.ssAll, null).getValue(env(1)).toString());
    }

    @Test
    public void eventsReachTheInstanceChosenByEnclosureOrInAnotherRoot() {
        set("1 Demo 2 sid1 F2 value", 1);
        // Sent from instance 1, the event reaches only instance 2, found by enclosure 9, so
        // instance 1's F2 stays Nothing.
        new ActionSend(new AttrRefWithIndex(0, 14, AttrRef.ssEnclOne, i(9)), "setB", new Expr[] { i(36) }).eval(env(1));
        assertEquals("Nothing 36", get(F2) + " " + get("1 Demo 2 sid1 F2 value"));
        atb.createRoot(2);
        atb.createForm("Demo", 2, 5);
        new ActionSend(new AttrRefWithIndex(0, 14, AttrRef.ssMultSelectOne, i(2), AttrRef.ssMultSelectOne, i(5)),
                       "setB", new Expr[] { i(37) }).eval(env(2));
        assertEquals("37 36", get("2 Demo 5 sid1 F2 value") + " " + get("1 Demo 2 sid1 F2 value"));
    }

    @Test
    public void aReferenceWithSelectionWakesEveryInstance() {
        new AttrRefWithSelection("Demo", 18, AttrRef.ssSame, AttrRef.ssAll).wake(env(1));
        PriorityQueue q = DomKnow.droot.wakeup.pq;
        WakeupEntry a = q.getMin(), b = q.getMin();
        assertEquals("F3 1 2", (a.attr == attr(0, 18) && b.attr == a.attr ? "F3 " : "? ") + a.inst + " " + b.inst);
    }
}

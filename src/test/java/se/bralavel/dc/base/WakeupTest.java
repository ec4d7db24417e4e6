/*
 * Checks the wakeup PriorityQueue directly and through the model. Entries come out by priority,
 * then row, then the sub-priority taken from prio's top byte, and the queue keeps one entry per
 * key. The queue also grows past 250 entries. A long run over 180 Demo instances resumes by
 * sending its 337 answers back, and a zero limit keeps termination detection from stopping 30
 * increments.
 */
package se.bralavel.dc.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The wakeup queue's order, and the run-a-few resume loop. */
public class WakeupTest extends ModelCase {

    static String key(WakeupEntry e) {
        return e.prio + "/" + e.row + "/" + e.subPrio;
    }

    @Test
    public void queueOrdersByPriorityRowAndSubPriorityWithOneEntryPerKey() {
        PriorityQueue q = new PriorityQueue();
        Attr a = attr(0, 14), b = attr(0, 18);
        q.add(new WakeupEntry(a, 9, 1, 1, -1));
        q.add(new WakeupEntry(a, 2, 1, 1, 5));
        // prio (3 << 24) | 2 is read as priority 2 with sub-priority 3, so it comes after
        // sub-priority 0 and before 200.
        q.add(new WakeupEntry(a, (3 << 24) | 2, 1, 1, 5));
        q.add(new WakeupEntry(a, (200 << 24) | 2, 1, 1, 5));
        q.add(new WakeupEntry(a, 2, 1, 1, 0));
        q.add(new WakeupEntry(b, 2, 1, 1, 0)); // same key: replaces the entry of a
        assertSame(b, q.find(new WakeupEntry(a, 2, 1, 1, 0)).attr); // finds the stored entry, leaves it queued
        WakeupEntry first = q.getMin();
        assertSame(b, first.attr);
        assertEquals("2/5/0 2/5/3 2/5/200 9/-1/0", key(q.getMin()) + " " + key(q.getMin()) + " " + key(q.getMin()) + " " + key(q.getMin()));
        assertNull(q.getMin());
    }

    @Test
    public void queueGrowsPastItsFirstSize() {
        PriorityQueue q = new PriorityQueue();
        for (int p = 250; p > 0; p--)
            q.add(new WakeupEntry(attr(0, 14), p, 1, 1, -1));
        for (int p = 1; p <= 250; p++)
            assertEquals(p, q.getMin().prio);
        assertTrue(q.isEmpty());
    }

    @Test
    public void aLongRunResumesThroughRunAFew() {
        for (int i = 2; i <= 180; i++)
            atb.createForm("Demo", 1, i);
        DomKnow root = DomKnow.droot;
        assertEquals(BArg.OK, root.dcNotify(new BArg(325)));
        // The answer has command 337 while work is left, and each such answer is sent back
        // unchanged until OK comes and the queue is empty.
        BArg r = root.dcNotify(new BArg(324));
        assertEquals(337, r.command);
        while (r.command == 337)
            r = root.dcNotify(r);
        assertEquals(BArg.OK, r);
        assertTrue(root.wakeup.isEmpty());
    }

    @Test
    public void terminationDetectionSwitchedOffByZero() throws UndoException {
        int max = Section.TerminateDetection_maxSetDataCnt;
        // With the limit at 0, 30 increments must finish without an exception, and finally
        // restores the old limit so other tests keep it.
        Section.TerminateDetection_maxSetDataCnt = 0;
        try {
            Section.terminateDetectionReset();
            for (int i = 0; i < 30; i++)
                Section.terminateDetectionIncrement();
        } finally {
            Section.TerminateDetection_maxSetDataCnt = max;
        }
    }
}

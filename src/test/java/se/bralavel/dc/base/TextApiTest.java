/*
 * Drives the text command API through DomKnow.run_dcNotify, using Arg objects that carry a command
 * number, a path string and string data. Each test runs on the ModelCase model. The tests compare
 * the answers with Arg.FAIL and Arg.OK, then read model values to show that failed commands left
 * them unchanged.
 */
package se.bralavel.dc.base;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The text command API's failure answers. */
public class TextApiTest extends ModelCase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static Arg run(int command, String path, String[] data) {
        return DomKnow.run_dcNotify(new Arg(command, path, data));
    }

    @Test
    public void unknownPathsFormsRootsAndEventsFail() {
        assertEquals(Arg.FAIL, run(117, "1 Demo 1 sid1 F9 value", new String[] { "5" }));
        assertEquals(Arg.FAIL, run(101, "2 Demo 1 sid1 F1 value", null));
        assertEquals(Arg.FAIL, run(102, "1 Nope 1", null));
        assertEquals(Arg.FAIL, run(103, "x", null));
        assertEquals(Arg.FAIL, run(116, "1 Demo 1", new String[] { "setB" }));
        assertEquals(Arg.FAIL, run(116, "1 Demo 1", new String[] { "nope" }));
    }

    @Test
    public void aValueThatDoesNotParseFails() {
        set(F2, 3);
        assertEquals(Arg.FAIL, run(117, F2, new String[] { "nine" }));
        assertEquals(Arg.FAIL, run(127, "1", new String[] { "fileIO" }));
        assertEquals("3", get(F2).toString());
    }

    @Test
    public void setLockTakesAnIntegerFlagForAnyType() {
        assertEquals(Arg.OK, run(121, F4, new String[] { "1" }));
        // The lock flag is read back as the first data string of command 113's answer.
        assertEquals("1", Arg.getDataList(run(113, F4, null), 0));
    }

    @Test
    public void writeAndReadPassOnTheVersion() {
        set(F1, 42);
        set(F2, 9);
        String file = new java.io.File(tmp.getRoot(), "root1.dat").getPath();
        assertEquals(Arg.OK, run(122, "1", new String[] { file, "v1" }));
        // Reads the file written from root 1 into root 2; while the answer carries command 137, it
        // is sent back with its own path until a final answer comes.
        Arg r = run(114, "2", new String[] { file, "v1" });
        while (r.command == 137) r = run(137, r.path, null); // the run-a-few resume loop
        assertEquals(Arg.OK, r);
        // Root 2's F3 shows 51, the sum of the 42 and 9 written from root 1.
        assertEquals("51", get("2 Demo 1 sid1 F3 value").toString());
    }

    @Test
    public void formsKeepTheirInstanceLimit() {
        assertEquals(Arg.OK, run(102, "1 Summary 1", null));
        assertEquals(Arg.FAIL, run(102, "1 Summary 2", null));
        assertEquals(Arg.FAIL, run(102, "1 Demo 1", null));
    }
}

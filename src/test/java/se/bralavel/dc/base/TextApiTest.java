package se.bralavel.dc.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The text command API's failure answers. */
public class TextApiTest extends ModelCase {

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
    public void formsKeepTheirInstanceLimit() {
        assertEquals(Arg.OK, run(102, "1 Summary 1", null));
        assertEquals(Arg.FAIL, run(102, "1 Summary 2", null));
        assertEquals(Arg.FAIL, run(102, "1 Demo 1", null));
    }
}

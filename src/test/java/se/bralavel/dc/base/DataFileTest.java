/*
 * Checks data-file handling on the example model. Each test starts from root 1 with Demo instances
 * 1 and 2 whose F1 values are 5 and 6; most then write the root, delete it and read it back by
 * some route, and one feeds the reader files it must refuse.
 */
package se.bralavel.dc.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Data files: the in-memory mode, versions, a broken header and reading one form. */
public class DataFileTest extends ModelCase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    String file;

    @Before
    public void fillAndWrite() {
        file = new File(tmp.getRoot(), "root1.dat").getPath();
        atb.createForm("Demo", 1, 2);
        set(F1, 5);
        set("1 Demo 2 sid1 F1 value", 6);
    }

    /**
     * Builds a raw read command for the given root with the file name and the version string as
     * its two parameters, and returns the runtime's reply.
     */
    static BArg read(int command, String root, BParam fileName, String version) {
        BArg a = new BArg(command, path(root).meta());
        a.appendParam(fileName);
        a.appendParam(BParam.mkBParam(version));
        return DomKnow.run_dcNotify(a);
    }

    @Test
    public void inMemoryRoundTrip() {
        // With saveToStream the write lands in outputByteArray and the read takes inputByteArray,
        // so the file name is never opened; the finally puts the static flag back for the tests
        // that follow.
        DomKnow.saveToStream = true;
        try {
            atb.writeData(path("1"), "not a file", "v1");
            atb.deleteRoot(1);
            DomKnow.inputByteArray = DomKnow.outputByteArray;
            atb.readData(path("1"), "not a file", "v1");
        } finally {
            DomKnow.saveToStream = false;
        }
        assertEquals("5 6", get(F3) + " " + get("1 Demo 2 sid1 F3 value"));
        assertTrue(!new File("not a file").exists());
    }

    @Test
    public void anotherVersionIsReadThroughTheConversionCallback() {
        atb.writeData(path("1"), file, "v1");
        atb.deleteRoot(1);
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(printed));
        DomKnow.callbackToJeep = true;
        try {
            // The file holds version v1, so asking for v2 goes through the conversion callback;
            // DCApi prints the request and hands it back unchanged, and the data still loads.
            atb.readData(path("1"), file, "v2");
        } finally {
            DomKnow.callbackToJeep = false;
            System.setOut(old);
        }
        assertTrue(printed.toString().contains("DCApi: CmNfBDoConvert"));
        assertEquals("5 6", get(F1) + " " + get("1 Demo 2 sid1 F1 value"));
    }

    @Test
    public void aFileWithoutTheHeaderIsRefused() throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write("not a data file".getBytes());
        out.close();
        // A file whose first bytes are not the header and a file that does not exist both give
        // FAIL rather than an exception.
        assertEquals(BArg.FAIL, read(314, "1", BParam.mkBParam(file), "v1"));
        assertEquals(BArg.FAIL, read(314, "1", BParam.mkBParam(file + ".missing"), "v1"));
    }

    @Test
    public void readOneForm() {
        atb.writeData(path("1"), file, "v1");
        atb.deleteRoot(1);
        BParam fileName = BParam.mkBParam(file);
        // The FilePath narrows the read to Demo instance 2, so afterwards that is the only
        // instance of form 0.
        fileName.setPath(new FilePath("Demo", 2));
        assertEquals(BArg.OK, read(329, "1", fileName, "v1"));
        int[] inst = form(0).getInstanceNo(new Env(1));
        assertEquals("1 instance, number 2", inst.length + " instance, number " + inst[0]);
        assertEquals("6", get("1 Demo 2 sid1 F1 value").toString());
    }
}

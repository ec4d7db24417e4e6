/*
 * Builds the example model, creates root 1 with two Demo instances and one Summary instance, then
 * sets inputs and prints the derived values through ATB's path-based calls. It then fills two rows
 * of the Demo 1 table, sends the double and setB events, and checks Summary F1 with expect and
 * verify. Finally it writes root 1 to a temporary file, deletes the root and reads it back.
 */
package se.bralavel.dc.example;

import java.io.File;
import java.io.PrintStream;

import se.bralavel.dc.base.ATB;
import se.bralavel.dc.base.Path;

/** Drives the example model through ATB, as a caller does, and prints what comes back. */
public class Demo {

    public static void main(String[] args) throws Exception {
        PrintStream out = System.out; // the model's constructor silences System.out
        ATB atb = new ATB();
        // Only the construction is needed; the object is not kept.
        new DemoModel();

        atb.createRoot(1);
        atb.createForm("Demo", 1, 1);
        atb.createForm("Demo", 1, 2);
        atb.createForm("Summary", 1, 1);
        Path demo1 = new Path("1 Demo 1");
        Path demo2 = new Path("1 Demo 2");
        Path summary = new Path("1 Summary 1");

        // Demo 1: 5 + 7 gives F3 = 12; Demo 2: 20 + 1 gives 21, so Summary F1 sums them to 33.
        atb.setData(demo1.f("sid1 F1"), 5);
        atb.setData(demo1.f("sid1 F2"), 7);
        atb.setData(demo2.f("sid1 F1"), 20);
        atb.setData(demo2.f("sid1 F2"), 1);
        out.println("Demo 1 F3 = " + atb.getData(demo1.f("sid1 F3")));
        out.println("Demo 2 F3 = " + atb.getData(demo2.f("sid1 F3")));
        out.println("Summary F1 = " + atb.getData(summary.f("sid1 F1")));

        Path tab = new Path("1 Demo 1 sid2 Tab");
        atb.endlessAdd(tab);
        atb.endlessAdd(tab);
        // Column F6 holds 4 and 10, so F8 sums to 14.
        atb.setData(demo1.f("sid2 Tab 0 F6"), 4);
        atb.setData(demo1.f("sid2 Tab 1 F6"), 10);
        out.println("Tab F7 = " + atb.getData(demo1.f("sid2 Tab F7")));
        out.println("F8 = " + atb.getData(demo1.f("sid2 F8")));

        // double takes Demo 1 F1 from 5 to 10 and setB puts 10 in F2, so F3 becomes 20 and Summary
        // F1 becomes 20 + 21 = 41, the value expected below.
        atb.injectEvent(demo1, "double");
        atb.injectEvent(demo1, "setB", "10");
        out.println("after double and setB 10: Demo 1 F1 = " + atb.getData(demo1.f("sid1 F1"))
                    + ", F2 = " + atb.getData(demo1.f("sid1 F2"))
                    + ", F3 = " + atb.getData(demo1.f("sid1 F3")));
        atb.expect(summary.f("sid1 F1"), 41);
        out.println("verify Summary F1 = 41: " + atb.verify());

        File file = File.createTempFile("demo", ".dat");
        atb.writeData(new Path("1"), file.getPath(), "1.0");
        atb.deleteRoot(1);
        atb.readData(new Path("1"), file.getPath(), "1.0");
        file.delete();
        out.println("read back: Demo 1 F3 = " + atb.getData(new Path("1 Demo 1").f("sid1 F3"))
                    + ", Summary F1 = " + atb.getData(new Path("1 Summary 1").f("sid1 F1")));
    }
}

/*
 * Gives each test class that extends it a freshly built example model. Before each test, the
 * static switches on DomKnow, Section and ATB are reset, a recording ATB is created, and the
 * DemoModel is constructed. Root 1 and Demo instance 1 are then created through that ATB. The path
 * constants and helpers wrap strings in Path objects and reach the static DomKnow.droot, so they
 * see the model the latest setup built.
 */
package se.bralavel.dc.base;

import java.util.Vector;

import org.junit.Before;

import se.bralavel.dc.example.DemoModel;

/** A fresh example model with root 1 and Demo instance 1, driven through ATB. */
public abstract class ModelCase {
    static final String F1 = "1 Demo 1 sid1 F1 value", F2 = "1 Demo 1 sid1 F2 value",
        F3 = "1 Demo 1 sid1 F3 value", F4 = "1 Demo 1 sid1 F4 value", F5 = "1 Demo 1 sid1 F5 value",
        TAB = "1 Demo 1 sid2 Tab", F6 = "1 Demo 1 sid2 Tab F6 value", F7 = "1 Demo 1 sid2 Tab F7 value",
        F8 = "1 Demo 1 sid2 F8 value", SUM = "1 Summary 1 sid1 F1 value";

    /** An ATB that keeps every callback it receives. */
    static class RecordingATB extends ATB {
        /**
         * Holds every argument passed to callback, in arrival order.
         */
        Vector calls = new Vector();
        /**
         * Records the argument first, then returns the superclass's answer unchanged.
         */
        public BArg callback(BArg arg) {
            calls.addElement(arg);
            return super.callback(arg);
        }
        /**
         * Scans from the newest entry backwards and returns the most recent callback with the
         * given command, or null if none matches.
         */
        BArg last(int command) {
            for (int i = calls.size() - 1; i >= 0; i--)
                if (((BArg) calls.elementAt(i)).command == command) return (BArg) calls.elementAt(i);
            return null;
        }
    }

    RecordingATB atb;

    @Before
    public void createModel() {
        // These flags are static and would otherwise carry over from an earlier test.
        DomKnow.callbackToJeep = false;
        DomKnow.saveToStream = false;
        Section.evalStopped = false;
        atb = new RecordingATB();
        ATB.verbose = false;
        new DemoModel();
        atb.createRoot(1);
        atb.createForm("Demo", 1, 1);
    }

    static Path path(String s) { return new Path(s); }
    Value get(String path) { return atb.getData(new Path(path)); }
    void set(String path, int v) { atb.setData(new Path(path), v); }
    /**
     * Reads the form from DomKnow.droot, and the cast requires subNode[i] to hold a Form.
     */
    static Form form(int i) { return (Form) DomKnow.droot.subNode[i]; }
    static Attr attr(int form, int node) { return form(form).attr[node]; }
    static BArg send(int command, String path) { return DomKnow.run_dcNotify(new BArg(command, new Path(path).meta())); }
    static Env env(int inst) { return new Env(1, form(0), inst); }
}

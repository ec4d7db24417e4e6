package se.bralavel.dc.example;

import se.bralavel.dc.base.DomKnow;
import se.bralavel.dc.base.EventDef;
import se.bralavel.dc.base.Section;
import se.bralavel.dc.base.Type;
import se.bralavel.dc.base.Wakeup;

/**
 * A small example model, written by hand in the shape the form compiler
 * gives its output: the root of forms Demo (form 0) and Summary (form 1).
 */
public class DemoModel extends DomKnow {

    public DemoModel() {
        super();
        subNodeName = new String[] { "Demo", "Summary" };
        subNode = new Section[2];
        nameCategories = new String[] { "Default" };
        mepCountry = "SE";
        mepLanguage = "SVE";
        // One priority per attribute, -1 for other nodes; an attribute gets
        // a higher number than the ones it reads.
        globalPrio = new int[][] {
            { -1, -1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, -1, -1, 14, -1, 16, -1, 18,
              -1, 20, -1, 22, -1, -1, 25, 26, 27, 28, -1, 30, -1, 32, -1, 34 },
            { -1, -1, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, -1, -1, 114 } };
        eventDef = new EventDef[] {
            new EventDef("double", new Type[0]),
            new EventDef("setB", new Type[] { Type.typeInt }),
            new EventDef("undo", new Type[0]),
            new EventDef("notify", new Type[] { Type.typeInt }) };
        wakeup = new Wakeup();
        postInit();
    }

    public void loadForm(int i) {
        subNode[i] = (i == 0) ? (Section) new DemoForm() : new SummaryForm();
    }

    public void unloadForm(int i) {
        subNode[i] = null;
    }

    public int nameCatLength() {
        return nameCategories.length;
    }

    public String[] getNameCategories() {
        return nameCategories;
    }

    public void prefetchClasses() {
    }
}

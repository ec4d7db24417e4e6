/*
 * Exercises the runtime's jobs on the example model, driving it through the atb helper and raw
 * numbered commands passed to DomKnow.run_dcNotify, then reading values back by path. Tests that
 * change static state, such as DomKnow flags, the Dbg switches or System.out, restore it in
 * finally blocks so later tests start clean.
 */
package se.bralavel.dc.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** One short test for each job in JOBS.md, on the example model. */
public class JobsTest extends ModelCase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sessions() {
        atb.createForm("Demo", 1, 2);
        set("1 Demo 2 sid1 F1 value", 4);
        // After renumbering, the data entered under instance 2 is found under instance 7.
        atb.renumberInstance(path("1 Demo 2"), new Path(0, 1, 1, 7, -1));
        assertEquals("4", get("1 Demo 7 sid1 F1 value").toString());
        atb.deleteForm("Demo", 1, 7);
        assertEquals(1, form(0).getInstanceNo(new Env(1)).length);
        atb.createRoot(2);
        atb.deleteRoot(2);
        assertFalse(DomKnow.rootNoExist(2));
        assertTrue(DomKnow.rootNoExist(1));
        set(F1, 3);
        // Deleting the last root leaves droot in its fresh state.
        atb.deleteRoot(1); // the last root
        assertTrue(DomKnow.droot.rootNoIsNew());
    }

    @Test
    public void dataEntryRecomputesAndRedraws() {
        set(F1, 5);
        set(F2, 7);
        // F3 is F1 + F2, and the change also produces a redraw callback for F3 carrying the new
        // value.
        assertEquals("12", get(F3).toString());
        BArg redraw = atb.last(BArg.CmNfBRedraw);
        assertEquals(F3, new Path(redraw).toString());
        assertEquals("12", BParam.getValue(redraw.getParam(0)).toString());
    }

    @Test
    public void scoreboard() {
        set(F1, 2);
        // An expectation passes only if the matching redraw arrives with that value; forget and
        // forgetAll drop pending ones so verify succeeds again.
        atb.expect(path(F3), 2);
        assertTrue(atb.verify());
        atb.setAndExpect(path(F2), 3);
        assertFalse(atb.verify()); // F3 was redrawn as 5
        atb.forget(path(F3));
        assertTrue(atb.verify());
        atb.expect(path(F3), 6);
        atb.forgetAll();
        assertTrue(atb.verify());
    }

    @Test
    public void formulaLanguage() {
        set(F1, 3);
        set(F2, 4);
        // x and y are local variables 0 and 1; list is 1..F2, that is [1,2,3,4].
        Env env = env(1);
        Expr f1 = new VariableAttr(attr(0, 14)), f2 = new VariableAttr(attr(0, 16));
        Expr x = new VariableLocal(0), y = new VariableLocal(1);
        Expr list = new ExprFromToIncl(ValueInt.New(1), f2);
        // Doubling each element gives 2+4+6+8 = 20; sorting with x >= y puts the list in
        // descending order.
        assertEquals("20", new ExprSum(new ExprMap(new ExprMulInt(x, ValueInt.New(2)), list)).eval(env).toString());
        assertEquals("[4,3,2,1]", new ExprSort(new ExprGeInt(x, y), list).eval(env).toString());
        Expr big = new ExprFilter(new ExprGeInt(x, f1), list);
        // The filter keeps the elements not below F1, [3,4]; zipping with the four-element list
        // stops at the shorter one, so two pairs.
        assertEquals("[[1,3],[2,4]]", new ExprZip(new Expr[] { list, big }).eval(env).toString());
        assertEquals("2", new ExprSelect(ValueInt.New(2), list).eval(env).toString());
        assertEquals("1 [2,3,4]", new ExprHead(list).eval(env) + " " + new ExprTail(list).eval(env));
        // 25 is 3*3 + 4*4, the squares of the elements not below F1.
        assertEquals("25", new ExprForall(new ExprGeInt(x, f1), new ExprMulInt(x, x), list, true).eval(env).toString());
        // The local binding makes x equal F1 + F2 = 7, above 5, so the result is "big".
        assertEquals("\"big\"", new ExprLocBind(new LocBind(new ExprAddInt(f1, f2)),
            new ExprIf(new ExprGtInt(x, ValueInt.New(5)), ValueString.New("big"), ValueString.New("small"))).eval(env).toString());
        FunPtr inc = new FunPtr("inc");
        inc.funPtr = new ExprAddInt(x, ValueInt.New(1));
        // inc's body is x + 1, with x bound to the argument F1 = 3.
        assertEquals("4", new ExprFun1(inc, f1).eval(env).toString());
        assertEquals("\"ABC\"", new ExprUpperCase(new ExprAddString(ValueString.New("ab"), ValueString.New("c"))).eval(env).toString());
        // Adding F1 = 3 days to 2024-02-28 and subtracting the start date gives back 3.
        assertEquals("3", new ExprDiffDate(new ExprAddDate(ValueDate.New(2024, 2, 28), f1), ValueDate.New(2024, 2, 28)).eval(env).toString());
        assertEquals("1", new ExprValidSSN(new ValueSsn("121212-1212")).eval(env).toString());
        assertEquals("1", new ExprAndBool(new ExprLtInt(f1, f2), new ExprNot(new ExprEqqInt(f1, f2))).eval(env).toString());
        assertEquals("-3 -1.5", new ExprTrunc1(ValueInt.New(-3)).eval(env) + " " + new ExprTrunc(ValueDouble.New(-1.5), ValueInt.New(1)).eval(env));
    }

    @Test
    public void endlessTable() {
        // Two rows, F6 set to 4 and 10; F7 is each row's F6 doubled and F8 the sum of F6, 14.
        atb.endlessAdd(path(TAB));
        atb.endlessAdd(path(TAB));
        set("1 Demo 1 sid2 Tab 0 F6 value", 4);
        set("1 Demo 1 sid2 Tab 1 F6 value", 10);
        assertEquals("[8,20]", get(F7).toString());
        assertEquals("14", get(F8).toString());
        Env row1 = env(1);
        row1.row = 1;
        // With the second argument true the variable reads the previous row, so row 1 sees row 0's
        // 4.
        assertEquals("4", new VariableAttr(attr(0, 30), true).eval(row1).toString()); // previous row
        atb.endlessInsert(path("1 Demo 1 sid2 Tab 1 F6"));
        // Inserting at row 1 pushes 10 down and leaves a Nothing row; deleting row 0 then drops
        // the 4, and the sum skips the Nothing.
        assertEquals("[4,Nothing,10]", get(F6).toString());
        atb.endlessDelete(path("1 Demo 1 sid2 Tab 0 F6"));
        assertEquals("[Nothing,10]", get(F6).toString());
        assertEquals("10", get(F8).toString());
        assertEquals(Arg.OK, DomKnow.run_dcNotify(new Arg(BArg.CmDCEndlessClrList, "1 Demo 1 sid2 Tab F6")));
        // Clearing the list leaves F7 empty and the sum Nothing.
        assertEquals("[]", get(F7).toString());
        assertEquals("Nothing", get(F8).toString());
    }

    @Test
    public void locksDefaultsResetAndRestrictions() {
        set(F1, 5);
        assertEquals("1", BParam.getValue(send(313, F1).getParam(0)).toString());
        // Command 321 with parameter 1 on F3 keeps F3 at 5 when F2 changes, as the next assertion
        // shows.
        BArg lock = new BArg(321, path(F3).meta());
        lock.appendParam(BParam.mkBParam(1));
        DomKnow.run_dcNotify(lock);
        set(F2, 1);
        assertEquals("5", get(F3).toString()); // locked: not recomputed
        assertEquals("Nothing", BParam.getValue(send(310, F1).getParam(0)).toString());
        // After command 315 on the form instance both F1 and F3 are back to Nothing.
        send(315, "1 Demo 1");
        assertEquals("Nothing Nothing", get(F1) + " " + get(F3)); // unlocked and recomputed
        set(F1, 5);
        send(318, F1);
        assertEquals("Nothing", get(F1).toString());
        set(F1, -3);
        assertEquals("0", get(F1).toString());
    }

    @Test
    public void events() {
        set(F1, 3);
        // "double" takes F1 from 3 to 6 and "setB" puts 10 in F2, so F3 is 16; "notify" reaches
        // the caller as a user message with its name and argument.
        atb.injectEvent(path("1 Demo 1"), "double");
        atb.injectEvent(path("1 Demo 1"), "setB", "10");
        assertEquals("6 16", get(F1) + " " + get(F3));
        atb.injectEvent(path("1 Demo 1"), "notify", "7");
        BArg toCaller = atb.last(BArg.CmNfBUserAppMsg);
        assertEquals("notify 7", BParam.getValueString(toCaller.getParam(0)) + " " + BParam.getValue(toCaller.getParam(1)));
        // Sending the event from an action has the same effect as injecting it: F1 doubles again
        // to 12.
        new ActionSend(form(0), "double", new Expr[0]).eval(env(1));
        assertEquals("12", get(F1).toString());
    }

    @Test
    public void undo() {
        atb.enableUndo();
        set(F1, 1);
        set(F2, 2);
        // t marks the moment after F1 = 1 and F2 = 2.
        int t = atb.getUndoTime();
        set(F1, 5);
        set(F1, 6);
        // One undo reverts only the last assignment, F1 6 back to 5, with F3 recomputed to 7;
        // undo(t) goes back to F1 = 1, F3 = 3.
        atb.undo();
        assertEquals("5 7", get(F1) + " " + get(F3));
        atb.undo(t);
        assertEquals("1 3", get(F1) + " " + get(F3));
        assertEquals(Arg.OK, DomKnow.run_dcNotify(new Arg(116, "1 Demo 1", new String[] { "undo" })));
        assertEquals(t, atb.getUndoTime());
        set(F1, 8);
        // After the cut, undo(t) cannot reach t; F1 ends as Nothing.
        atb.cutUndo();
        atb.undo(t);
        assertEquals("Nothing", get(F1).toString()); // the history before the cut is gone
        atb.disableUndo();
        set(F1, 4);
        // With undo disabled, undo leaves F1 as it is.
        atb.undo();
        assertEquals("4", get(F1).toString());
    }

    @Test
    public void dataFiles() throws Exception {
        set(F1, 5);
        atb.endlessAdd(path(TAB));
        set("1 Demo 1 sid2 Tab 0 F6 value", 4);
        String file = new File(tmp.getRoot(), "root1.dat").getPath();
        atb.writeData(path("1"), file, "v1");
        atb.deleteRoot(1);
        // Deleting the root unloads its forms, so the form slot is null until the read reloads it.
        assertNull(DomKnow.droot.subNode[0]);
        atb.readData(path("1"), file, "v1");
        assertEquals("5 [8] 4", get(F1) + " " + get(F7) + " " + get(F8));

        // Command 331 reads only the file's header and lists its form instances, here Demo 1.
        BArg header = new BArg(331);
        header.appendParam(BParam.mkBParam(file));
        header.appendParam(BParam.mkBParam("v1"));
        BArg toc = DomKnow.run_dcNotify(header);
        assertEquals("Demo 1", toc.getParam(0).getFilePath().form + " " + toc.getParam(0).getFilePath().inst);

        BParam fileName = BParam.mkBParam(file);
        // Command 330 with a FilePath to one field reads that value from the file without loading
        // the root.
        fileName.setPath(new FilePath(1, "Demo", 1, 1, null, null, -1, 1, "value"));
        BArg field = new BArg(330);
        field.appendParam(fileName);
        field.appendParam(BParam.mkBParam("v1"));
        assertEquals("5", BParam.getValue(DomKnow.run_dcNotify(field).getParam(0)).toString());
    }

    @Test
    public void metadataAndPaths() {
        BArg meta = send(311, "1 Demo 1");
        // The last parameter of the metadata reply describes the form's last node, the page sid2.
        assertEquals("Page sid2", meta.getParam(meta.paramLength() - 1).getNodeInfoAsString());
        assertEquals("Date", BParam.getTypeString(send(312, F4).getParam(0)));
        send(319, "1 Demo 1 sid1 F3");
        assertEquals(F3, new Path(atb.last(319)).toString());
        Path p = path("1 Demo 1 sid2 Tab 2 F6 value");
        assertEquals(2, p.getRow());
        assertEquals("1 Demo 1 sid2 Tab 2 F6 value", p.binToStr());
        // A path survives a round trip through its text form; equals is false for null and for a
        // string.
        assertEquals(p, new Path(p.binToStr()));
        assertFalse(p.equals(null) || p.equals((Object) null) || p.equals(p.binToStr()));
        try {
            // An instance that does not exist makes the path text fail to parse.
            path("1 Demo 9");
            fail("no Demo 9");
        } catch (ParseError e) {
            assertEquals("strToBin failed for: 1 Demo 9", e.getMessage());
        }
        // root(1) fills in the "?" root of a path, and f appends further names.
        assertEquals(F1, new Path("? Demo 1 sid1 F1 value").root(1).toString());
        assertEquals(F1, new Path("? Demo 1").root(1).f("sid1 F1").toString());
    }

    @Test
    public void evaluationControlAndTracing() {
        // With evaluation stopped an assignment is kept but F3 is not recomputed until reEval asks
        // for it; command 325 fails while stopped and succeeds after restart.
        atb.stopEvaluation();
        set(F1, 3);
        assertEquals("Nothing", get(F3).toString());
        atb.reEval(path(F3));
        assertEquals("3", get(F3).toString());
        assertEquals(BArg.FAIL, DomKnow.run_dcNotify(new BArg(325)));
        atb.startEvaluation();
        assertEquals(BArg.OK, DomKnow.run_dcNotify(new BArg(325)));
        // Command 327 turns on only the Dbg switches named in its text and turns every other one
        // off, so fileIO stays off.
        BArg debug = new BArg(327);
        debug.appendParam(BParam.mkBParam("reEval wakeup"));
        DomKnow.run_dcNotify(debug);
        try {
            assertTrue(Dbg.reEval && Dbg.wakeup && DomKnow.dbg && !Dbg.fileIO);
            BArg text = new BArg(338);
            text.appendParam(BParam.mkBParam("a trace line"));
            assertEquals(BArg.OK, DomKnow.run_dcNotify(text));
        } finally {
            // Without a text parameter the same command turns every switch off.
            DomKnow.run_dcNotify(new BArg(327));
        }
        assertFalse(Dbg.reEval || DomKnow.dbg);
        // setDebug switches the usual trace set, dcNotify among it, on and off.
        DomKnow.setDebug(true);
        assertTrue(Dbg.dcNotify);
        DomKnow.setDebug(false);
        assertFalse(Dbg.dcNotify);
    }

    @Test
    public void textCommands() {
        // The text API carries values as strings: F1 takes "5", F3 then reads "5", and a path to a
        // field that does not exist gives FAIL.
        assertEquals(Arg.OK, DomKnow.run_dcNotify(new Arg(117, F1, new String[] { "5" })));
        Arg value = DomKnow.run_dcNotify(new Arg(101, F3));
        assertEquals("5", Arg.getDataList(value, 0));
        assertEquals(Arg.OK, DomKnow.run_dcNotify(new Arg(102, "1 Demo 2")));
        assertEquals("Date", Arg.getDataList(DomKnow.run_dcNotify(new Arg(112, F4)), 0));
        assertEquals(Arg.FAIL, DomKnow.run_dcNotify(new Arg(101, "1 Demo 1 sid1 F9 value")));
    }

    @Test
    public void valuesAndTypes() {
        Type[] types = { Type.typeInt, Type.typeDouble, Type.typeBool, Type.typeString, Type.typeDate,
            Type.typeSsn, new TypeList(Type.typeInt), new TypeTuple(new Type[] { Type.typeInt, Type.typeString }),
            new TypeEnum(new String[] { "red", "green" }), Type.typeAny };
        String[] texts = { "42", "2.5", "True", "\"a\\\"b\"", "<<2024-02-29>>", "<<121212-1212>>", "[1,2,3]",
            "( 1 , \"x\" )", "green", "Nothing" };
        // Each type parses its text and prints it back unchanged.
        for (int i = 0; i < types.length; i++)
            assertEquals(texts[i], types[i].toString(types[i].parseValue(texts[i])));
        assertEquals(Country.NO, Country.numCode("NO"));
        assertEquals("en", Language.iso639("EN"));
    }

    @Test
    public void referencesBetweenForms() {
        atb.createForm("Demo", 1, 2);
        atb.createForm("Summary", 1, 1);
        set(F1, 2);
        set("1 Demo 2 sid1 F1 value", 5);
        // SUM follows F3 of both Demo instances: 2 + 5 = 7, then 2 + (5 + 1) = 8.
        assertEquals("7", get(SUM).toString());
        set("1 Demo 2 sid1 F2 value", 1);
        assertEquals("8", get(SUM).toString());
    }

    @Test
    public void hostCallbacks() {
        // With no host attached, the external function yields Nothing after a CmNfBExtFunc
        // callback carrying its name.
        Value ext = new ExprExtFun("tax", Type.typeInt, new Expr[] { ValueInt.New(3) }, new Type[] { Type.typeInt }).eval(env(1));
        assertEquals("Nothing", ext.toString());
        assertEquals("\"tax\"", BParam.getValue(atb.last(BArg.CmNfBExtFunc).getParam(0)).toString());
        Arg text = BArg.barg2arg(atb.last(BArg.CmNfBExtFunc)); // as a host on the text API gets it
        assertEquals("201 tax 3", text.command + " " + Arg.getDataList(text, 0) + " " + Arg.getDataList(text, 1));

        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(printed));
        // With callbackToJeep set the callbacks go to DCApi, which prints each one, so the redraw
        // of F1 shows in the captured output.
        DomKnow.callbackToJeep = true;
        try {
            set(F1, 5);
        } finally {
            DomKnow.callbackToJeep = false;
            System.setOut(old);
        }
        assertTrue(printed.toString().contains("DCApi: CmNfBRedraw(" + F1));
    }

    @Test
    public void directCallHelpers() {
        assertEquals(1.0, N.Eqq(2, 2), 0);
        assertTrue(Double.isNaN(N.Eqq(N.undefined, 2)));
        assertEquals(0.0, N.AnythingIn(N.nothing), 0);
        assertEquals("a", S.AddString(S.nothing, "a"));
        assertEquals(1.0, S.Eqq(S.nothing, ""), 0);
        assertEquals("20240229", D.toS(new D(2024, 2, 28).AddDate(1)));
        assertEquals(29.0, new D(2024, 3, 1).DiffDate(new D(2024, 2, 1)), 0);
        assertEquals(0.0, new D(2026, 12, 7).WeekDay(), 0); // a Monday
        assertEquals("abc", S.LowerCase("ABC"));
        assertEquals(25000000.55, N.Trunc(25000000.55, 2), 0);
        assertEquals(3e9, N.Trunc1(3e9), 0);
        assertEquals(1.0, new O("121212-1212").ValidSSN(), 0);
    }
}

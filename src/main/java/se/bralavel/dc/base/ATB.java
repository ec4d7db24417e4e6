/*
 * Drives a model controller from outside by building command objects, sending them through
 * DomKnow.run_dcNotify and checking the reply, and keeps an SB that records expected values for
 * later verification. Most commands use BArg with path.meta() and typed parameters; injectEvent,
 * the endless operations, roots, forms, undo and cutUndo use the string-based Arg with
 * path.binToStr(). Most senders treat a null reply or the FAIL sentinel (compared by reference) as
 * an error and print it. The constructor must run first: it creates the SB, sets DomKnow's
 * standalone and callbackToATB flags and publishes the instance in the static atb.
 */
package se.bralavel.dc.base;

public class ATB {
	/**
	 * Created only by this_(); expect, forget, verify and the redraw callback all delegate to it,
	 * so it is null until the constructor runs.
	 */
	SB sb;

	/**
	 * Each new ATB overwrites this, so it holds the most recently constructed instance.
	 */
	public static ATB atb;

	/**
	 * When true, setData, injectEvent, createRoot, createForm, undo and cutUndo print a trace line
	 * to standard output.
	 */
	public static boolean verbose = true;
	public static boolean verbose2 = false;



	public static Value Nothing = ValueNothing.valueNothing;
	public static Value Undefined = ValueUndefined.valueUndefined;


    /**
     * Only CmNfBRedraw does work: it passes a Path built from the incoming BArg and the value of
     * its first parameter to sb.redraw. Whatever the command, the reply is a new CmNfBExtFunc BArg
     * on DomKnow.droot with an empty Env and a Nothing parameter.
     */
    public BArg callback(BArg bArg) {
        switch (bArg.command) {
          case BArg.CmNfBRedraw: {
            sb.redraw (new Path (bArg), BParam.getValue (bArg.params [0]));
          }
        }
        return new BArg (BArg.CmNfBExtFunc, DomKnow.droot, new Env (), new BParam (ValueNothing.valueNothing, null));
    }


/**
 * External controller interface to the SB
 */

	// Control methods for specifying internal data
	public final void expect(Path path, int v)		{    sb.expect(path, ValueInt.New(v));    }
	public final void expect(Path path, double v)	{    sb.expect(path, ValueDouble.New(v));    }
	/**
	 * A boolean is stored as ValueInt 1 or 0; setAndExpect and setData use the same encoding.
	 */
	public final void expect(Path path, boolean v)	{    sb.expect(path, ValueInt.New(v ? 1 : 0));    }
	public final void expect(Path path, String v)	{    sb.expect(path, ValueString.New(v));    }
	public final void expect(Path path, Value[] v)	{    sb.expect(path, ValueList.New(v));    }
	public final void expect(Path path, Value v)	{    sb.expect(path, v);    }
	public final void forget(Path path)			{    sb.forget(path);    }
    public final void forgetAll()				{    sb.forgetAll();    }


	public final boolean verify()				{    return sb.verify();    }
	/**
	 * Returns false without consulting sb.
	 */
	public final boolean verifyByTraverse()	{    return false;    }


	public final void setAndExpect(Path path, int v)		{    setAndExpect(path, ValueInt.New(v));    }
	public final void setAndExpect(Path path, double v)	{    setAndExpect(path, ValueDouble.New(v));    }
	public final void setAndExpect(Path path, boolean v)	{    setAndExpect(path, ValueInt.New(v ? 1 : 0));    }
	public final void setAndExpect(Path path, String v)	{    setAndExpect(path, ValueString.New(v));    }
	public final void setAndExpect(Path path, Value[] v)	{    setAndExpect(path, ValueList.New(v));    }
	/**
	 * Sends the value to the model first and then records that same Value object as the
	 * expectation, so a later verify compares against exactly what was sent.
	 */
	public final void setAndExpect(Path path, Value v)	{    setData(path, v);    expect(path, v);    }


	public final void setData(Path path, int v)			{    setData(path, ValueInt.New(v));    }
	public final void setData(Path path, double v)			{    setData(path, ValueDouble.New(v));    }
	public final void setData(Path path, boolean v)		{    setData(path, ValueInt.New(v ? 1 : 0));    }
	public final void setData(Path path, String v)		{    setData(path, ValueString.New(v));    }
	public final void setData(Path path, Value[] v)		{    setData(path, ValueList.New(v));    }


	/**
	 * Builds a CmDCBSetData command for the path with one BParam carrying v and the flag true. A
	 * null reply or FAIL prints the path as an error; nothing is thrown.
	 */
	public final void setData(Path path, Value v) {
        BArg a = new BArg (BArg.CmDCBSetData, path.meta ());
        a.appendParam (new BParam (v, true, null));
    	if (verbose) System.out.println(path.toString() + " := " + v);
    	a = DomKnow.run_dcNotify(a);
    	if (a == null || a == BArg.FAIL) showError(path, a);
	}


	/**
	 * Sends an event with the given data to the model.
	 * @param path path of the receiving instance.
	 * @param data event data.
	 */
	public final void injectEvent (Path path, String data)	{
		// The event strings go in dataList in argument order; the verbose trace shows only the
		// first one.
		Arg a = new Arg (BArg.CmDCSendMessage, path.binToStr());
		a.dataList = new String [1]; a.dataList [0] = data;
		if (verbose) System.out.println(path.toString() + " := " + a.dataList [0]);
		a = DomKnow.run_dcNotify(a);
		if (a == null || a == Arg.FAIL) showError(path, a);
	}

	/**
	 * @see #injectEvent(Path,String)
	 */
	public final void injectEvent (Path path, String data, String data1)	{
		// Same as the one-string form, with two strings in dataList; the trace still prints only
		// data.
		Arg a = new Arg (BArg.CmDCSendMessage, path.binToStr());
		a.dataList = new String [2]; a.dataList [0] = data; a.dataList [1] = data1;
		if (verbose) System.out.println(path.toString() + " := " + a.dataList [0]);
		a = DomKnow.run_dcNotify(a);
		if (a == null || a == Arg.FAIL) showError(path, a);
	}

	/**
	 * @see #injectEvent(Path,String)
	 */
	public final void injectEvent (Path path, String data, String data1, String data2)	{
		Arg a = new Arg (BArg.CmDCSendMessage, path.binToStr());
		a.dataList = new String [3]; a.dataList [0] = data; a.dataList [1] = data1; a.dataList [2] = data2;
		if (verbose) System.out.println(path.toString() + " := " + a.dataList [0]);
		a = DomKnow.run_dcNotify(a);
		if (a == null || a == Arg.FAIL) showError(path, a);
	}

	public final void endlessAdd (Path path) {
		// Sends only the command and the path string, with no data list; endlessInsert and
		// endlessDelete follow the same pattern.
		Arg a = new Arg (BArg.CmDCEndlessAdd, path.binToStr());
		a = DomKnow.run_dcNotify(a);
		if (a == null || a == Arg.FAIL) showError(path, a);
	}

	public final void endlessInsert (Path path) {
		Arg a = new Arg (BArg.CmDCEndlessInsert, path.binToStr());
		a = DomKnow.run_dcNotify(a);
		if (a == null || a == Arg.FAIL) showError(path, a);
	}

	public final void endlessDelete (Path path) {
		Arg a = new Arg (BArg.CmDCEndlessDelete, path.binToStr());
		a = DomKnow.run_dcNotify(a);
		if (a == null || a == Arg.FAIL) showError(path, a);
	}


	/**
	 * Returns the single value at the path, or null if it could not be read.
	 */
    public Value getData (Path path) {
        BArg a = new BArg (BArg.CmDCBGetData, path.meta());
        a = DomKnow.run_dcNotify(a);
        // Yields null unless the reply holds exactly one data entry; for example, a reply with two
        // entries gives null rather than the first.
        return (a == null || a == BArg.FAIL || BArg.getCount (a) != 1) ? null : BParam.getValue (BArg.getDataList (a, 0));
    }



	public void writeData (Path path, String dataType, String data) {
		BArg a = new BArg (BArg.CmDCBWriteData, path.meta());
		// The parameter order is fixed: dataType first, then data; readData and readOneForm send
		// the same two parameters.
		a.appendParam (BParam.mkBParam (dataType));
		a.appendParam (BParam.mkBParam (data));
		a = DomKnow.run_dcNotify (a);
		if (a == null || a == BArg.FAIL) showError(path, a);
	}

	public void readData (Path path, String dataType, String data) {
		BArg a = new BArg (BArg.CmDCBReadData, path.meta());
		a.appendParam (BParam.mkBParam (dataType));
		a.appendParam (BParam.mkBParam (data));
		a = DomKnow.run_dcNotify (a);
		if (a == null || a == BArg.FAIL) showError(path, a);
	}

	public void readOneForm (Path path, String dataType, String data){
		BArg a = new BArg (BArg.CmDCBReadOneForm, path.meta());
		a.appendParam (BParam.mkBParam (dataType));
		a.appendParam (BParam.mkBParam (data));
		a = DomKnow.run_dcNotify (a);
		if (a == null || a == BArg.FAIL) showError(path, a);
	}

	public void stopEvaluation() {
	    // An empty Path addresses the whole model for global commands such as stopping and
	    // starting evaluation and enabling or disabling undo.
	    Path path = new Path("");
	    BArg a = new BArg (BArg.CmDCBStopEvaluation, path.meta());
	    a = DomKnow.run_dcNotify (a);
	    if (a == null || a == BArg.FAIL) showError(path, a);
	}

	public void startEvaluation() {
        Path path = new Path("");
        BArg a = new BArg (BArg.CmDCBStartEvaluation, path.meta());
        a = DomKnow.run_dcNotify (a);
        if (a == null || a == BArg.FAIL) showError(path, a);
	}

    public void reEval(Path path) {
        BArg a = new BArg (BArg.CmDCBReEvalOneAttr, path.meta());
        a = DomKnow.run_dcNotify (a);
        if (a == null || a == BArg.FAIL) showError(path, a);
    }

	public void createRoot (int rootId) {
		// The root id travels as its decimal string in the path field. Only the FAIL sentinel
		// triggers showResult, so a null reply passes silently.
		Arg a = new Arg (BArg.CmDCCreateRoot, Integer. toString (rootId));
		a = DomKnow.run_dcNotify (a);
		if (verbose) System.out.println("CreateRoot " + rootId);
		if (a == Arg.FAIL) {
			showResult (a);
		}
	}

	public void deleteRoot (int rootId) {
		Arg a = new Arg (BArg.CmDCDeleteRoot, Integer. toString (rootId));
		a = DomKnow.run_dcNotify (a);
		if (a == Arg.FAIL) {
			showResult (a);
		}
	}

	public void createForm (String s, int rootId, int formId) {
		// The path string is the space-separated rootId, form name and formId; rootId 3, s "A" and
		// formId 7 give "3 A 7".
		Arg a = new Arg (BArg.CmDCCreateForm, Integer. toString (rootId) + ' ' + s + ' ' + Integer. toString (formId));
		a = DomKnow.run_dcNotify (a);
		if (verbose) System.out.println("CreateForm " + s);
		if (a == Arg.FAIL) {
		    showResult (a);
		}
	}

	public void deleteForm (String s, int rootId, int formId) {
		Arg a = new Arg (BArg.CmDCDeleteForm, Integer. toString (rootId) + ' ' + s + ' ' + Integer. toString (formId));
		a = DomKnow.run_dcNotify (a);
		if (a == Arg.FAIL) {
			showResult (a);
		}
	}

	public void renumberInstance (Path path, Path newNumber) {
		BArg a = new BArg (BArg.CmDCBRenumberInstance, path.meta());
		// Only newNumber.inst is sent; the rest of newNumber is ignored.
		a.appendParam (BParam.mkBParam (newNumber.inst));
		a = DomKnow.run_dcNotify (a);
		if (a == null || a == BArg.FAIL) showError(path, a);
	}

	public void reset (Path path) {
		BArg a = new BArg (BArg.CmDCBReset, path.meta());
		a = DomKnow.run_dcNotify (a);
		if (a == null || a == BArg.FAIL) showError(path, a);
	}

	public void undo () {
		// Uses the string-based Arg with an empty path. The step-count overload below uses a BArg
		// instead.
		Arg a = new Arg (BArg.CmDCUndo, "");
		a = DomKnow.run_dcNotify (a);
		if (verbose) System.out.println("Undo ");
		if (a == Arg.FAIL) {
		    showResult (a);
			}
		}

	public void cutUndo () {
		Arg a = new Arg (BArg.CmDCCutUndo, "");
		a = DomKnow.run_dcNotify (a);
		if (verbose) System.out.println("CutUndo ");
		if (a == Arg.FAIL) {
		    showResult (a);
			}
		}

	public void undo (int undoSteps) {
		BArg a = new BArg (BArg.CmDCBUndo, new Path ("").meta());
		// The step count is sent as a ValueInt parameter typed Type.typeInt with the flag false.
		a.appendParam (ValueInt.New (undoSteps), false, Type.typeInt);
		a = DomKnow.run_dcNotify(a);
		if (verbose) System.out.println("Undo " + undoSteps);
		if (a == BArg.FAIL) showError(new Path(""), a);
	}

	/**
	 * get the current undo time
	 **/
	public int getUndoTime () {
	    BArg a = new BArg (BArg.CmDCBGetUndoTime);
		a = DomKnow.run_dcNotify(a);
		// The reply is not checked for null or FAIL; the first data entry is read directly as an
		// int.
		return BParam.getValue (BArg.getDataList(a, 0)).getInt ();
    };

	/**
	 * enable undo
	 **/
	public void enableUndo () {
	    Path path = new Path("");
		BArg a = new BArg (BArg.CmDCBEnableUndo, path.meta());
		a = DomKnow.run_dcNotify (a);
		if (a == null || a == BArg.FAIL) showError(path, a);
    }

	/**
	 * disable undo
	 **/
	public void disableUndo () {
	    Path path = new Path("");
		BArg a = new BArg (BArg.CmDCBDisableUndo, path.meta());
		a = DomKnow.run_dcNotify (a);
		if (a == null || a == BArg.FAIL) showError(path, a);
	}

	/**
	 * Displays all meta data related to specified path.
	 * @param path specific instance with any attribute
	 */
	public void showMetaData (Path path) {
		BArg a = new BArg (BArg.CmDCBGetMetaData, path.meta());
		a = DomKnow.run_dcNotify (a);
		// On success, each data entry is printed on its own line prefixed with the path.
		if (a == null || a == BArg.FAIL) showError(path, a);
		else for (int i = 0; i < BArg.getCount (a); ++i)
			System.out.println(path + " = " + BArg.getDataList (a, i));
	}

	/**
	 * Displays the data at specified path.
	 * @param path specific instance with any attribute
	 */
	public void showData (Path path) {
		BArg a = new BArg (BArg.CmDCBGetData, path.meta());
		a = DomKnow.run_dcNotify (a);
		// Prints only when the reply is valid and holds exactly one entry; otherwise nothing is
		// printed at all.
		if (a != null && a != BArg.FAIL && BArg.getCount (a) == 1) System.out.println(path + " = " + BParam.getValue (BArg.getDataList (a, 0)));
	}

	public void showError(Path path, BArg a) {
		// Only the path is printed; the reply argument is ignored, and the Arg overload below
		// behaves identically.
		System.out.println("Error: path= " + path);
	}

	public void showError(Path path, Arg a) {
		System.out.println("Error: path= " + path);
	}


	/**
	 * Displays the result of a command.
	 * @param result the result to print.
	 */
	public void showResult (Arg result) {
		// A null result is printed as the text null instead of dereferencing it.
		if (result != null) System.out.println("result= " + result . toString());
		else System.out.println("result= null");
	}


	private final void this_() {

		// Runs before the DomKnow flags are set in the constructor, so sb exists before any
		// callback can reach it.
		sb = new SB();
	}


	/**********
	 * Constructors
	 **********/

            public ATB() {
				this_();
				// These are static flags on DomKnow, so they stay set for every later ATB and
				// caller.
				DomKnow.standalone = true;
				DomKnow.callbackToATB = true;
	            atb = this;
            }
}

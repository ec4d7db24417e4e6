package se.bralavel.dc.base;

import java.lang.reflect.Field;
import java.util.StringTokenizer;

/** The runtime's trace switches, all off by default. */
public class Dbg {
    public static boolean useDebug, verbose, verbose2, doAssert, fileIO, reEval,
	wakeup, dcNotify, nodeNo, attrRef, time, setValue, attrValue, action,
	callback, function, functionTime, cmDCBSetData, cmDCBGetData,
	cmDCBGetMetaData, preemptive, getValue, restriction, useOnlyOldFun,
	compareOldNewFun;

    static long startTime = System.currentTimeMillis();

    /** The prefix of a trace line: the time since the runtime started. */
    public static String getTimerStr() {
	return "[" + (System.currentTimeMillis() - startTime) + "ms] ";
    }

    /** Switch the usual set of traces on. */
    public static void enableSome() { setSome(true); }

    /** Switch the usual set of traces off. */
    public static void disableSome() { setSome(false); }

    private static void setSome(boolean on) {
	dcNotify = callback = setValue = action = restriction = fileIO = on;
    }

    /** The Debug command: its text names the switches to turn on, all others are turned off. */
    public static void enableSelected(BArg arg) {
	Field[] f = Dbg.class.getFields();
	StringTokenizer st = new StringTokenizer(arg.paramLength() > 0 ? BParam.getValueString(arg.getParam(0)) : "", " ,");
	try {
	    for (int i = 0; i < f.length; i++) f[i].setBoolean(null, false);
	    while (st.hasMoreTokens()) {
		try {
		    Dbg.class.getField(st.nextToken()).setBoolean(null, true);
		    useDebug = true;
		} catch (NoSuchFieldException e) {
		    // not a switch: ignored
		}
	    }
	} catch (IllegalAccessException e) {
	    throw new RuntimeError(e.toString());
	}
    }

    /** Called when a command has made too many assignments: trace the assignments of the loop. */
    public static void traceTerminationProblem() {
	if (!setValue) System.out.println(getTimerStr() + "Termination problem: tracing the assignments");
	setValue = true;
    }
}

/*
 * Acts as the root of a tree of forms and the single entry point for commands from the host.
 * `dcNotify` dispatches each command by its code and resolves targets through `findSection`;
 * commands that change data first bump the global `timestamp`, which undo winds back. Long jobs
 * are split into slices: a command may answer `CmDCBRunAFewAgain` after storing
 * `preemptiveContext`, and the caller sends that command back until another result arrives, which
 * `run_dcNotify(BArg)` does itself. Much state is static and shared, including `droot`, the file
 * streams `in` and `out`, `formPath` and `preemptiveContext`, so only one root, one file operation
 * and one sliced job exist at a time. File reads pass through `readData`, `readOneRoot` and
 * repeated `readOneRoot_nextForm` slices, then `readData_finished`.
 */
package se.bralavel.dc.base;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.Collator;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

import se.bralavel.dc.DCApi;
import se.bralavel.dc.io.RandomAccessInterface;

/**
 * Abstract root section; subclasses supply form loading and unloading, name categories and class
 * prefetching, and fill `subNode`, `subNodeName` and `globalPrio`. Creating an instance makes it
 * `droot`, which the static methods then use.
 */
public abstract class DomKnow extends Section
{
  /**
   * Global undo clock, raised by every data-changing command. `cmDCBUndo` lowers it, and
   * `rootNoIsNew` compares `rootNoTimestamp` against it.
   */
  public static int           timestamp   = 0;

  /**
   * Turns on console tracing; a `CmDCBDebug` command replaces it with `Dbg.useDebug`.
   */
  public static boolean       dbg         = false;

  /**
   * When false, `Callback` and `ConvCallback` forward to the `Callback` class; when true they use
   * `DCApi`, `ATB` or a local default instead.
   */
  public static boolean       standalone  = false;

  /**
   * Checked before `callbackToATB` in standalone mode; when false, the constructor also discards
   * `System.out` and `System.err`.
   */
  public static boolean       callbackToJeep      = false;
  public static boolean       callbackToATB       = false;
  /**
   * Only when true does `run_dcNotify(Arg)` catch `Throwable` and turn it into a null result.
   */
  public static boolean       docatch     = true;

  /**
   * Set by the constructor and by `setRoot`; every static method that reads root data dereferences
   * it, so a root must exist first.
   */
  public static DomKnow       droot;

  /**
   * The index of the name category that is currently selected by the user.
   */
  public static int           selectedNameCatIndex;

  /** Array containing all the name categories */
  public static String[]      nameCategories;

  /**
   * Shared streams for the one file operation in progress; each operation opens its stream here
   * and closes and nulls it when done.
   */
  public static FileBinP      out, in;

  /**
   * Set by `CmDCBReadOneForm` so a read covers a single form, and cleared in `readData_finished`.
   * While non-null, reading stops after one form, and a failed form creation retries later
   * instance numbers.
   */
  private static FilePath     formPath    = null;

  public static boolean       saveToStream = false;

  public static RandomAccessInterface randomAccess;

  public static byte[]        outputByteArray;

  public static byte[]        inputByteArray;

  /**
   * A null or empty name discards both streams. Otherwise both streams share one new file output
   * stream that truncates the file. If the file cannot be opened, the code falls back to
   * discarding.
   */
  public static final void setLog(String logFile) {
      if (logFile == null || logFile.equals("")) {
          System.setOut(new PrintStream(new NullOutputStream()));
          System.setErr(new PrintStream(new NullOutputStream()));
      } else {
          try {
              FileOutputStream logFileStream = new FileOutputStream(logFile);
              System.setOut(new PrintStream(logFileStream));
              System.setErr(new PrintStream(logFileStream));
              System.out.println("// System.out and System.err have been redirected to this file");
          } catch (IOException e) {
              System.setOut(new PrintStream(new NullOutputStream()));
              System.setErr(new PrintStream(new NullOutputStream()));
          }
      }
  }
  public static String        rootVersion = "";

  /**
   * Country code, for example "SE" for Sweden.
   */
  public static String        mepCountry;

  /**
   * Currently selected MEP language.
   */
  public static String        mepLanguage;

  /**
   * ISO number of the currently selected country. Eg. 752 is the ISO numeric code
   * for Sweden.
   */
  public static int           country     = Country.SE;

  /**
   * Collator for the currently selected country and language. Should be used to
   * compare strings.
   */
  public static Collator      collator    = Collator.getInstance(new Locale("sv", "SE"));

  public abstract void prefetchClasses();

  /**
   * Must run after `subNodeName`, `mepCountry` and `mepLanguage` are set, because it builds the
   * name-to-index table that `findForm` needs and derives `country` and `collator` from them.
   * Tertiary strength makes case and accent differences count when comparing.
   */
  public final void postInit() {
      subNodeTable = new Hashtable();
      for (int i = 0; i < subNodeName.length; i++) {
          subNodeTable.put(subNodeName[i], new Integer(i));
      }

      country = Country.numCode(mepCountry);

      collator = Collator.getInstance(new Locale(Language.iso639(mepLanguage), mepCountry));
      collator.setStrength(Collator.TERTIARY);

  }
  /**
   * Stays null until `postInit` runs, so calling `findForm` earlier fails on the lookup.
   */
  private Hashtable subNodeTable;

  public final String getNodeSubClassName() {
    return "Root";
  }
  public final int getMetaType() {
    return Meta.MetaRoot;
  }

  /**
   * Replaces the shared root and resets the category selection. Unlike the constructor, it leaves
   * the output streams alone.
   */
  public static final void setRoot(DomKnow root) {
      droot = root;
      selectedNameCatIndex = 0;
      if (dbg)
        System.out.print("Created root\n");
  }

  /** Returns index of currently selected catagory in array of		 name categories */
  public static final int nameCatIndex() {
    return selectedNameCatIndex;
  }

  /** returns the length of array of name categories*/
  public abstract int nameCatLength();

  public abstract String[] getNameCategories();

  public int[]       rootNo;
  public int         rootNoTimestamp;

  /**
   * True while no later data change has raised the clock. For example, with `rootNoTimestamp` at 5
   * and `timestamp` at 5 it returns true; after one more mutating command raises `timestamp` to 6
   * it returns false.
   */
  public final boolean rootNoIsNew() {
    boolean r = false;
    if (rootNoTimestamp >= timestamp) r = true;
    return r;
  }

  public EventDef[] eventDef;

  /**
   * Wakeup scheduler that queues pending re-evaluations. It is swapped out temporarily while a
   * form is first loaded and replaced when the last root is deleted.
   */
  public Wakeup      wakeup;

  /**
   * Linear scan of the shared root's numbers, not those of the receiver.
   */
  public static final boolean rootNoExist(int no) {
    for (int i=0; i<droot.rootNo.length; i++) {
      if (droot.rootNo[i] == no) return true;
    }
    return false;
  }
  public static final int[] getRootNo() {
    return droot.rootNo;
  }

  /**
   * Starts with no root numbers, so the loops over `rootNo` do nothing until `createRoot` runs.
   */
  private final void this_() {
    rootNo = new int[] {};
  }

  /**
   * `droot` is assigned before `prefetchClasses()` runs, so subclass prefetching can already reach
   * the root through the static field.
   */
  public DomKnow() {
    this_();
    if (!callbackToJeep) setLog(null);
    selectedNameCatIndex = 0;
    droot = this;
    useStringApiForCallback = false;
    new PrefetchClasses();
    prefetchClasses();
  }

  /**
   * Parallel to `subNode`: entry i is the name of form i. `getFormIndex`, `findForm` and
   * `findPath` resolve names through it.
   */
  public String[]    subNodeName;

  /**
   * Per-form table of attribute priorities indexed like `attr`; an entry of -1 keeps the
   * attribute's current priority.
   */
  public int [][]    globalPrio;

  /**
   * Outside standalone mode, the request goes through the string API (converted to `Arg` and back)
   * or the binary API, as `useStringApiForCallback` selects. In standalone mode it only traces,
   * then tries `DCApi` and then `ATB`. Failing both, it answers with a `CmNfBExtFunc` request
   * carrying a nothing value.
   */
  public static final BArg Callback(BArg bArg)
  {
    BArg r;
    if (!standalone) {
      if (Dbg.callback) System.out.println(Dbg.getTimerStr()+
				"DomKnow::callback: Command { = " + bArg.toString());
      if (droot.useStringApiForCallback) {
	r = BArg.arg2barg( Callback.doCallback(BArg.barg2arg(bArg)) );
      } else {
	r = Callback.doBCallback(bArg);
      }
      
      if (Dbg.callback) System.out.println(Dbg.getTimerStr()+
				"DomKnow::callback: Result } = " + r.toString());
      return r;
    } else {
      if (Dbg.callback) {
	if (droot.useStringApiForCallback) {
	  System.out.println(Dbg.getTimerStr()+
	    "DomKnow::callback: " + bArg.toString());
	  System.out.println(Dbg.getTimerStr()+
	    "DomKnow::callback: " + BArg.barg2arg(bArg).toString());
	} else {
	  System.out.println(Dbg.getTimerStr() + 
	    "DomKnow::callback: " + bArg.toString());
	}
      }
	if (callbackToJeep) {
	    return DCApi.callback(bArg);
	} else if (callbackToATB) {
	    return ATB.atb.callback(bArg);
	}
	else {
	    return new BArg(BArg.CmNfBExtFunc, droot, new Env(), 
			    new BParam(ValueNothing.valueNothing, null));
	}
    }
  }

  /**
   * The converter signals acceptance by returning a root number of 9000 or more with 10000 added.
   * For example, a returned root of 10003 becomes 3 and is returned, while a root of 5 yields
   * null, meaning the converter rejected the request. In standalone mode, the input itself, being
   * non-null, counts as accepted.
   */
  public static final BArg ConvCallback(BArg bArg)
  {
    if (!standalone) {
      if (Dbg.callback)
				System.out.println("DomKnow::convCallback: Command= "
					+bArg.toString());
      BArg r = Callback.doConvCallback(bArg);
      if (Dbg.callback)
				System.out.println("DomKnow::convCallback: Ret= "
					+r.toString());
      if (r.root >= 9000) {
				r.root -= 10000;
				return r;
      } else return null;
    } else {
      if (Dbg.callback)
				System.out.println("DomKnow::convCallback: "+bArg.toString());
		if (callbackToJeep) {
			return DCApi.callback(bArg);
		}
      return bArg;
    }
  }

  /**
   * Returns the argument types of the first event whose name matches exactly, or null when there
   * is no match or no event table.
   */
  public final Type[] getEventArgTypes(String name)
  {
    if (dbg)
      System.out.println("DomKnow::getEventArgTypes: "+name);
    if (eventDef != null) {
      for (int i = 0; i < eventDef.length; i++) {
	if (dbg)
				System.out.println("DomKnow::getEventArgTypes: =? "+eventDef[i].name);
	if (name.equals(eventDef[i].name)) {
	  if (dbg)
	    System.out.println("DomKnow::found: "+eventDef[i].name);
	  return eventDef[i].argType;
	}
      }
      return null;
    } else return null;
  }

  /**
   * String-API entry point. A request that fails to parse gives `FAIL`, and a null result from
   * `dcNotify` also gives `FAIL`, while a thrown error gives null, so callers can tell a crash
   * from a refusal. A `CmDCBRunAFewAgain` answer is handed back to the caller rather than looped
   * on.
   */
  public static final Arg run_dcNotify(Arg arg) {
    BArg barg;
    try {
      barg = BArg.arg2barg(arg);
    } catch (ParseError e) {
      return Arg.FAIL;
    }
    if (barg == null) return Arg.FAIL;
    if (dbg)
    	System.out.println(Dbg.getTimerStr()+"run_dcNotify: barg = " + barg.toString());
    if(docatch) {
      try {
        BArg r = droot.dcNotify(barg);
        if (Dbg.setValue)
        	System.out.flush();
        if (r != null) {
          return BArg.barg2arg(r);
        } else {
          return Arg.FAIL;
        }
      } catch(Throwable t) {
	System.out.println("ERROR catch ret "+t.toString());
	t.printStackTrace();
        return null;
      }
    } else {
      return BArg.barg2arg(droot.dcNotify(barg));
    }
  }

  /**
   * Resends `CmDCBRunAFewAgain` answers to `dcNotify` until another result comes back, so the
   * caller sees only the final result. Any `Throwable`, including a null reply inside the loop,
   * turns into a null return.
   */
  public static final BArg run_dcNotify(BArg barg) {
    if (dbg)
      System.out.println(Dbg.getTimerStr()+"run_dcNotify start arg="+barg);
    BArg r = BArg.FAIL;
    try {
      r = droot.dcNotify(barg);
      if (!callbackToATB) {
      while (r.command == BArg.CmDCBRunAFewAgain) {
	r = droot.dcNotify(r);
      }
      } else {
	while (r.command == BArg.CmDCBRunAFewAgain) {
	  r = droot.dcNotify(r);
	}
      }
    } catch(Throwable t) {
      System.out.println("ERROR catch ret "+t.toString());
      t.printStackTrace();
      return null;
    }
    if (dbg)
      System.out.println(Dbg.getTimerStr()+"run_dcNotify end r="+r);
    return r;
  }

  /**
   * Pending work of a sliced job; `CmDCBRunAFewAgain` calls its `resume`. It is replaced by
   * `PreemptiveRunAFew` when the scheduler reports more to do, by `PreemptiveReadData` between
   * forms of a file read, and by `PreemptiveReadDataFinished` at the end of a read.
   */
  static PreemptiveContext preemptiveContext = new PreemptiveContext();

  /**
   * Commands that change data raise `timestamp` before acting, so undo can step back over them;
   * pure queries leave it alone.
   */
  public final BArg dcNotify(BArg bArg)
  {
    if (dbg)
      Dbg.enableSome();
    if (Dbg.dcNotify)
      System.out.println(Dbg.getTimerStr()+"dcNotify: preTime="+timestamp+
			 "  "+bArg.toString());
    terminateDetectionCnt = 0;

    int command = bArg.command;

    switch(command) {

    // Goes straight to the attribute by form and attribute index; an index outside the arrays
    // yields `FAIL`.
    case BArg.CmDCBGetData:
      try {
        return ((Attr)((Form)subNode[bArg.form]).node[bArg.attr]).
	  cmDCBGetData2(bArg);
      } catch (ArrayIndexOutOfBoundsException e) {
	return BArg.FAIL;
      }
    case BArg.CmDCBCreateForm:
      timestamp++;
      return createForm(BArg.getMeta(bArg));
    case BArg.CmDCBDeleteForm:
    	timestamp++;
    	return cmDCBDeleteForm(bArg);
    case BArg.CmDCBCreateRoot:
      timestamp++;
      return cmDCBCreateRoot(bArg);
    case BArg.CmDCBDeleteRoot:
      timestamp++;
      return cmDCBDeleteRoot(bArg);
    // Mutating commands run on the section that `findSection` resolves. An `UndoException` rolls
    // back one step through `cmDCBUndo` with no parameter. Afterwards one slice of the scheduler
    // runs; when `runAFew` returns true on a non-failed command, the reply becomes
    // `CmDCBRunAFewAgain` and `PreemptiveRunAFew` continues the scheduler on the next call.
    case BArg.CmDCBEndlessAdd:
    case BArg.CmDCBEndlessClrList:
    case BArg.CmDCBEndlessDelete:
    case BArg.CmDCBEndlessInsert:
    case BArg.CmDCBReset:
    case BArg.CmDCBSendMessage:
    case BArg.CmDCBSetDefault:
    case BArg.CmDCBSetLock:
    case BArg.CmDCBReEvalOneAttr:
    case BArg.CmDCBRenumberInstance:
      {
				timestamp++;
				Meta m = BArg.getMeta(bArg);
				SectionEnv se = findSection(m);
				if (se != null  &&  se.section != null) {
					try {
						bArg = se.section.execCmd(bArg, se.env);
					} catch (UndoException u) {
						bArg = cmDCBUndo(new BArg(BArg.CmDCBUndo));
					}
				} else {
					if (dbg)
						System.out.println("** findSection failed");
					bArg = BArg.FAIL;
				}
				boolean schedulerFinished = false;
				if (wakeup != null && !evalStopped) schedulerFinished = wakeup.runAFew();
				if (bArg != BArg.FAIL && schedulerFinished) {
					preemptiveContext = new PreemptiveRunAFew();
					bArg = new BArg(BArg.CmDCBRunAFewAgain, this, new Env());
				}
				return bArg;
			}

    case BArg.CmDCBSetData:
      {
				timestamp++;
				Meta m = BArg.getMeta(bArg);
				SectionEnv se = findSection(m);
				if (se != null  &&  se.section != null) {
					// An untyped value that is neither nothing nor undefined is retyped to the
					// target attribute's type and reparsed from its string. For example, the
					// string "12" sent to an integer attribute arrives as an integer value.
					if (bArg.params[0].meta.type==Type.typeAny
					&& !bArg.params[0].value.isNothing()
					&& !bArg.params[0].value.isUndefined()) {
						Type t = ((Attr)se.section).type;
						bArg.params[0].meta.setType(t);
						bArg.params[0].value
						= t.parseValue(bArg.params[0].value.getString());
					}
					try {
						bArg = se.section.execCmd(bArg, se.env);
					} catch (UndoException u) {
						bArg = cmDCBUndo(new BArg(BArg.CmDCBUndo));
					}
				} else {
					if (dbg)
						System.out.println("** findSection failed");
					bArg = BArg.FAIL;
				}
				boolean schedulerFinished = false;
				if (wakeup != null && !evalStopped) schedulerFinished = wakeup.runAFew();
				if (bArg != BArg.FAIL && schedulerFinished) {
					preemptiveContext = new PreemptiveRunAFew();
					bArg = new BArg(BArg.CmDCBRunAFewAgain, this, new Env());
				}
				return bArg;
			}

    // Queries do not raise the clock or run the scheduler, and an `UndoException` here only yields
    // `FAIL`, with no rollback.
    case BArg.CmDCBGetDefault:
    case BArg.CmDCBGetMetaData:
    case BArg.CmDCBGetType:
    case BArg.CmDCBIsLocked:
    case BArg.CmDCBTreeTraverser:
      {
				Meta m = BArg.getMeta(bArg);
				SectionEnv se = findSection(m);
				BArg r;
				if (se != null  &&  se.section != null) {
					try {
						r = se.section.execCmd(bArg, se.env);
					} catch (UndoException u) {
						r = BArg.FAIL;
					}
				} else {
					if (dbg)
						System.out.println("** findSection failed");
					r = BArg.FAIL;
				}
				return r;
			}
    case BArg.CmDCBUndo:
      return cmDCBUndo(bArg);
    case BArg.CmDCBCutUndo:
      return cmDCBCutUndo(bArg);
    case BArg.CmDCBEnableUndo:
      return cmDCBEnableUndo(bArg);
    case BArg.CmDCBDisableUndo:
      return cmDCBDisableUndo(bArg);

    // read/write data
    case BArg.CmDCBWriteData:
      return writeData(bArg, bArg.getParam(0), bArg.getParam(1));
    case BArg.CmDCBReadHeader:
      return readHeader(bArg.getParam(0), bArg.getParam(1));

    case BArg.CmDCBReadOneField:
      if (dbg)
				System.out.println("calling readOneField");
      return readOneField(bArg.getParam(0), bArg.getParam(1));

    // Records the single form to read, then falls through to the full read; the local `command`
    // still holds the original command code.
    case BArg.CmDCBReadOneForm:
      formPath = bArg.getParam(0).path;
      bArg.command = BArg.CmDCBReadData;
    case BArg.CmDCBReadData:
      {
	timestamp++;
	return readData(command, bArg, bArg.getParam(0), bArg.getParam(1));
      }
    case BArg.CmDCBRunAFewAgain:
      return preemptiveContext.resume();
    case BArg.CmDCBDebugText:
      if (!bArg.params[0].value.getString().equals(""))
	System.out.println(BParam.getValueString(bArg.params[0]));
      return BArg.OK;

	// Echoes the request with the current clock appended as an int parameter.
	case BArg.CmDCBGetUndoTime:
	bArg.appendParam(new BParam(ValueInt.New(timestamp), Type.typeInt));
      return bArg;
    case BArg.CmDCBDebug:
      Dbg.enableSelected(bArg);
      dbg = Dbg.useDebug;
      return BArg.OK;
    // Wakes the observers of every loaded form but leaves running the queued wakeups to later
    // commands; it is refused while evaluation is stopped.
    case BArg.CmDCBReEvalAll:
      if (!evalStopped) {
          timestamp++;
          wakeAll();
          return BArg.OK;
      } else {
          return BArg.FAIL;
      }
    case BArg.CmDCBStopEvaluation:
      evalStopped = true;
      return ( BArg.OK );
    // Restarting evaluation immediately runs one scheduler slice and may answer
    // `CmDCBRunAFewAgain`.
    case BArg.CmDCBStartEvaluation:
      {
	evalStopped = false;
	boolean schedulerFinished = false;
	if (wakeup != null && !evalStopped) schedulerFinished = wakeup.runAFew();
	if (schedulerFinished) {
	  preemptiveContext = new PreemptiveRunAFew();
	  return new BArg(BArg.CmDCBRunAFewAgain, this, new Env());
	}
	return BArg.OK;
      }
    default:
      return BArg.FAIL;
    }
  }

	/**
	 * Returns `FAIL` for an unknown form name. Otherwise it builds a form meta with attribute and
	 * row set to -1.
	 */
	private final BArg createForm(int rootNo, String formName, int inst) {
		int formIndex = getFormIndex(formName);
		BArg bArg = BArg.FAIL;
		if (formIndex >= 0) {
			bArg = createForm(new Meta(rootNo, formIndex, -1, inst, -1));
		}
		return bArg;
	}

	/**
	 * Needs a form index inside `subNode` and an instance of at least 1, otherwise it returns
	 * `FAIL`. The first time a form is used it is loaded, its references are built, and instance 0
	 * is created and evaluated under a fresh scheduler with evaluation forced on. The previous
	 * scheduler and stop flag are then restored, and only afterwards is the requested instance
	 * created. Later calls skip that set-up.
	 */
	private final BArg createForm(Meta meta) {
		long time = 0;
		if (Dbg.time) {
			time = System.currentTimeMillis();
		}
		if (Dbg.dcNotify && Dbg.verbose) {
			System.out.println("DomKnow.createForm meta=" + meta);
		}
		BArg bArg = BArg.FAIL;
		if (meta.form >= 0 && meta.form < subNode.length && meta.inst >= 1) {
			if (subNode[meta.form] == null) {
				initiateForm = true;
				boolean oldEvalStopped = evalStopped;
				evalStopped = false;
				Wakeup oldWakeup = wakeup;
				// A separate scheduler keeps the set-up wakeups of the new form apart from work
				// already queued, and `run()` below drains them completely before the old one is
				// restored.
				wakeup = new Wakeup();

				if (Dbg.dcNotify && Dbg.verbose) {
					System.out.println("DomKnow.createForm before loadForm");
				}
				loadForm(meta.form);
				if (Dbg.dcNotify && Dbg.verbose) {
					System.out.println("DomKnow.createForm after loadForm");
				}

				if (Dbg.nodeNo) {
					System.out.println(
						"nodeNo.length="
							+ ((Form) subNode[meta.form]).node.length);
				}
				if (Dbg.nodeNo) {
					for (int i = 0; i < ((Form) subNode[meta.form]).node.length;
						i++) {
						System.out.print(
							subNodeName[meta.form] + ".node[" + i + "]=");
						if (((Form) subNode[meta.form]).node[i] != null) {
							System.out.println(
								((Form) subNode[meta.form]).node[i].path(
									new Env()));
						} else {
							System.out.println("null");
						}
					}
				}
				long dt1 = 0;
				if (Dbg.time) {
					dt1 = (System.currentTimeMillis() - time);
				}
				if (Dbg.time) {
					System.out.println(Dbg.getTimerStr()+"cmDCBCreateForm loadForm: dt1=" + dt1);
				}
				subNode[meta.form].buildRef();
				long dt2 = 0;
				if (Dbg.time) {
					dt2 = (System.currentTimeMillis() - time);
				}
				if (Dbg.time) {
					System.out.println(Dbg.getTimerStr()+
						"cmDCBCreateForm loadForm: dt1=" + dt1 + " buildRef: dt2=" + dt2);
				}
				if (Dbg.dcNotify && Dbg.verbose) {
					System.out.println(Dbg.getTimerStr()+
						"DomKnow.createForm before Form.cmDCBCreateForm 0");
				}
				((Form) subNode[meta.form]).cmDCBCreateForm(meta.root, 0);
				if (Dbg.dcNotify && Dbg.verbose) {
					System.out.println(Dbg.getTimerStr()+
						"DomKnow.createForm after Form.cmDCBCreateForm 0");
				}
				((Form) subNode[meta.form]).setInstanceNo(
					new Env(meta.root),
					new int[0]);
				wakeup.run();
				initiateForm = false;
				wakeup = oldWakeup;
				evalStopped = oldEvalStopped;

				if (Dbg.dcNotify && Dbg.verbose) {
					System.out.println(
						Dbg.getTimerStr()+"DomKnow.createForm before Form.cmDCBCreateForm "
							+ meta.inst);
				}
				bArg =
					((Form) subNode[meta.form]).cmDCBCreateForm(
							meta.root,
							meta.inst);
				if (Dbg.dcNotify && Dbg.verbose) {
					System.out.println(
						Dbg.getTimerStr()+"DomKnow.createForm after Form.cmDCBCreateForm "
							+ meta.inst);
				}
			} else {
				bArg =
					((Form) subNode[meta.form]).cmDCBCreateForm(
							meta.root,
							meta.inst);
			}
		}
		return bArg;
	}

	/**
	 * Exact, case-sensitive match in `subNodeName`; -1 when the name is not found.
	 */
	private final int getFormIndex(String formName) {
		for (int i = 0; i < subNodeName.length; i++) {
			if (subNodeName[i].equals(formName)) {
				return i;
			}
		}
		return -1;
	}

  /**
   * Deletes one instance, then checks every root number. The form is unloaded only when no root
   * has an instance left, so a form still used by another root stays loaded.
   */
  public final BArg cmDCBDeleteForm(BArg bArg) {
    Meta meta = BArg.getMeta(bArg);
    if (dbg) System.out.println("Deleting Form: " + subNodeName[meta.form]);

    if (subNode[meta.form] != null) {
			Form form = (Form) subNode[meta.form];
			Env env = new Env(meta.root, form, meta.inst);
			BArg bArgReturn = ((Form)subNode[meta.form]).cmDCBDeleteForm(bArg, env);
			// the form is unloaded when no root-no has any instance of it left
			boolean noInstances = true;
			int[] myRootNo;
			myRootNo = rootNo;
			for (int i = 0; i < myRootNo.length; i++) {
				Env rEnv = new Env(myRootNo[i]);
				if (((Form)subNode[meta.form]).getInstanceNo(rEnv).length > 0) {
					noInstances = false;
					break;
				}
			}
			if (noInstances) {
				if (dbg) System.out.println("Deleted Form: " + subNodeName[meta.form] + " Unloaded");
				unloadForm(meta.form);
			}
			return bArgReturn;
    }
    else return BArg.FAIL;
  }

  /**
   * With a single parameter, a negative value steps back relative to now and a non-negative value
   * jumps to that absolute time; out-of-range values leave the clock unchanged. Without a usable
   * parameter it steps back by 1. For example, from 10: -3 gives 7, -12 keeps 10, 4 gives 4, 15
   * keeps 10, and no parameter gives 9. In every case the undo is then propagated through the
   * tree, and at time zero it fails.
   */
  public final BArg cmDCBUndo(BArg bArg)
  {
    if (timestamp > 0) {
      if (bArg != null  &&  bArg.paramLength() == 1) {
	Value v = BParam.getValue(bArg.getParam(0));
	if (!v.isNothing()  &&  !v.isUndefined()) {
	  int i = v.getInt();
	  if (i < 0) {
	    if (timestamp >= -v.getInt())
	      timestamp += i;
	  }
	  else {
	    if (i <= timestamp)
	      timestamp = i;
	  }
	} else timestamp--;
      } else timestamp--;

      traverse(new BArg(BArg.CmDCBUndo), new Env(bArg.root));
      return BArg.OK;
    } else {
      System.out.println("DomKnow::cmDCBUndo: UNDO at time zero");
      return BArg.FAIL;
    }
  }
    
  public final BArg cmDCBCutUndo(BArg bArg)
  {
    traverse(new BArg(BArg.CmDCBCutUndo), new Env(bArg.root));
    return BArg.OK;
  }
    
  public final BArg cmDCBEnableUndo(BArg bArg)
  {
    // Enabling undo opens a new clock step first, so later undos can stop at this point.
    timestamp++;
    traverse(new BArg(BArg.CmDCBEnableUndo), new Env(bArg.root));
    return BArg.OK;
  }
    
  public final BArg cmDCBDisableUndo(BArg bArg)
  {
    traverse(new BArg(BArg.CmDCBDisableUndo), new Env(bArg.root));
    return BArg.OK;
  }
    
  public final BArg cmDCBCreateRoot(BArg bArg)
  {
    if (createRoot(BArg.getMeta(bArg).root))
      return BArg.OK;
    else return BArg.FAIL;
  }

  /**
   * Appends the number to a new, longer copy of the array and stamps the change time; a number
   * that already exists is refused with false.
   */
  final boolean createRoot(int no) {
    if (!rootNoExist(no)) {
      int[] rootNo2 = rootNo;
      rootNo = new int[rootNo2.length+1];
      System.arraycopy(rootNo2, 0, rootNo, 0, rootNo2.length);
      rootNo[rootNo2.length] = no;
      rootNoTimestamp = DomKnow.timestamp;
      return true;
    } else return false;
  }

  /**
   * Removing the only root clears every form slot directly, without `unloadForm`, and starts a
   * fresh scheduler. Otherwise each loaded form deletes that root's instances, and the array is
   * rebuilt without the number; forms stay loaded even if no instance remains.
   */
  public final BArg cmDCBDeleteRoot(BArg bArg)
  {
    int no = BArg.getMeta(bArg).root;
    if (dbg) System.out.println("DomKnow::cmDCBDeleteRoot() removing no ="+no);

    if (rootNoExist(no)) {
      rootNoTimestamp = DomKnow.timestamp;
      if (rootNo.length == 1) {
        rootNo = new int[0];
        for(int i = 0; i < subNode.length; i++) {
          subNode[i] = null;
        }
        wakeup = new Wakeup();
        return BArg.OK;
      }
      Env env = new Env(no);
      for(int i = 0; i < subNode.length; i++) {
	if (subNode[i] != null) {
          ((Form)subNode[i]).cmDCBDeleteForm(
                           new BArg(BArg.CmDCBDeleteForm, subNode[i], env), env);
	}
      }

      int[] rootNo2 = rootNo;
      rootNo = new int[rootNo2.length-1];
      int k = 0;
      for(int i = 0; i < rootNo2.length; i++) {
	if (rootNo2[i] != no) rootNo[k++] = rootNo2[i];
      }
      return BArg.OK;
    } else return BArg.FAIL;
  }

  public abstract void loadForm(int objectID);
  public abstract void unloadForm(int objectID);

  /**
   * Wakes the form-level dependency observers of each loaded form under the default environment.
   */
  public void wakeAll() {
    for (int i = 0; i < subNode.length; i++) {
      Form form = (Form)subNode[i];
      if (form != null) form.__FormDep.wakeObservers(Env.deflt);
    }

  }

  /**
   * Negative coordinates stand for "all". A root below 0 repeats the call for each root, an
   * instance below 0 for each instance of the form in that root, and a row below 0 in a table for
   * each row, and only fully specified wakeups are queued. For example, with roots {1, 2}, wake(p,
   * a, -1, 3, 0) queues (1, 3, 0) and (2, 3, 0).
   */
  public void wake(Attr parent,
		   int eventAttrNo,
		   int root,
		   int inst,
		   int row) {
    if (eventAttrNo == -1) {
      // No-one listens to this attribute
      return;
    }

    if (root < 0) {
      // wakeup of all root-nos: wake each existing root-no
      for (int j=0; j<rootNo.length; j++) {
	wake(parent,eventAttrNo,droot.rootNo[j],inst,row);
      }
      return;
    }

    if (inst < 0) {
      // wakeup of a whole root-no: wake each existing instance
      Form parentForm = parent.formRoot;
      if (parentForm != null) {
	int[] instanceNoList = parentForm.getInstanceNo(new Env(root));
	for (int i=0; i<instanceNoList.length; i++) {
	  wake(parent,eventAttrNo,root,instanceNoList[i],row);
	}
      }
      return;
    }

    if (row < 0 && parent.endlessParent != null) {
      // wakeup of a whole table: wake each row; an unknown row count
      // falls through to a single wakeup
      int rowCount = parent.getRowCnt(new Env(root, inst, row));
      if (rowCount >= 0) {
	for (int i=0; i<rowCount; i++) {
	  wake(parent,eventAttrNo,root,inst,i);
	}
	return;
      }
    }

    if (Dbg.wakeup) {
      Env fullEnv = new Env(root);
      fullEnv.inst = inst;
      fullEnv.row = row;
      String eventPath;
      if (parent != null) {
        eventPath = parent.path(fullEnv);
      } else {
        eventPath = "Unloaded form";
      }
      System.out.println(Dbg.getTimerStr()+"Root.wakeup attr= "+eventPath+':'+
      Integer.toHexString(eventAttrNo)+'('+root+','+inst+','+row+')');
    }


    wakeup.wake(parent,eventAttrNo,root,inst,row);
  }

  public static final void setDebug(boolean on) {
    dbg = on;
    if (dbg) Dbg.enableSome(); else Dbg.disableSome();
    System.out.println("debug = "+on);
  }
  public static final void setBinary(boolean binary) {
  }
  /**
   * Picks the type matching the value's class; any other class maps to `typeAny`, which later code
   * treats as needing a parse.
   */
  private final Type hackType(Value v) {
    Type type;
    if (v instanceof ValueDate) {
      type = Type.typeDate;
    } else if (v instanceof ValueDouble) {
      type = Type.typeDouble;
    } else if (v instanceof ValueInt) {
      type = Type.typeInt;
    } else if (v instanceof ValueSsn) {
      type = Type.typeSsn;
    } else if (v instanceof ValueString) {
      type = Type.typeString;
    } else {
      type = Type.typeAny;
    }
    return type;
  }

  /**
   * Null-safe string equality in which two nulls count as equal.
   */
  private final boolean eqStr(String a, String b) {
    if (a == null) return (b==null);
    return (b != null  &&  a.equals(b));
  }

  /**
   * Cleared before each file read or write and checked when the operation ends, so any I/O failure
   * reported during it turns the result into `FAIL`.
   */
  public static boolean ioError     = false;


  /**
   * Returns the current timestamp
   */
  public static final int getTimestamp() {
    return DomKnow.timestamp;
  }


  /**
   * Scans one form instance of the file for a single field. The field matches on page, row, field
   * and attribute name (defaulting to `BArg.valueName`); group and endless names are compared only
   * when given, so null or empty matches any. The result holds that one value, or `FAIL` when the
   * form or field is absent, and the stream is closed in every case.
   */
  private final BArg readOneField(BParam fileName, BParam context) {
    BArg r = BArg.FAIL;
    
    
    if (dbg) System.out.println("readOneField: starts");

    File fn = new File(BParam.getValueString(fileName));
    String ctxt = BParam.getValueString(context);
    FilePath fp = fileName.path;
    if (fp.attr == null) fp.attr = BArg.valueName;

    try {
      in = FileBinP.openFileRead(fn, ctxt);
    } catch(ParseError e) {
      if (dbg) System.out.println("readOneField: parse error");
      return BArg.FAIL;
    } catch(IOException e) {
      if (dbg) System.out.println("readOneField: IO exception");
      return BArg.FAIL;
    }
    ioError = false;
    // Breaking out of this labelled block leaves `r` as `FAIL`.
    search: try {
      if (dbg) System.out.println("readOneField: start "+
				  BParam.getValueString(fileName)+' '+fp.toString());
      in.getHeader();
      if (in.seekTo(fp.form, fp.inst)) {
      in.getNo(new StringBuffer());
      if (dbg) System.out.println("found form");

      // Flags filled by `getValueF`: index 0 marks a value kept as a string, index 1 a
      // value-attribute entry, index 2 the end of the form, and index 3 a boolean. Slot 2 is not
      // reset because reaching it ends the loop.
      boolean[] noFormArg = new boolean[1];
      boolean[] attrNL = new boolean[4];
      Value v;
      FilePath p;
      do {
	attrNL[0] = false;
	attrNL[1] = false;
	attrNL[3] = false;
	v = in.getValueF("?", noFormArg, null, attrNL, true);
	// end of form or read error: the field was not found
	if (attrNL[2]  ||  ioError) break search;
	p = in.getFilePath();
	if (dbg)
	  System.out.println("at pos "+p.toString());
      } while (!(p.page == fp.page  &&  p.row == fp.row  &&  p.field == fp.field
	    &&  (fp.group == null  || eqStr(fp.group, "")
		 || eqStr(p.group, fp.group))
	    &&  (fp.endless == null  || eqStr(fp.endless, "")
		 || eqStr(p.endless, fp.endless))
	    &&  eqStr(p.attr, fp.attr)
	    ));
	  r = new BArg(BArg.CmDCBReadOneField);

	  if (dbg) System.out.println("found value "+v.toString());

	  Type type;
	  if (attrNL[0]) {
	    String str = v.getString();
	    // A 15-character string starting with "<<" becomes an ssn value built from the 11
	    // characters after the marker; the last two characters are dropped.
	    if (str.length() == 15  &&  "<<".equals(str.substring(0, 2))) {
	      type = Type.typeSsn;
	      v = new ValueSsn(str.substring(2, 13));
	    } else type = Type.typeAny;
	  } else if (attrNL[3]) {
	    type = Type.typeBool;
	  } else {
	    type = hackType(v);
	  }
	  r.appendParam(v, noFormArg[0], type);
      }
    } finally {
      in.close();
      in = null;
    }
    if (dbg) System.out.println("readOneField returns "+r.toString());
    return r;
  }


  /**
   * Returns one int parameter per table-of-contents entry, each carrying that entry's form and
   * instance in its path, or `FAIL` when the file has no table of contents.
   */
  private final BArg readHeader(BParam fileName, BParam context) {
    BArg r = BArg.FAIL;
    
    File fn = new File(BParam.getValueString(fileName));
    String ctxt = BParam.getValueString(context);
    FilePath fp = fileName.path;

    try {
      in = FileBinP.openFileRead(fn, ctxt);
    } catch(ParseError e) {
      return BArg.FAIL;
    } catch(IOException e) {
      return BArg.FAIL;
    }
    ioError = false;
    try {
      if (dbg) System.out.println("READ header "+
				  BParam.getValueString(fileName));
      in.getHeader();

      FileTOCEntry [] toc = in.getTOC();
      if (toc != null) {
	if (dbg) System.out.println("TOC size "+toc.length);
	r = new BArg(BArg.CmDCBReadHeader);
	for (int i=0; i<toc.length; i++) {
	  BParam bparam = new BParam(Type.typeInt);
	  bparam.path = new FilePath(toc[i].form, toc[i].inst);
	  r.appendParam(bparam);
	}
      }
      return r;
    } finally {
      in.close();
      in = null;
    }
  }

  /**
   * Opens `out`, lets the resolved section write (the root itself when the form index is
   * negative), and closes the stream even if writing throws. Any I/O error gives `FAIL`; otherwise
   * one scheduler slice runs, as for other mutating commands.
   */
  private final BArg writeData(BArg bArg, BParam fileName, BParam context) {
    if (Dbg.fileIO)
      System.out.println("WriteData "+BParam.getValueString(fileName).toString()+' '+
				  BParam.getValueString(context).toString());

    File fn = new File(BParam.getValueString(fileName));
    String ctxt = BParam.getValueString(context);
    try {
      out = FileBinP.openFileWrite(fn, ctxt);
    } catch (IOException e) {
      return BArg.FAIL;
    }
    if (Dbg.fileIO) System.out.println("WRITE starts "+bArg.toString()+
				  BParam.getValueString(fileName));
    BArg r = BArg.FAIL;
    ioError = false;
    try {
      Meta meta = BArg.getMeta(bArg);
      SectionEnv se = findSection(meta);
      if (se != null  &&  se.section != null) {
	r = se.section.execCmd(bArg, se.env);
      } else {
	if (Dbg.fileIO) System.out.println("** findSection failed");
      }
    } finally {
      if (Dbg.fileIO) System.out.println("WRITE ends");
      out.close();
      out = null;
    }
    if (ioError) return BArg.FAIL;
    boolean schedulerFinished = false;
    if (wakeup != null && !evalStopped) schedulerFinished = wakeup.runAFew();

    if (r != BArg.FAIL && schedulerFinished) {
      preemptiveContext = new PreemptiveRunAFew();
      r = new BArg(BArg.CmDCBRunAFewAgain, this, new Env());
    }
    return r;
  }

  /**
   * A plain `OK` or `FAIL` from the section finishes at once through `readData_finished`. Any
   * other reply, normally `CmDCBRunAFewAgain`, leaves `in` open for the slices that follow. If an
   * exception escapes while `r` is still `OK` or `FAIL`, including before it was ever assigned,
   * the read is finished instead of rethrowing.
   */
  private final BArg readData(
      int outerCommand, BArg bArg, BParam fileName, BParam context) {
    File fn = new File(BParam.getValueString(fileName));
    String ctxt = BParam.getValueString(context);
    try {
      in = FileBinP.openFileRead(fn, ctxt);
    } catch(ParseError e) {
        return BArg.FAIL;
    } catch(IOException e) {
        return BArg.FAIL;
    }
    if (dbg) System.out.println("READ starts "+BParam.getValueString(bArg.getParam(0)));
    BArg r = BArg.FAIL;
    ioError = false;
    try {
      Meta meta = BArg.getMeta(bArg);
      SectionEnv se = findSection(meta);
      if (se != null  &&  se.section != null) {
	try {
	  r = se.section.execCmd(bArg, se.env);
	}
	catch (UndoException e) {
	  r = cmDCBUndo(new BArg(BArg.CmDCBUndo));
	}
      } else {
	if (dbg) System.out.println("** findSection failed");
      }
    } catch(Throwable t) {
      if (r == BArg.OK  ||  r == BArg.FAIL) {
	if (Dbg.fileIO) System.out.println("READ ends "+r.toString());
        boolean error = false;
	if (r == BArg.FAIL) error = true;
	preemptiveContext = new PreemptiveReadDataFinished(error);
	return readData_finished();
      }
      throw t;
    }
    if (r == BArg.OK  ||  r == BArg.FAIL) {
	if (Dbg.fileIO) System.out.println("READ ends "+r.toString());
        boolean error = false;
	if (r == BArg.FAIL) error = true;
	preemptiveContext = new PreemptiveReadDataFinished(error);
	return readData_finished();
    }
    return r;
  }

  /**
   * Expects `preemptiveContext` to be a `PreemptiveReadDataFinished`. It closes the input and
   * clears `formPath` before checking for errors, so both are reset even on failure.
   */
  final BArg readData_finished() {
    if (Dbg.fileIO) System.out.println("READ does finally end.");
    in.close();
    in = null;
    formPath = null;
    if (ioError  ||  ((PreemptiveReadDataFinished) preemptiveContext).fail) {
    	return BArg.FAIL;
    }
    boolean schedulerFinished = false;
    if (wakeup != null && !evalStopped) schedulerFinished = wakeup.runAFew();

    if (schedulerFinished) {
      preemptiveContext = new PreemptiveRunAFew();
      return new BArg(BArg.CmDCBRunAFewAgain, this, new Env());
    }
    return BArg.OK;
  }

  /**
   * A form index in range with attribute 0 or 1 selects the form itself; a larger attribute index
   * is resolved by the form. A negative form index selects the root, and an index past the end
   * yields null. For example, form 2 with attribute 5 goes to form 2's `findSection`.
   */
  final SectionEnv findSection(Meta meta) {
    if (meta.form >= 0  &&  meta.form < subNode.length) {
      if (meta.attr <= 1) {
	if (subNode[meta.form] != null) {
	  return new SectionEnv(subNode[meta.form], new Env(meta.root,
				      (Form)subNode[meta.form], meta.inst));
	} else return null;
      }
      if (subNode[meta.form] != null) {
	return ((Form)subNode[meta.form]).findSection(meta);
      }
      else return null;
    }
    if (meta.form < 0) {
      return new SectionEnv(this, new Env(meta.root));
    }
    else return null;
  }

  /**
   * With a root number in `env`, it lists the loaded forms of that root as form metas; otherwise
   * it lists every root. A single request parameter is echoed first.
   */
  final BArg cmDCBGetMetaData(BArg bArg, Env env)
  {
    if (dbg) System.out.println(Dbg.getTimerStr()+"DomKnow.cmDCBGetMetaData");
    BArg r = new BArg(BArg.CmDCBGetMetaData, this, env);
    if (bArg.paramLength() == 1)
      r.appendParam(bArg.getParam(0));
    
    if (env.isRootNoUsed()) {
      for (int i = 0; i < subNode.length; i++) {
        if (subNode[i] != null)
          r.appendParam( BParam.mkBParam(new Meta(env.getRootNo(), i, -1, -1,
					   -1, Meta.MetaForm)) );
      }
      return r;
    }
    for (int i = 0; i < rootNo.length; i++) 
      r.appendParam(BParam.mkBParam(new Meta(rootNo[i], -1, -1, -1, -1, 
					     Meta.MetaRoot))  );

    return r;
  }


  /**
   * Parses "[root|?] name [inst|?]" into a form meta with attribute 1. For example, "" gives
   * `MetaNone`, "3" gives root 3, "3 Tax 2" gives root 3 and instance 2, and "Tax" gives root -1
   * and instance -1. Extra tokens or an unknown name return null, and a non-numeric instance token
   * throws.
   */
  public final Meta findForm(String path) {
    if (path.equals("")) return new Meta(-1, -1, -1, -1, -1, Meta.MetaNone);
    StringTokenizer st = new StringTokenizer(path);
    String str = st.nextToken();
    int root = -1;
    boolean noRootNo = false;
    if (str.compareTo("?") == 0) {
      root = -1;
      str = st.nextToken();
      noRootNo = true;
    } else { 
      try {
	root = Integer.parseInt(str);
      } catch(Exception e) {
	noRootNo = true;
      }
    }
    if (!noRootNo) {
      if (!st.hasMoreTokens()) return new Meta(root, -1, -1, -1, -1, Meta.MetaRoot);
      str = st.nextToken();
    }
    String name = str;

    int inst;
    if (st.hasMoreTokens()) {
      String str1 = st.nextToken();
      if (!str1.equals("?")) inst = Integer.parseInt(str1);
      else inst = -1;
    } else inst = -1;
    if (st.hasMoreTokens()) return null;

    Integer i = (Integer) subNodeTable.get(name);
    if (i != null) {
      return new Meta(root, i.intValue(), 1, inst, -1, Meta.MetaForm);
    } else return null;
  }
  
  public final int findFormIndex(Section form) {
    for (int i=0; i<subNode.length; i++) {
      if (subNode[i] == form) return i;
    }
    return -1;
  }

  /**
   * Copies each form attribute's priority from `globalPrio`, skipping entries of -1.
   */
  final void setPriorities(int formNo) {
    if (dbg)
      System.out.println("DomKnow.setPriorities: formNo="+formNo);
    int[] prio = globalPrio[formNo];
    int length = prio.length;
    Form form = (Form) subNode[formNo];
    for (int i = 0; i < length; i++) {
      int p = prio[i];
      if (p != -1) form.attr[i].prio = p;
    }
    if (dbg)
      System.out.println("DomKnow.setPriorities Done");
  }

  /**
   * An empty path means the root itself. A numeric first token must name an existing root, or null
   * is returned; a root number alone selects the root. A non-numeric first token is taken as the
   * form name with root -1. The named form must already be loaded, and it resolves the remaining
   * tokens.
   */
  public final SectionEnv findPath(String path) {
    if (path.equals("")) return new SectionEnv(this, new Env());
    StringTokenizer st = new StringTokenizer(path);
    String str = st.nextToken();
    if (dbg)
      System.out.println(Dbg.getTimerStr()+"DomKnow.findpath(): "+path);
    if (dbg)
      System.out.println(Dbg.getTimerStr()+"DomKnow.findpath(): nt="+str);
    int root = -1;

    if (str.compareTo("?") != 0) {
      try {
	root = Integer.parseInt(str);
	if (dbg)
	  System.out.println(Dbg.getTimerStr()+"DomKnow.findpath(): root="+root+
			     (rootNoExist(root) ? " exists"
							      : " not exists" ) );
	if (rootNoExist(root)) {
	  if (!st.hasMoreTokens()) {
	    return new SectionEnv(this, new Env(root));
	  } 
	  else str = st.nextToken();
	} else return null;
      } catch(Exception e) { }
    } else str = st.nextToken();

    if (str == null) return null;

    for (int i = 0; i < subNodeName.length; i++) {
      if (subNodeName[i].equals(str)) {
	if (subNode[i] == null) return null;
	return subNode[i].findPath(st, str, new Env(root));
      }
    }
    return null;
  }

  public final String path(Env env) {
    String s = "";
    if (env.isRootNoUsed()) s += Integer.toString(env.getRootNo());
    return s;
  }

  /**
   * Falls back to "root name inst" when no section is found, for example "3 Tax 2", omitting
   * negative parts; it returns "" for an out-of-range form.
   */
  public final String path(Meta meta) {
      SectionEnv env = findSection(meta);
    String r;

    if (env != null) {
      r = env.section.path(env.env);
    } else {
      r = "";
      if (meta.form >= 0  &&  meta.form < subNode.length) {
	r += (meta.root >= 0  ? Integer.toString(meta.root)+' ' : "") +
	      subNodeName[meta.form] +
	      (meta.inst >= 0  ? (" "+Integer.toString(meta.inst)) : "");
      }
    }
    return r;
  }

  /**
   * Without a root number in `env`, the traversal repeats once per root on a copy of the
   * environment.
   */
  public void traverse(BArg bArg, Env env)
  {
    if (dbg)
      System.out.println("Root::traverse: path="+path(env));
    if (!env.isRootNoUsed()) {
      int[] myRootNos = rootNo;
      for (int i = 0; i < myRootNos.length; i++) {
	Env newEnv = new Env(env);
	newEnv.setRootNo(myRootNos[i]);
	super.traverse(bArg, newEnv);
      }
    } else { 
      super.traverse(bArg, env);
    }
  }    

  static final void closeInAndOut() {
    if (in != null) {
      in.close();
      in = null;
    }
    if (out != null) {
      out.close();
      out = null;
    }
  }

 	/**
 	 * Writes the file header, then each root's data (or only the root in `env`), then a closing
 	 * end marker.
 	 */
 	final BArg cmDCBWriteData(BArg bArg, Env env)
  {
    out.putHeader();
    if (Dbg.fileIO)
      System.out.println("cmDCBWriteData "+env.toString()+' '+rootNo.length);
    if (!env.isRootNoUsed()) {
      for (int i = 0; i < rootNo.length; i++) {
	Env newEnv = new Env(env);
	newEnv.setRootNo(rootNo[i]);
	super.cmDCBWriteData(bArg, newEnv);
      }
    }
    else super.cmDCBWriteData(bArg, env);

    out.putEndMarker(this);

    return BArg.OK;
  }

  /**
   * Per-root write hooks: the root number before the root's data and an end marker after it.
   */
  void thisCmDCBWriteData(BArg bArg, Env env) {
    out.putRootNo(env.getRootNo());
  }
  void thisCmDCBWriteDataPost(BArg bArg, Env env) {
    out.putEndMarker(this);
  }

  /**
   * A version mismatch is first offered to the converter along with the file's version, and
   * rejection fails the read. A negative root record means there is no data, which counts as `OK`.
   * A record not named "Root" is a parse error. Since `env` carries a root here, the first root
   * record is returned through `readOneRoot`, and the data goes into `env`'s root rather than the
   * number stored in the file.
   */
  final BArg cmDCBReadData(BArg bArg, Env env)
  {
    boolean samevers;

    samevers = in.getHeader();

    if (!samevers) {
      BArg convBArg = new BArg(BArg.CmNfBDoConvert, BArg.getMeta(bArg));
      convBArg.appendParam(BParam.mkBParam(in.getVersion()));
      BArg r = ConvCallback(convBArg);
      if (r == null) return BArg.FAIL;
    }
    if (env.isRootNoUsed()) {
      if (Dbg.fileIO) System.out.println("Read single root");
      BArg r;
      do {
        StringBuffer s = new StringBuffer();
        int no = in.getNo(s);
        if (Dbg.fileIO)
	  System.out.println("got rootno="+no+' '+s.toString());
        if (no < 0) return BArg.OK;
        if (!s.toString().equals("Root")) throw new ParseError();
        if (env.isRootNoUsed()) {
	  return readOneRoot(bArg, env, samevers);
        }
        env.setRootNo(no);
        r = readOneRoot(bArg, env, samevers);
      } while (r == BArg.OK);
      return r;
    } else {
      if (Dbg.fileIO) System.out.println("Read multiple root");
        throw new RuntimeError("Read multiple root not implemented");
    }
  }

  /**
   * Records whether the scheduler was empty and no form was loaded, stops evaluation, and makes
   * sure the root exists. When only one form is wanted, it seeks to that form and fails if it is
   * absent. It then stores a `PreemptiveReadData` and answers `CmDCBRunAFewAgain`, so the forms
   * are read in later slices.
   */
  final BArg readOneRoot(BArg dcBarg, Env env, boolean samevers) {
    boolean schedulerEmpty = wakeup.isEmpty();
    boolean oldEvalStopped = evalStopped;
    evalStopped = true;//  prevent wakeup from running

    for (int i = 0; i < subNode.length && schedulerEmpty; i++) {
      if (subNode[i] != null) schedulerEmpty = false;
    }
    createRoot(env.getRootNo());
    if (Dbg.fileIO)
        System.out.println("Reading root["+env.getRootNo()+']');

	if (formPath != null) {
          if (Dbg.fileIO)
            System.out.println("Reading form "+formPath.form+' '+formPath.inst);
	  if (!in.seekTo(formPath.form, formPath.inst)) {
	    evalStopped = oldEvalStopped;
	    return BArg.FAIL;
	  }
	}
    {
			// The copied request carries only the file name and context parameters into the stored
			// state.
			BArg returnBArg = new BArg(dcBarg.command, dcBarg.root, dcBarg.form, dcBarg.attr, dcBarg.inst, dcBarg.row, null );
			returnBArg.appendParam(dcBarg.getParam(0));
			returnBArg.appendParam(dcBarg.getParam(1));
      dcBarg = returnBArg;
    }
    // the forms are read one by one in readOneRoot_nextForm()
    preemptiveContext = new PreemptiveReadData(false, true, dcBarg,
       new Env(env), samevers, oldEvalStopped, schedulerEmpty, false );
    return new BArg(BArg.CmDCBRunAFewAgain, this, new Env());
  }


  /**
   * Reads one form record per call; a negative instance number means the root has no more forms.
   * With matching versions, the form instance is created and reads its own data. With differing
   * versions, the converter decides per form and per page how each value is placed, and a form
   * that cannot be created is skipped up to its end marker.
   */
  final BArg readOneRoot_nextForm() {
      PreemptiveReadData pc = (PreemptiveReadData) preemptiveContext;
      BArg               bArg = pc.arg;
      Env                env = pc.env;
      boolean            samevers = pc.samevers;
      boolean            schedulerEmpty = pc.ignoreWakeup;

	int formIndex;
	Type type;
	Value v;
	FilePath p;
	int newPage;
	StringBuffer formName = new StringBuffer();
	boolean moreData = true;
	BArg r = BArg.OK;
	Env newEnv = new Env(env);
			int newFormInstNo = in.getNo(formName);
			if (Dbg.fileIO && Dbg.verbose)
				System.out.println("got instno=" + newFormInstNo + ' ' + formName.toString());
			if (newFormInstNo < 0) {
				moreData = false;
			} else {
				newEnv.root = env.root;
				newEnv.inst = newFormInstNo;

				terminateDetectionReset();
				differentVersions:
				if (!samevers) {
					// different versions
					int oldPage = -1;

					formIndex = getFormIndex(formName.toString());
					// A conversion always keeps the wakeups queued during the read.
					schedulerEmpty = false;
					if (Dbg.fileIO) System.out.println("different versions");
					BArg convBArg =
						new BArg(
								BArg.CmDCBCreateForm,
								newEnv.root,
								formIndex,
								0,
								newEnv.inst,
								0,
								null);
					BParam formRowNo =
						new BParam(ValueInt.New(0), Type.typeInt);
					FilePath formp = in.getFilePath();
					formp.root = env.getRootNo();
					formRowNo.setPath(formp);
					convBArg.appendParam(formRowNo);
					if (Dbg.fileIO)
						System.out.println("Convert form: " + formName.toString() + " page=" + formp.page);
					boolean lookForForm = false;
					if (ConvCallback(convBArg) != null) {      // the converter accepted the form
						lookForForm = false;
						r = createForm(env.getRootNo(), formName.toString(), newFormInstNo);
						if ( r == BArg.FAIL && formPath != null ) {
							schedulerEmpty = false;
							if (formIndex >= 0) {
								Form form = (Form) subNode[formIndex];
								// Used for single-form reads: while creation fails, the next
								// instance number is tried as long as `goodInstanceNo` allows it.
								// For example, if instance 1 cannot be created, instance 2 is
								// tried next.
								while (r == BArg.FAIL && form.goodInstanceNo(
									env.getRootNo(),
									++newFormInstNo)) {
									r = createForm(env.getRootNo(), formName.toString(), newFormInstNo);
								}
							}
						}
						if (Dbg.fileIO)
							System.out.println(
								"[version] createForm("+ env.getRootNo()+ ", "+ formName.toString()+ ", "+ newFormInstNo+ ")="+ r.toString());
						if (r != BArg.FAIL ) {
							newEnv.formRoot = (Form) droot.subNode[formIndex];
						} else { 
							System.out.println("//Unknow form name=" + formName.toString());
							// skip the data of the unknown form
							boolean[] attrNL;
							do {
								attrNL = new boolean[4];
								in.getValueF("?", new boolean[1], Type.typeString, attrNL, true);
							} while (!attrNL[2]);
							if (Dbg.fileIO) 
								System.out.println("//Has skipped unknown form=" + formName.toString());
							r = BArg.OK;
							break differentVersions;
						}
						
					} else {
						// Application is responsible for createform
						lookForForm = true;
						if (Dbg.fileIO) System.out.println("Application is responsible for createform");
					}
					boolean toBeConverted = true;
					// Reads values until the end-of-form flag is set; null values are skipped
					// without further action.
					for (;;) {
						boolean[] noFormArg = new boolean[1];
						boolean[] attrNL = new boolean[4];
						v = in.getValueF("?", noFormArg, Type.typeString, attrNL, true);
						if (Dbg.fileIO && Dbg.verbose) {
							System.out.println("at " + in.getFilePath().toString());
						}
						if (attrNL[2]) {
							if (Dbg.fileIO) System.out.println("special createform done");
							break;
						}
						if (v == null) continue;
						type = hackType(v);
						if (attrNL[0]) type = Type.typeAny;
						p = in.getFilePath();
						newPage = p.page;

						if (Dbg.fileIO && Dbg.verbose) {
							System.out.println(
								"newPage="
									+ newPage
									+ " oldPage="
									+ oldPage
									+ " p="
									+ p);
						}
						// When the application creates the form, each new page is first offered to
						// the converter. Acceptance makes the values of that page use their cached
						// attribute numbers instead of going through the converter.
						if (oldPage != newPage && lookForForm) {
							oldPage = newPage;
							BArg pageBArg =
								new BArg(
									BArg.CmDCBCreateForm,
									newEnv.root,
									formIndex,
									-1,
									newEnv.inst,
									-1,
									null);
							BParam pageRowNo =
								new BParam(
									ValueInt.New(newPage),
									Type.typeInt);
							p.root = env.root;
							pageRowNo.setPath(p);
							pageBArg.appendParam(pageRowNo);
							if (Dbg.fileIO)
								System.out.println(
									"Convert page: "
										+ formName.toString()
										+ " page="
										+ p.page);
							if (ConvCallback(pageBArg) != null) {
								toBeConverted = false;
								newEnv.formRoot = (Form) droot.subNode[formIndex];
							} else toBeConverted = true;
						}
						if (Dbg.fileIO && Dbg.verbose) {
							System.out.println("doCallbackForThisPage= " + toBeConverted);
						}

						String attrName = "";
						// Values go through path lookup when the converter must see them or when
						// no attribute number is cached.
						if ((lookForForm && toBeConverted) || p.attrNo < 0) {
							BParam bParam2 = new BParam(v, noFormArg[0], type);
							FilePath newp = in.getFilePath();
							newp.root = env.root;
							bParam2.setPath(newp);
							String path = "";
							String path1 = "";
							String path2 = "";
							String path3 = "";
							String path4 = "";
							if (newp.page > 0) {
								path = " sid" + newp.page;
							}
							if (newp.group != null) {
								path1 = " " + newp.group;
							}
							if (newp.endless != null) {
								path2 = " " + newp.endless;
							}
							if (newp.field >= 0) {
								path3 = " " + BArg.fieldPrefix + newp.field;
							}
							if (newp.attr != null) {
								path4 = " " + newp.attr;
							} else if (attrNL[1])
								path4 = " value";
							// Lookup order: the path without group and endless, then with them,
							// and, for values outside a table row, with group and endless but no
							// field, and finally with endless only and no field.
							String tmpPath0 =
								newp.root
									+ " "
									+ newp.form
									+ " "
									+ newp.inst
									+ path
									+ (newp.row != -1 ? " " + newp.row : "")
									+ path3
									+ path4;
							String tmpPath =
								newp.root
									+ " "
									+ newp.form
									+ " "
									+ newp.inst
									+ path
									+ path1
									+ path2
									+ (newp.row != -1 ? " " + newp.row : "")
									+ path3
									+ path4;

							Meta m1 = null;
							if (lookForForm && toBeConverted) {
								if (newp.attrNo < 0) {
									SectionEnv se =
										findPath(tmpPath0);
									if (se == null) {
										se = findPath(tmpPath);
									}
									if (se == null) {
										if (newp.row == -1) {
											se =
												findPath(
													newp.root
													+ " "
													+ newp.form
													+ " "
													+ newp.inst
													+ path
													+ path1
													+ path2
													+ path4);
										}
									}
									if (se == null) {
										if (newp.row == -1) {
											se =
												findPath(
													newp.root
													+ " "
													+ newp.form
													+ " "
													+ newp.inst
													+ path
													+ path2
													+ path4);
										}
									}

									// Caches the resolved attribute number in the file path for
									// the converter request below.
									if (se != null) {
										newp.attrNo = se.section.nodeNo;
									}
								}
								if (Dbg.fileIO && Dbg.verbose) {
									System.out.println(
										"path "
											+ tmpPath0
											+ ", meta is "
											+ (m1 == null
												? "null"
												: m1.toString()));
								}
								// The value is offered to the converter as a set-data request; a
								// returned request is applied only when it resolves to an
								// attribute.
								BArg valueBArg =
									new BArg(
										BArg.CmDCBSetData,
										newEnv.root,
										formIndex,
										newp.attrNo,
										newEnv.inst,
										newp.row,
										null);
								valueBArg.appendParam(bParam2);
								BArg returnBArg = ConvCallback(valueBArg);
								if (returnBArg != null) {
									SectionEnv se =
										findSection(BArg.getMeta(returnBArg));
									if (se != null  &&  se.section != null  &&  se.section instanceof Attr) {
										dcNotify(returnBArg);
									}
								}
							} else {
								// Direct placement: untyped strings are parsed to the attribute's
								// type before setting.
								SectionEnv se = findPath(tmpPath0);
								if (se == null) {
									se = findPath(tmpPath);
								}
								if (se == null) {
									if (newp.row == -1) {
										se = findPath(newp.root+ " "+ newp.form+ " "+ newp.inst+ path+ path1+ path2+ path4);
									}
								}
							    if (se == null) {
									if (newp.row == -1) {
										se = findPath(newp.root+ " "+ newp.form+ " "+ newp.inst+ path+ path2+ path4);
									}
								}
								if (se != null  &&  (se.section instanceof Attr)  ) {
									if (type instanceof TypeAny && v instanceof ValueString  ) {
										v = ((Attr) se.section).type.parseValue(v.getString());
										if (Dbg.fileIO && Dbg.verbose)
											System.out.println("Decoded v=" + v);
									}
									((Attr) se.section).setValue(se.env, v, noFormArg[0]);
								}
							}
						} else {
							if (Dbg.fileIO && Dbg.verbose) {
								System.out.println("Using cached attrno=" + p.attrNo + " for the path=" + p);
							}
							// Uses the cached attribute number when it is above 0; a value outside
							// a table row goes to row 0.
							if (p.attrNo > 0) {
								Attr a = newEnv.formRoot.attr[p.attrNo];
								if (p.row >= 0) {
									newEnv.row = p.row;
								} else {
									newEnv.row = 0;
								}

								if (type instanceof TypeAny && v instanceof ValueString  ) {
									v = a.type.parseValue(v.getString());
									if (Dbg.fileIO && Dbg.verbose)
										System.out.println(
											"Decoded v=" + v);
								}
								if (Dbg.fileIO && Dbg.verbose) {
									System.out.println("attrNo>0 attr="+ a.path(newEnv) +" v="+ v);
								}
								a.setValue(newEnv, v, noFormArg[0]);
							}
						}
					}
				} else {

					int rootNo1 = env.getRootNo();
					int instanceNo =newFormInstNo;
					String formName2 = formName.toString();
					
					// Same version: the form instance is created here, and the read command then
					// runs on it so it reads its own fields from `in`.
					r = createForm(rootNo1, formName2,instanceNo);
					if (r == BArg.FAIL  &&  formPath != null) {
						schedulerEmpty = false;
						formIndex = getFormIndex(formName2);
						if (formIndex >= 0) {
							Form formTmp1 =(Form) subNode[formIndex];
							while (r == BArg.FAIL) {
								++instanceNo;
								if (!formTmp1.goodInstanceNo(rootNo1,instanceNo)) {
									break;
								}
								r = createForm(
										rootNo1,
										formName2,
										instanceNo);
							}
						}
					}

					timestamp++;
					if (Dbg.fileIO) {
						System.out.println(
							"createForm("
									+ env.getRootNo()
									+ ", "
									+ formName.toString()
									+ ", "
									+ instanceNo
									+ ")="
									+ r.toString());
					}

					if (r != BArg.FAIL) {
						SectionEnv se =
							findPath(
								env.getRootNo()
								+ " "
								+ formName.toString()
								+ " "
								+ instanceNo);

						r = se.section.execCmd(bArg, se.env);

						timestamp++;
						if (r == BArg.FAIL) {
						}
					}
				}
			}

        // Full reads continue with the next form in another slice. A failure, the end of the data,
        // or a single-form read ends the root.
        if (r != BArg.FAIL  &&  moreData  &&  formPath == null) {
          // more forms to read: continue in the next round
          DomKnow.preemptiveContext = new PreemptiveReadData(false, true,
           bArg, env, samevers, pc.evalStopSaved, schedulerEmpty, false );
          return new BArg(BArg.CmDCBRunAFewAgain, this, new Env());
        }
	// The stop flag saved before reading is restored only when the root is finished.
	evalStopped = pc.evalStopSaved;
	DomKnow.preemptiveContext = new PreemptiveContext();        

      if (Dbg.fileIO)
          System.out.println(
          "Reading root["+ env.getRootNo() +"] done. ignoreWakeup="+schedulerEmpty);

      // the scheduler was empty before reading: drop the wakeups queued while reading
      if (schedulerEmpty) {
        wakeup = new Wakeup();
      }
      boolean error = false;
      if (r == BArg.FAIL) error = true;
      // Finishing goes through one more round trip, so `readData_finished` closes the stream and
      // reports the error flag.
      DomKnow.preemptiveContext = new PreemptiveReadDataFinished(error);
      return new BArg(BArg.CmDCBRunAFewAgain, this, new Env());
  }

  /**
   * The constructor sets this to false, selecting the binary callback API.
   */
  public boolean useStringApiForCallback;

}

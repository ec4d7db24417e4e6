/*
 * Constructing a PrefetchClasses creates one throwaway instance of each listed expression, type,
 * value, error, action, attribute and environment class. This makes the JVM load and initialise
 * those classes up front, and every instance is discarded at once. When Dbg.time is set, the
 * elapsed milliseconds are printed.
 */
package se.bralavel.dc.base;

// Preload classes

public class PrefetchClasses
{
	public PrefetchClasses()
	{
		// The start time is taken before the first load, so the printed dT covers the whole batch.
		long t0 = System.currentTimeMillis();

		// The null, 0 and "" arguments only satisfy the constructor signatures. Any constructor
		// that throws on them ends the prefetch at that line, and the classes after it are not
		// loaded.
		new ExprAddDate(null,null);
		new ExprAddDate2(null,null);
		new ExprAddDouble(null,null);
		new ExprAddInt(null,null);
		new ExprAddList(null,null);
		new ExprAddString(null,null);

		new ExprAndBool(null,null);

		new ExprAny2String(null);
		new ExprAnythingIn(null);
		new ExprBool2String(null);
		new ExprConcat(null);

		new ExprDay(null);
		new ExprDaysInMonth(null);
		new ExprDiffDate(null,null);
		new ExprDivDouble(null,null);
		new ExprDivInt(null,null);
		new ExprDouble2String(null);

		new ExprEmpty(null);
		new ExprEqqAny(null,null);
		new ExprEqqDate(null,null);
		new ExprEqqDouble(null,null);
		new ExprEqqInt(null, null);
		new ExprExtFun(null,null,null,null);

		new ExprFilter(null,null);
		new ExprFun(null,null);
		new ExprFun0(null);
		new ExprFun1(null,null);
		new ExprFun2(null, null, null);
		new ExprFun3(null, null, null,null);
		new ExprFun4(null, null, null, null,null);

		new ExprGeDate(null,null);
		new ExprGeDouble(null,null);
		new ExprGeInt(null, null);
		new ExprGtDate(null,null);
		new ExprGtDouble(null,null);
		new ExprGtInt(null, null);

		new ExprHead(null);

		new ExprIf(null,null,null);
		new ExprInt2String(null);
		new ExprIsLeap(null);
		new ExprIsLocked(null);

		new ExprLeDate(null,null);
		new ExprLeDouble(null,null);
		new ExprLeInt(null, null);
		new ExprList(null);
		// Casting null fixes at compile time which constructor signature is called.
		new ExprLocBind((LocBind[])null,(Expr)null);
		new ExprLowerCase(null);
		new ExprLtDate(null,null);
		new ExprLtDouble(null,null);
		new ExprLtInt(null, null);

		new ExprMakeDefined(null);
		new ExprMap(null,null);
		new ExprMonth(null);
		new ExprMulDouble(null,null);
		new ExprMulInt(null,null);

		new ExprNeqAny(null,null);
		new ExprNeqDate(null,null);
		new ExprNeqDouble(null,null);
		new ExprNeqInt(null, null);
		new ExprNot(null);
		new ExprNotEmpty(null);

		new ExprOrBool(null,null);

		new ExprPi();

		new ExprRYear(null,null);
		new ExprRound(null,null);
		new ExprRound1(null);

		new ExprSort(null,null);
		new ExprString2String(null);
		new ExprSubDate(null,null);
		new ExprSubDouble(null,null);
		new ExprSubInt(null, null);

		new ExprTail(null);
		new ExprToday();
		new ExprTriNewDate(null,null,null);
		new ExprTrunc(null,null);
		new ExprTrunc1(null);
		new ExprTuple(null);

		new ExprUminusDouble(null);
		new ExprUminusInt(null);
		new ExprUpperCase(null);

		new ExprValid(null);
		new ExprValidSSN(null);

		new ExprWeekDay(null);
		new ExprWeekNo(null);

		new ExprYear(null);
		new ExprYearDay(null);

		new ExprZip(null);

		new TypeAny();
		// Each Type subclass that takes a tag receives its own tag constant.
		new TypeBool(Type.TypetagBool);
		new TypeDate(Type.TypetagDate);
		new TypeDouble(Type.TypetagDouble);
		new TypeEnum(null);
		new TypeInt(Type.TypetagInt);
		new TypeList(null);
		new TypeSsn(Type.TypetagSsn);
		new TypeString(Type.TypetagString);
		new TypeTuple(null);

		// Zero date parts are enough here, because only class loading is wanted.
		new ValueDate(0,0,0);
		new ValueDouble(0.0);
		new ValueInt(0);
		new ValueList(null);
		new ValueNothing();
		new ValueSsn("");
		new ValueString("");
		new ValueUndefined();

		// These errors and exceptions are created but never thrown. Creating them is enough to
		// load the classes.
		new ParseError();
		new RuntimeError();
		new UndoException();

		// The false flag and the typed nulls only satisfy the constructor signatures.
		new ActionAssign(null,null,false);
		new ActionAssignMulti(null,null);
		new ActionIf(null,null,null);
		new ActionList(null);
		new ActionSend((Section)null,(String)null,(Expr[])null);
		new ActionUndo();

		new Restriction((Expr)null,(Expr[])null);

		new Attr();
		new AttrInt(null,null,"",0,null,0);
		new AttrRefWithIndex(-1,0,0,null);

		new AttrRefWithSelection("",0,0,0);
		new AttrRefWithoutSelection("",0);

		new AttrValueDefault();
		new AttrValueEndlessTV(null);
		new AttrValueTV(null);

		new BoolRef();

		new EndlessInfo(null,0);
		new EventDef("",null);
		new EventHandler("",null,0,null);

		new HashRootInst(0,0);


		new LocBind(null);

		new SectionEnv(null,null);

		// Env is built with no arguments, as PreemptiveRunAFew also does.
		new Env();
		new TimeValue(null,false);
		new TimeValueArray(null,null);
		new VariableAttr(null);
		new VariableLocal(0);

		// Timing output depends on Dbg.time and uses wall-clock milliseconds from
		// currentTimeMillis.
		if (Dbg.time)
			System.out.println("PrefetchClasses dT = "+
							   Long.toString(System.currentTimeMillis()-t0));
	}
}

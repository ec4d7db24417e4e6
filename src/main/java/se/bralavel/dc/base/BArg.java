/*
 * Defines BArg, a command message that carries a numeric command code, a position (root, form,
 * attribute, instance, row) and an optional list of BParam values, together with the table of
 * command codes. arg2barg turns a path-addressed Arg into a BArg: it resolves the path through
 * DomKnow.droot, parses string data into typed values and adds CmNfStart to the command. barg2arg
 * goes the other way, subtracting CmNfStart and rendering typed values back to strings. Both map
 * the shared OK and FAIL instances by identity, and both return null when a path or an argument
 * count does not resolve.
 */
package se.bralavel.dc.base;

public final class BArg {
	  /**
	   * Codes 100 to 134 are the range used by Arg. Each has a counterpart exactly 200 higher in
	   * the 300 block, and 200 is the CmNfStart offset that arg2barg adds and barg2arg subtracts,
	   * so CmDCSetData 117 maps to CmDCBSetData 317.
	   */
	  public static final int CmDCStart=100;       
	  public static final int CmDCGetData=101;     
	  public static final int CmDCCreateForm=102;  
	  public static final int CmDCCreateRoot=103;  
	  public static final int CmDCDeleteForm=104;  
	  public static final int CmDCDeleteRoot=105;  
	  public static final int CmDCEndlessAdd=106;  
	  public static final int CmDCEndlessClrList=107;
	  public static final int CmDCEndlessDelete=108;
	  public static final int CmDCEndlessInsert=109;
	  public static final int CmDCGetDefault=110;
	  public static final int CmDCGetMetaData=111;
	  public static final int CmDCGetType=112;
	  public static final int CmDCIsLocked=113;
	  public static final int CmDCReadData=114;
	  public static final int CmDCReset=115;
	  public static final int CmDCSendMessage=116;
	  public static final int CmDCSetData=117;
	  public static final int CmDCSetDefault=118;
	  public static final int CmDCTreeTraverser=119;
	  public static final int CmDCUndo=120;        
	  public static final int CmDCSetLock=121;     
	  public static final int CmDCWriteData=122;   
	  public static final int CmDCStopEvaluation=123;
	  public static final int CmDCStartEvaluation=124;
	  public static final int CmDCReEvalAll=125;      
	  public static final int CmDCGetUndoTime=126;    
	  public static final int CmDCDebug=127;          
	  public static final int CmDCCutUndo=128;                
	  public static final int CmDCReadOneForm=129;  
	  public static final int CmDCReadOneField=130;
	  public static final int CmDCReadHeader=131;
	  public static final int CmDCReEvalOneAttr = 132;
	  public static final int CmDCEnableUndo = 133;
	  public static final int CmDCDisableUndo = 134;
	  /**
	   * commandToString does not name the range markers such as CmDCLast, so 199 prints as "?199".
	   */
	  public static final int CmDCLast=199;                 
	  /**
	   * The Nf block maps the same way, so CmNfExtFunc 201 plus 200 is CmNfBExtFunc 401.
	   */
	  public static final int CmNfStart=200;
	  public static final int CmNfExtFunc=201;
	  public static final int CmNfRedraw=202;
	  public static final int CmNfShowMessage=203;
	  public static final int CmNfUserAppMsg=204;
	  public static final int CmNfDoConvert=205;
	  public static final int CmNfCreateForm=206;
	  public static final int CmNfDeleteForm=207;
	  public static final int CmNfLast=208;           
	  public static final int CmDCBStart=300;       
	  public static final int CmDCBGetData=301;     
	  public static final int CmDCBCreateForm=302;  
	  public static final int CmDCBCreateRoot=303;  
	  public static final int CmDCBDeleteForm=304;  
	  public static final int CmDCBDeleteRoot=305;  
	  public static final int CmDCBEndlessAdd=306;  
	  public static final int CmDCBEndlessClrList=307;
	  public static final int CmDCBEndlessDelete=308;
	  public static final int CmDCBEndlessInsert=309;
	  public static final int CmDCBGetDefault=310;
	  public static final int CmDCBGetMetaData=311;
	  public static final int CmDCBGetType=312;
	  public static final int CmDCBIsLocked=313;
	  public static final int CmDCBReadData=314;
	  public static final int CmDCBReset=315;
	  public static final int CmDCBSendMessage=316;
	  public static final int CmDCBSetData=317;
	  public static final int CmDCBSetDefault=318;
	  public static final int CmDCBTreeTraverser=319;
	  public static final int CmDCBUndo=320;        
	  public static final int CmDCBSetLock=321;     
	  public static final int CmDCBWriteData=322;   
	  public static final int CmDCBStopEvaluation=323;
	  public static final int CmDCBStartEvaluation=324;
	  public static final int CmDCBReEvalAll=325;      
	  public static final int CmDCBGetUndoTime=326;    
	  public static final int CmDCBDebug=327;          
	  public static final int CmDCBCutUndo=328;                
	  public static final int CmDCBReadOneForm=329;  
	  public static final int CmDCBReadOneField=330;
	  public static final int CmDCBReadHeader=331;
	  public static final int CmDCBReEvalOneAttr = 332;
	  public static final int CmDCBEnableUndo = 333;
	  public static final int CmDCBDisableUndo = 334;
	  /**
	   * Codes 335 to 338 have no counterpart in the 100 block, so barg2arg gives them Arg commands
	   * 135 to 138, which no constant here names.
	   */
	  public static final int CmDCBRenumberInstance = 335;
	  public static final int CmDCBGetVersion = 336;
	  public static final int CmDCBRunAFewAgain = 337;
	  public static final int CmDCBDebugText = 338;
	  public static final int CmDCBLast=399;                 
	  public static final int CmNfBStart=400;
	  public static final int CmNfBExtFunc=401;
	  public static final int CmNfBRedraw=402;
	  public static final int CmNfBShowMessage=403;
	  public static final int CmNfBUserAppMsg=404;
	  public static final int CmNfBDoConvert=405;
	  public static final int CmNfBCreateForm=406;
	  public static final int CmNfBDeleteForm=407;
	  public static final int CmNfBLast=408;
    /**
     * These two codes sit outside the four shifted blocks, and neither converter switches on them.
     */
    public static final int CmDCBBinToStr=500;
    public static final int CmDCBStrToBin=501;

	  
	  /**
	   * Interned, so this string is the same instance as any equal string literal.
	   */
	  public static String valueName="value".intern();
	  public static String fieldPrefix="F";
	  /**
	   * OK and FAIL are sentinels that barg2arg recognises only by identity. Another BArg built
	   * with code 0 or -1 is converted like any other message.
	   */
	  public static BArg OK=new BArg(0);
	  public static BArg FAIL=new BArg(-1);
	  /**
	   * Shared instances that the first appendParam overload reuses, so that one parameter can be
	   * attached to theBArg without allocating a new BParam or array.
	   */
	  private static BArg theBArg=new BArg(0);
	  private static BParam theBParam=new BParam(Type.typeBool);
	  private static Meta theMeta=new Meta(Type.typeBool);
	  private static BParam[] theBParamArr={BArg.theBParam};
	  /**
	   * The array is stored as given, not copied, so later changes to it are visible through the
	   * returned BArg.
	   */
	  public static final BArg mkBArg(int cmd,int r, int f,int a,int i,int row,BParam[] p) {
	  	return new BArg(cmd,r,f,a,i,row,p);
	  }
	  /**
	   * Builds a new Meta on each call from the five position fields, leaving the command and
	   * params out.
	   */
	  public static final Meta getMeta(BArg arg) {
	  	return new Meta(arg.root,arg.form,arg.attr,arg.inst,arg.row);
	  }
	  public static final int getCount(BArg arg) {
	  	int result = 0;
	  	if (arg.params!=null)
	  		result = arg.params.length;
	  	return result;
	  }
	  /**
	   * Packs the parameter count into the high 16 bits and the command into the low 16 bits. With
	   * 2 params and command 317 this gives 2*65536 | 317 = 131389. With no params it gives only
	   * the command.
	   */
	  public static final int getCountAndCommand(BArg arg) {
	  	int result = 0;
	  	if (arg.params!=null)
	  		result = arg.params.length*65536;
	  	return result | (arg.command & 65535);
	  }
	  public static final int getCommand(BArg arg) {
	  	return arg.command;
	  }
	  /**
	   * This does no null or bounds check, so params must hold at least i+1 entries or the array
	   * access throws.
	   */
	  public static final BParam getDataList(BArg arg, int i) {
	  	return arg.params[i];
	  }
	  public static final int getRoot(BArg arg) {
	  	return arg.root;
	  }
	  public static final int getForm(BArg arg) {
	  	return arg.form;
	  }
	  public static final int getAttr(BArg arg) {
	  	return arg.attr;
	  }
	  public static final int getInst(BArg arg) {
	  	return arg.inst;
	  }
	  public static final int getRow(BArg arg) {
	  	return arg.row;
	  }
	  public static final BArg getTheBArg() {
	  	return theBArg;
	  }
	  public final String toString() {
	  	String s = "";
	  	try {
		    // The path lookup may throw for a position that does not resolve, and any Throwable
		    // falls through to the numeric form below.
		    String path = getMeta(this).getPath();
		  	s = (commandToString(command)+"(")+path;
	  	}
	  	catch (Throwable e) {
	  		// Negative root, inst and row print as empty brackets. For example, root -1, form 3,
	  		// inst 0, attr 5 and row -1 on CmDCBGetData give "CmDCBGetData([].3.[0].5.[]".
	  		s = (commandToString(command)+"([")+
	  			(root >= 0? Integer.toString(root): "")+"]."+
	  			Integer.toString(form)+".["+
	  			(inst >= 0? Integer.toString(inst): "")+"]."+
	  			Integer.toString(attr)+".["+
	  			(row >= 0? Integer.toString(row): "")+"]";
	  	}
	  	// When params are present they are appended as " = [a,b]" before the closing parenthesis,
	  	// each rendered by its own toString.
	  	if (params != null) {
	  		s += " = [";
	  		for (int i = 0; i < params.length; i++) {
	  			if (i > 0)
	  				s += ",";
	  			s += params[i].toString();
	  		}
	  		s += "]";
	  	}
	  	s += ")";
	  	return s;
	  }
	  public final void appendParam(Value v, boolean tag, Type t) {
	  	// The shortcut applies only to the shared theBArg while it has no params. It points params
	  	// at the one-element shared array and overwrites the shared BParam and Meta in place, so a
	  	// second call on theBArg falls to the copying overload below and leaves theBParamArr at
	  	// length one.
	  	if (params==null && this==theBArg) {
	  		params = theBParamArr;
	  		theMeta.setType(t);
	  		theBParam.setIt(v,tag,theMeta);
	  	}
	  	else
	  		appendParam(new BParam(v,tag,t));
	  }
	  /**
	   * This grows the array by exactly one slot per call and copies the old entries, so appending
	   * n params costs n array copies. The order of appending is the order of the params.
	   */
	  public final void appendParam(BParam p) {
	  	if (params==null)
	  		params = new BParam[]{p};
	  	else {
	  		BParam[] old = params;
	  		params = new BParam[old.length+1];
	  		System.arraycopy(old,0,params,0,old.length);
	  		params[params.length-1] = p;	
	  	}
	  }
	  public final int paramLength() {
	  	if (params==null)
	  		return 0;
	  	return params.length;
	  }
	  public final BParam getParam(int i) {
	  	return params[i];
	  }
	  /**
	   * The fields are public and written directly by the converters. In toString, -1 in root,
	   * inst or row means the value is not set.
	   */
	  public int command; 
	  public int root,form,attr,inst,row;   
	  public BParam[] params;
	  /**
	   * Converts a BArg back into an Arg. Parameters are rendered as strings in a layout chosen by
	   * the command, and a null input returns null.
	   */
	  public static final Arg barg2arg(BArg barg) {
	  	if (barg == null)
	  		return null;
	  	if (barg == FAIL)
	  		return Arg.FAIL;
	  	if (barg == OK)
	  		return Arg.OK;
      // The section and environment are looked up before the switch because several cases need the
      // attribute's type in that environment.
      SectionEnv env = DomKnow.droot.findSection(getMeta(barg));
	  	// The command is shifted down by CmNfStart, for example 317 to 117, and the position is
	  	// given as a path.
	  	Arg arg = new Arg(barg.command-CmNfStart,getMeta(barg).getPath());
      // With null params the Arg carries only the command and path, whatever the command.
      if (barg.params != null) {
				switch (barg.command) {
					case CmDCBGetUndoTime:
						arg.appendString(BParam.getValue(barg.params[0]).toString());
						break;
					case CmNfBRedraw:
	      	case CmDCBGetDefault:
	      	case CmDCBIsLocked:
	      	case CmDCBGetData:
		        // For these four commands the section is cast to Attr, and that attribute's type
		        // in env formats the first parameter's value.
		        Type type = ((Attr) env.section).getType(env.env);
		        arg.appendString(type.toString(BParam.getValue(barg.params[0])));
	      	break;
	      	case CmDCBGetMetaData:
	      		for (int i=0; i < barg.params.length; i++)
	      			arg.appendString(barg.params[i].getNodeInfoAsString());
	      	break;
	      	case CmDCBGetType:
	      		arg.appendString(barg.params[0].getTypeAsString());
	      	break;
	      	case CmDCBTreeTraverser: 
	        	arg.appendString(BParam.getValue(barg.params[0]).toString());
	  				for (int i=1; i < barg.params.length; i++) {
	      			arg.appendString(barg.params[i].getNodeInfoAsString());
	  					// After the node info, a parameter tagged MetaType also gets its value
	  					// formatted with the attribute's type.
	  					if (BParam.getTag(barg.params[i])==Meta.MetaType) {
	  						type = ((Attr) env.section).getType(env.env);
	  						arg.appendString(type.toString(BParam.getValue(barg.params[i])));
	  					}
	  				}
	      	break;
	      	case CmNfBUserAppMsg:
	      		// The event name comes first. The types registered for that name must number
	      		// exactly one less than the params, or the whole conversion returns null.
	      		arg.appendString(BParam.getValue(barg.getParam(0)).getString()); 
	      		Type[] typArr = DomKnow.droot.getEventArgTypes(Arg.getDataList(arg,0));
	      		// the first param is the event name, the rest are its arguments
	      		if (typArr != null && typArr.length == barg.paramLength() - 1) {
	      				for (int i = 0; i < typArr.length; i++) {
	      					arg.appendString(typArr[i].toString(BParam.getValue(barg.getParam(i+1))));
	      				}
	      				// The break is reached only when the counts match. Otherwise the case
	      				// returns before falling into CmNfBExtFunc.
	      				break;
	      		}
	      		else
	      			return null;
	      	case CmNfBExtFunc:
	      		// the first param is the function's name, the rest are its arguments
	      		arg.appendString(BParam.getValue(barg.getParam(0)).getString());
	      		// The arguments after the function name go through getValueEncoded rather than the
	      		// plain toString used elsewhere.
	      		for (int i = 1; i < barg.paramLength(); i++)
	      			arg.appendString(BParam.getValueEncoded(barg.getParam(i)));
	      	break;
	    		default:
	    			// An unexpected command with params is only reported, and the Arg is still
	    			// returned without any data.
	    			System.out.println("Illegal params to command during barg2arg(barg), where barg = "+barg.toString());
	    		break;
	      }
      }
	  	return arg;
	  }
	  /**
	   * Converts an incoming Arg into a BArg by resolving its path and parsing its string data. It
	   * returns null when the path does not resolve or the data does not fit the command.
	   */
	  public static final BArg arg2barg(Arg arg) {
	  	if (arg == null)
	  		return null;
	  	if (arg == Arg.FAIL)
	  		return FAIL;
	  	if (arg == Arg.OK)
	  		return OK;
	  	if (DomKnow.dbg)
	  		System.out.println("arg2barg arg = "+arg.toString());
	  	switch (arg.command) {
  			// Form-level commands resolve through findForm, and every data item is converted by
  			// mkBParam in order.
  			case CmDCCreateForm :
  			case CmDCDeleteForm :
  			case CmDCReadData :
  			case CmDCWriteData :
  				Meta m = DomKnow.droot.findForm(arg.path);
  				if (m == null)
  					return null;
  				// Adding CmNfStart moves the code into the 300 or 400 block, for example
  				// CmDCReadData 114 to 314.
  				BArg b = new BArg(arg.command+CmNfStart,m); 
  				for (int i = 0; i < Arg.getDataListLength(arg); i++)
  					b.appendParam(BParam.mkBParam(Arg.getDataList(arg,i)));
  			if (DomKnow.dbg)
  				System.out.println("arg2barg barg = "+b.toString());
  				return b;
  			case CmDCCreateRoot:
  			case CmDCDeleteRoot:
  				int rootNo;
  				try {
  					// For root commands the path is the root number itself, and a non-numeric path
  					// gives null.
  					rootNo = Integer.parseInt(arg.path);
  				}
  				catch (Exception e) {
  					return null;
  				}
  				// Every position field except the root is -1, and the Meta is marked as a root.
  				m = new Meta(rootNo,-1,-1,-1,-1,Meta.MetaRoot);
  				return new BArg(arg.command+CmNfStart,m);
  			case CmDCSetLock :
  				SectionEnv env = DomKnow.droot.findPath(arg.path);
  				if (env == null)
  					return null;
  				b = new BArg(arg.command+CmNfStart,env.section,env.env);
  				if (Arg.getDataListLength(arg) > 0) {
  					Type t = Type.typeInt;
  					// At most the first data item is used, parsed as an int.
  					b.appendParam(new BParam(t.parseValue(Arg.getDataList(arg,0)),t));
  				}
  				return b;
			case CmNfExtFunc :
				env = DomKnow.droot.findPath(arg.path);
				if (env == null)
					return null;
				b = new BArg(arg.command+CmNfStart,env.section,env.env);
				// Only the first data item is forwarded. Any later items are ignored.
				if (Arg.getDataListLength(arg) > 0)
					b.appendParam(BParam.mkBParam(Arg.getDataList(arg,0)));
				return b;
			case CmDCSetData :
				env = DomKnow.droot.findPath(arg.path);
				if (env == null)
					return null;
				b = new BArg(arg.command+CmNfStart,env.section,env.env);
				if (Arg.getDataListLength(arg) > 0)	{				// TODO pick up correct type? ; Check trailing blanks?
					// The type comes from the attribute without an environment, unlike the
					// getType(env) call in barg2arg.
					Type t = ((Attr) env.section).getType();
					b.appendParam(new BParam(t.parseValue(Arg.getDataList(arg,0)),t));
				}
				return b;
			case CmDCSendMessage :
				env = DomKnow.droot.findPath(arg.path);
				if (env == null)
					return null;
				b = new BArg(arg.command+CmNfStart,env.section,env.env);
				// The first data item names the event. With two registered argument types, exactly
				// three items are needed, otherwise the result is null.
				Type[] typArr = DomKnow.droot.getEventArgTypes(Arg.getDataList(arg,0));
				if (typArr != null && typArr.length == Arg.getDataListLength(arg) - 1) {
					// The event name goes first as a string param, followed by each argument
					// parsed by its own type.
					b.appendParam(new BParam(ValueString.New(Arg.getDataList(arg,0)),Type.typeString));
					for (int i = 0; i < typArr.length; i++)
						b.appendParam(new BParam(typArr[i].parseValue(Arg.getDataList(arg,i+1)),typArr[i]));
					return b;
				}
				else
					return null;
			case CmDCTreeTraverser:
				// Exactly one data item is required, parsed as an int. Zero or several items give
				// null.
				if (Arg.getDataListLength(arg) == 1) {
					env = DomKnow.droot.findPath(arg.path);
					if (env == null)
						return null;
					b = new BArg(arg.command+CmNfStart,env.section,env.env);

					b.appendParam(new BParam(Type.typeInt.parseValue(Arg.getDataList(arg,0)),Type.typeInt));
					return b;
				}
				else
					return null;
			case CmDCDebug :
				env = DomKnow.droot.findPath(arg.path);
				if (env == null)
					return null;
				b = new BArg(arg.command+CmNfStart,env.section,env.env);
				if (Arg.getDataListLength(arg) > 0) {
					Type t = Type.typeString;
					b.appendParam(new BParam(t.parseValue(Arg.getDataList(arg,0)),t));
				}
				return b;
			default: 
  	  	// Commands without a case here take no data, so any data item rejects the whole Arg.
  	  	if (Arg.getDataListLength(arg) > 0) {
  	  		System.out.println("Illegal params to command during arg2barg(arg), where arg = "+arg.toString());
  	  		return null;
  	  	}
				env = DomKnow.droot.findPath(arg.path);
				if (env == null)
					return null;
				return new BArg(arg.command+CmNfStart,env.section,env.env);
	  	}
	  }
	/**
	 * Returns the constant's name for each code listed. For example, CmDCCutUndo 128 is not listed
	 * and returns "?128".
	 */
	public static final String commandToString(int command) {
		switch (command) {
			case CmDCStart: return "CmDCStart";
			case CmDCGetData: return "CmDCGetData";
			case CmDCCreateForm: return "CmDCCreateForm";
			case CmDCCreateRoot: return "CmDCCreateRoot";
			case CmDCDeleteForm: return "CmDCDeleteForm";
			case CmDCDeleteRoot: return "CmDCDeleteRoot";
			case CmDCEndlessAdd: return "CmDCEndlessAdd";
			case CmDCEndlessClrList: return "CmDCEndlessClrList";
			case CmDCEndlessDelete: return "CmDCEndlessDelete";
			case CmDCEndlessInsert: return "CmDCEndlessInsert";
			case CmDCGetDefault: return "CmDCGetDefault";
			case CmDCGetMetaData: return "CmDCGetMetaData";
			case CmDCGetType: return "CmDCGetType";
			case CmDCIsLocked: return "CmDCIsLocked";
			case CmDCReadData: return "CmDCReadData";
			case CmDCReset: return "CmDCReset";
			case CmDCSendMessage: return "CmDCSendMessage";
			case CmDCSetData: return "CmDCSetData";
			case CmDCSetDefault: return "CmDCSetDefault";
			case CmDCTreeTraverser: return "CmDCTreeTraverser";
			case CmDCUndo: return "CmDCUndo";
			case CmDCSetLock: return "CmDCSetLock";
			case CmDCWriteData: return "CmDCWriteData";
			case CmDCStopEvaluation: return "CmDCStopEvaluation";
			case CmDCStartEvaluation: return "CmDCStartEvaluation";
			case CmDCReEvalAll: return "CmDCReEvalAll";
			case CmDCGetUndoTime: return "CmDCGetUndoTime";
			case CmDCDebug: return "CmDCDebug";
			case CmDCEnableUndo: return "CmDCEnableUndo";
			case CmDCDisableUndo: return "CmDCDisableUndo";
			case CmNfExtFunc: return "CmNfExtFunc";
			case CmNfRedraw: return "CmNfRedraw";
			case CmNfShowMessage: return "CmNfShowMessage";
			case CmNfUserAppMsg: return "CmNfUserAppMsg";
			case CmDCBGetData: return "CmDCBGetData";
			case CmDCBCreateForm: return "CmDCBCreateForm";
			case CmDCBCreateRoot: return "CmDCBCreateRoot";
			case CmDCBDeleteForm: return "CmDCBDeleteForm";
			case CmDCBDeleteRoot: return "CmDCBDeleteRoot";
			case CmDCBEndlessAdd: return "CmDCBEndlessAdd";
			case CmDCBEndlessClrList: return "CmDCBEndlessClrList";
			case CmDCBEndlessDelete: return "CmDCBEndlessDelete";
			case CmDCBEndlessInsert: return "CmDCBEndlessInsert";
			case CmDCBGetDefault: return "CmDCBGetDefault";
			case CmDCBGetMetaData: return "CmDCBGetMetaData";
			case CmDCBGetType: return "CmDCBGetType";
			case CmDCBIsLocked: return "CmDCBIsLocked";
			case CmDCBReadData: return "CmDCBReadData";
			case CmDCBReset: return "CmDCBReset";
			case CmDCBSendMessage: return "CmDCBSendMessage";
			case CmDCBSetData: return "CmDCBSetData";
			case CmDCBSetDefault: return "CmDCBSetDefault";
			case CmDCBTreeTraverser: return "CmDCBTreeTraverser";
			case CmDCBUndo: return "CmDCBUndo";
			case CmDCBSetLock: return "CmDCBSetLock";
			case CmDCBWriteData: return "CmDCBWriteData";
			case CmDCBStopEvaluation: return "CmDCBStopEvaluation";
			case CmDCBStartEvaluation: return "CmDCBStartEvaluation";
			case CmDCBReEvalAll: return "CmDCBReEvalAll";
			case CmDCBGetUndoTime: return "CmDCBGetUndoTime";
			case CmDCBDebug: return "CmDCBDebug";
			case CmDCBCutUndo: return "CmDCBCutUndo";
			case CmDCBReadOneForm: return "CmDCBReadOneForm";
			case CmDCBReadOneField: return "CmDCBReadOneField";
			case CmDCBReadHeader: return "CmDCBReadHeader";
			case CmDCBReEvalOneAttr: return "CmDCBReEvalOneAttr";
			case CmDCBEnableUndo: return "CmDCBEnableUndo";
			case CmDCBDisableUndo: return "CmDCBDisableUndo";
			case CmDCBRenumberInstance: return "CmDCBRenumberInstance";
			case CmDCBGetVersion: return "CmDCBGetVersion";
			case CmDCBRunAFewAgain: return "CmDCBRunAFewAgain";
			case CmNfBExtFunc: return "CmNfBExtFunc";
			case CmNfBRedraw: return "CmNfBRedraw";
			case CmNfBShowMessage: return "CmNfBShowMessage";
			case CmNfBUserAppMsg: return "CmNfBUserAppMsg";
			case CmNfBDoConvert: return "CmNfBDoConvert";
			case CmNfBCreateForm: return "CmNfBCreateForm";
			case CmNfBDeleteForm: return "CmNfBDeleteForm";


		}
		return "?"+command;
	}

	/**
	 * Only root and form are set to -1. attr, inst and row keep the Java default of 0, and params
	 * stays null.
	 */
	public BArg(int cmd) {
		command = cmd;
		root = -1;
		form = -1;
	}
	public BArg(int cmd,int r, int f,int a,int i,int row,BParam[] p) {
		command = cmd;
		root = r;
		form = f;
		attr = a;
		inst = i;
		this.row = row;
		params = p;
	}
	public BArg(int command, Section section, Env env) {
		this(command,section,env,null);
	}

	public BArg(int command, Section section, Env env, BParam p) {
		this.command = command; 
		root = env.getRootNo();
		// The form index is taken from the section's formRoot first, then from the environment's
		// formRoot, and falls back to -1 when neither has one.
		if (section.formRoot != null)
			form = section.formRoot.formIndex;
  	else if (env.formRoot != null)
			form = env.formRoot.formIndex;
		else
			form = -1;
		attr = section.getNodeNo();
		inst = env.getFormInstanceNo();
		row = env.getEndlessRowNo();
		if (p != null) {
			params = new BParam[1];
			params[0] = p;
		}
	}

	/**
	 * Copies the five position fields of the Meta and leaves params null.
	 */
	public BArg(int command, Meta meta) {
		this(command,meta.root,meta.form,meta.attr,meta.inst,meta.row,null);
	}
}

/*
 * AttrInt holds an integer attribute whose value lives in intValue until the first differing,
 * locked, GUI-set or file-read value creates an AttrValueDefault in attrValue. After that, most
 * reads and writes go through attrValue and the base Attr. When a non-constant expression is set,
 * reEval hands evaluation to Attr. Inside an endless list (endlessParent set, not endlessCtrl),
 * the row count is read from the parent's ROWCOUNT subnode and work is repeated per row or built
 * as per-row lists. Setting data from the GUI can round the value, grow the list, wake observers
 * and run restrictions before it sends a redraw callback.
 */
package se.bralavel.dc.base;

/**
*
  Standard attribute with an integer value.
*/
public class AttrInt extends Attr {

  /**
   * Default value, returned directly while attrValue is null and used as the initial default
   * whenever attrValue is created.
   */
  int intValue;

  public final void setExpr( int intValue )
  {
    this.intValue = intValue;
  }

  /**
   * A constant ValueInt is folded into intValue, and any other expression is kept so reEval
   * delegates to Attr; the constant path leaves an earlier expr in place.
   */
  public final void setExpr( Expr expr )
  {
    if( expr instanceof ValueInt )
      intValue = ((ValueInt)expr).getInt();
    else
      this.expr = expr;
  }

  public final void reEval( Env env )
  {
    if( expr!=null ) {
      super.reEval(env);
      return;
    }
    // With no stored value and no restrictions there is nothing to push, since getValue2 already
    // yields intValue.
    if( attrValue==null && restriction==null )
      return;

    if( formRoot==null )
      System.out.println("Internal error: AttrreEval: formRoot==null path="+path(env));

    if( ! (Dbg.reEval && Dbg.verbose))
      {}
    else
    System.out.println("AttrInt::reEval: ("+path(env)+") started !");

    env = new Env(env,formRoot);

    // Row -1 means all rows, so for a list attribute each row is re-evaluated recursively; with
    // rowCnt 3 this calls reEval for rows 0, 1 and 2, and rows past the count are skipped.
    if( endlessParent==null || endlessCtrl) {
      env.row = -1;
    } else {
      // Set correct rowCnt since formRoot might have changed
      env.rowCnt = ((Attr)endlessParent.subNode[ROWCOUNT]).getValue(env).getInt();
      if( env.row==-1 )
      {
        for( int i = 0; i<env.rowCnt; i++ )
        {
          env.row = i;
          reEval(env);
        }
        return;
      }
      else if( env.row>=env.rowCnt )
        return;
    }

    if( DomKnow.timestamp != formRoot.timeCreated && Dbg.doAssert )
      if( env.root==-1 || env.inst==-1 )
        throw new RuntimeError("Attr.reEval root or inst == ALL !");

    // A locked value is not overwritten by the default, but its restrictions are still evaluated.
    if( attrValue!=null && attrValue.isLocked(env) ) {
      if( restriction != null )
      {
        if( Dbg.reEval )
          System.out.println("AttrInt::reEval The attribute "+path(env)+" is Locked! Now examine restrictions for it.");
	for( int i=0; i<restriction.length; i++ )
	  restriction[i].eval( env );
      }
      else
        if( Dbg.reEval && Dbg.verbose )
          System.out.println("AttrInt::reEval isLocked!: "+path(env));
      return;
    }

    if( Dbg.reEval && Dbg.verbose )
      System.out.println(Dbg.getTimerStr()+"Attr.reEval: ("+path(env)+
	               ((endlessParent!=null) ? " endlessParent!=null":"")+
                       (endlessCtrl?" endlessCtrl!":"")+")");

    Value v = ValueInt.New(intValue);

    if( Dbg.reEval )
      System.out.println(Dbg.getTimerStr()+"Attr.reEval ("+path(env)+") = "+v.toString());

  
    // restriction is hidden while the value is stored and restored afterwards, so each restriction
    // is evaluated once against the new value.
    if( restriction != null )
    {
      Restriction[] myRes = restriction;
      restriction = null;
      setValue( env, v, false );
      restriction = myRes;
      for(int i=0; i<restriction.length; i++)
        restriction[i].eval( env );
    }
    else
      setValue( env, v, false );
  }


  /**
   * For all rows of a list (row -1), one shared ValueInt fills every slot; rowCnt 2 gives [v, v]
   * and rowCnt 0 gives an empty list.
   */
  public final Value getValue2( Env env )
  {
    if( attrValue != null )
      return super.getValue2(env);
    else if( endlessParent==null || endlessCtrl || env.row!=-1 )
      return ValueInt.New( intValue );
    else {
      // All rows requested: one value per row of the enclosing list
      int rowCnt = ((Attr)endlessParent.subNode[ROWCOUNT]).getValue(env).getInt();
      Value sub[] = new Value[rowCnt];
      ValueInt v = ValueInt.New(intValue);
      for( int i=0; i<rowCnt; i++ )
        sub[i] = v;
      return ValueList.New(sub);
    }
  }

  /**
   * Without storage nothing is locked, so the lock value is 0, repeated once per row for a list
   * attribute.
   */
  public final Value getLockValue( Env env )
  {
    if( attrValue != null )
      return super.getLockValue(env);
    else if( endlessParent==null || endlessCtrl )
      return ValueInt.valueInt0;
    else {
      // One unlocked entry per row of the enclosing list
      int rowCnt = ((Attr)endlessParent.subNode[ROWCOUNT]).getValue(env).getInt();
      Value sub[] = new Value[rowCnt];
      ValueInt v = ValueInt.valueInt0;
      for( int i=0; i<rowCnt; i++ )
        sub[i] = v;
      return ValueList.New(sub);
    }
  }

  public void setLock( Env env, boolean lock )
  {
    // Unlocking when no stored value exists does nothing. Locking first creates the storage, with
    // the row number dropped for endlessCtrl or the parent's row count set for a list, so the
    // default covers every row.
    if( attrValue == null )
      if( lock ) {
        if( endlessParent!=null ) {
          if( endlessCtrl ) {
            env = new Env(env).deleteEndlessRowNo();
          } else // For a list, use the parents rowCount
            env = new Env(env).setRowCnt( ((Attr)endlessParent.subNode[ROWCOUNT]).getValue(env).getInt() );
        }

        attrValue = AttrValueDefault.New( env, ValueInt.New(intValue), false, undoEnabled );
        super.setLock( env, lock );
      }
      else
        ; // Cannot unlock a non-existing value.
    else       // a value exists
      super.setLock( env, lock );
  }

  public final void setValue( Env env, Value v, boolean lock )
  {
    // Storing a ValueInt equal to intValue without a lock is skipped, so no storage is created for
    // a no-op write.
    if( attrValue == null )
      if( (v instanceof ValueInt) && ((ValueInt)v).getInt()==intValue && !lock ) {
	// Nothing to do. No expr to clear and  Value is the same as before.
      } 
      else {
        if( endlessParent!=null ) {
          if( endlessCtrl ) {
            env = new Env(env).deleteEndlessRowNo();
          } else // For a list use the parents rowCount
            env = new Env(env).setRowCnt( ((Attr)endlessParent.subNode[ROWCOUNT]).getValue(env).getInt() );
        }

        // Always create AttrValueDefault so that it is possible to save
        //    undo/redo position in the file.
        attrValue = AttrValueDefault.New( env, ValueInt.New(intValue), false, undoEnabled );

        super.setValue( env, v, lock );
      }
    else       // a value exists
      super.setValue( env, v, lock );

  }

  /**
   * The env is built from res's root, inst and row, and the data is appended to the caller's res
   * rather than to a new BArg.
   */
  final BArg cmDCBGetData2( BArg res )
  {
    Env env = new Env(res.root,res.inst,res.row);
    env.setFormRoot(formRoot);

    if( attrValue != null )
      attrValue.appendParamToArg(res, env, type);
    else
      res.appendParam(ValueInt.New(intValue), false, type);
    
    return res;
  }

  final BArg cmDCBGetData( BArg res, Env env )
  {
    if( Dbg.cmDCBGetData )
      System.out.println("Attr.cmDCBGetData() path= "+path(env));

    if( !ok(env) )
      return BArg.FAIL;

    res = new BArg( BArg.CmDCBGetData, this, env );

    if( attrValue != null )
      res.appendParam(attrValue.getValue(env), attrValue.isLocked(env), type);
    else
      res.appendParam(ValueInt.New(intValue), false, type);

    return res;
  }

  public final BArg cmDCBSetData( BArg res, Env env )
  {
    env = new Env(env);
    env.formRoot = formRoot;

    if( !ok(env) )
      return BArg.FAIL;

    if( Dbg.cmDCBSetData && Dbg.verbose )
      System.out.println("Attr.cmDCBSetData() path= "+path(env));

    // Param 0 carries both the value and its lock flag, and any nonzero flag means lock.
    Value v = BParam.getValue(res.getParam(0));
    boolean lock = false;
    if(BParam.getLocked(res.getParam(0))!=0) lock=true;

    if( Dbg.cmDCBSetData )
      System.out.println("Attr:SetData() path="+path(env)+" value="+v.toString()+" lock="+lock);

    // Set correct rowCnt
    if( endlessParent!=null )
    {
      env = new Env(env);
      if( endlessCtrl ) 
        env.row = -1;
      else
      {
        // Set correct rowCnt since formRoot might have changed
        env.rowCnt = ((Attr)endlessParent.subNode[ROWCOUNT]).getValue(env).getInt();
        // Writing past the last row grows the list, unless rowCnt has already reached MAXROWS.
        // With rowCnt 2 and row 4, three rows are added (i = 2, 3, 4), and then rowCnt is read
        // again.
        if( env.row>=env.rowCnt )
        {
          if( env.rowCnt >= ((Attr)endlessParent.subNode[MAXROWS]).getValue(env).getInt() )
            return BArg.FAIL;
	  Env myEnv = new Env(env);
	  myEnv.row = -1;
          for( int i = env.rowCnt; i<=env.row; i++ )
          {
            endlessParent.cmDCBEndlessAdd( new BArg(BArg.CmDCBEndlessAdd), myEnv );
          }
          env.rowCnt = ((Attr)endlessParent.subNode[ROWCOUNT]).getValue(env).getInt();
        }
      }
    }

    // The value is rounded to 10^|decimals|, to decimal places when decimals is positive or to
    // multiples of pow when it is negative. A relative epsilon nudges the value both ways, and the
    // upward result is kept only when it is even. With decimals 1 and vd 0.25, rd is 3 (odd), so
    // tr 2 gives 0.2. The result becomes a ValueDouble.
    if( useDecimals && ! v.isNothing() && ! v.isUndefined() )
    {
      int dec = java.lang.Math.abs(decimals);
      double pow = 1.0;
      double vd = v.getDouble();
      double epsilon = 0.00000000000001 * vd;
      for( int i = 0; i<dec; i++ )
      {
        pow = pow*10.0;
      }
      double fd;
      if( decimals >= 0 )
      {
        double rd = java.lang.Math.rint((vd+epsilon)*pow);
        double tr = java.lang.Math.rint((vd-epsilon)*pow);
        if( (rd % 2) ==  0.0 )
        {
          fd = rd;
        }
        else
        {
          fd = tr;
        }
        fd = fd / pow;
      }
      else
      {
        double rd = java.lang.Math.rint((vd+epsilon)/pow);
        double tr = java.lang.Math.rint((vd-epsilon)/pow);
        if( (rd % 2) ==  0.0 )
        {
          fd = rd;
        }
        else
        {
          fd = tr;
        }
        fd = fd * pow;
      }
      v = ValueDouble.New(fd);
    }
    //  Set the value, let the setValue take care of locking
    //  and return true if value changed, false otherwise
    BoolRef vChanged = new BoolRef(false);
    // The first write creates the default-backed storage and stores through the base class. Later
    // writes let attrValue.setValue return the possibly replaced storage and report a change in
    // vChanged.
    if( attrValue == null ) {
      // Always create AttrValueDefault so that it is possible to save
      //    undo/redo position in the file.
      attrValue = AttrValueDefault.New( env, ValueInt.New(intValue), false, undoEnabled );
      super.setValue( env, v, lock );
    }
    else
    {
      attrValue = attrValue.setValue( env, v, lock, vChanged );
    }

    wakeObservers(env);

    if( Dbg.setValue )
 	System.out.println("Attr.setValue() path= "+path(env)+
  		" := "+v.toString()+((vChanged.booleanValue())?"":" Same as before"));

    // Restrictions run after observers are woken and are skipped while evalStopped is set.
    if( restriction != null && !evalStopped )
      for( int i=0; i<restriction.length; i++ )
	restriction[i].eval( env );

    // Give user the data (inform GUI about the change)
    res = cmDCBGetData( null, env );
    res.command = BArg.CmNfBRedraw;
    DomKnow.Callback( res );

    return BArg.OK; 
  }

  public final BArg cmDCBGetMetaData( BArg res, Env env )
  {
    if( !ok(env) )
      return BArg.FAIL;

    BArg out = new BArg( BArg.CmDCBGetMetaData, this, env );

    // A single incoming parameter is echoed ahead of the metadata parameter.
    if( res.paramLength()==1 )
      out.appendParam(res.getParam(0));

    Meta meta = new Meta(this,env);
    meta.setType(type);

    if( attrValue != null )
      out.appendParam(new BParam( meta, type, getValue(env), attrValue.isLocked(env) ));
    else
      out.appendParam(new BParam( meta, type, ValueInt.New(intValue), false ));

    if( Dbg.cmDCBGetMetaData )
      System.out.println("Attr.cmDCBGetMetaData result="+out.toString());

    return out;
  }

  final BArg cmDCBGetDefault( BArg res, Env env )
  {
    if( !ok(env) )
      return BArg.FAIL;

    // The default comes from the storage when it exists, otherwise from intValue.
    if( attrValue != null )
      res = new BArg( BArg.CmDCBGetDefault, this, env, new BParam(attrValue.getDefaultValue(env), type) );
    else
      res = new BArg( BArg.CmDCBGetDefault, this, env, new BParam(ValueInt.New(intValue), type) );
 
    return res;
  }

  public final BArg cmDCBIsLocked( BArg res, Env env )
  {
    if( !ok(env) )
      return BArg.FAIL;

    res = new BArg( BArg.CmDCBGetData, this, env );

    // The lock state is returned as a boolean-typed ValueInt, and without storage it is 0.
    if( attrValue != null )
      res.appendParam(new ValueInt(attrValue.isLocked(env)), false, Type.typeBool);
    else
      res.appendParam(ValueInt.valueInt0, false, Type.typeBool);

    return res;
  }

  /**
   * Without storage there is no history to undo, so the command is ignored; cut-undo and reset
   * below follow the same rule.
   */
  final void thisCmDCBUndo( BArg arg, Env env )
  {
    if( attrValue != null )
      super.thisCmDCBUndo( arg, env );
  }

  final void thisCmDCBCutUndo( BArg arg, Env env )
  {
    if( attrValue != null )
      super.thisCmDCBCutUndo( arg, env );
  }

  final void thisCmDCBReset( BArg arg, Env env )
  {
    if( attrValue != null )
      super.thisCmDCBReset( arg, env );
  }

  final void thisCmDCBWriteData( BArg arg, Env env )
  {
    if( attrValue != null )
      super.thisCmDCBWriteData( arg, env );
    else {
      if( Dbg.fileIO )
        System.out.println("Write: attr="+path(env)+" = "+intValue);
      // With no storage, intValue is written unlocked.
      DomKnow.out.putValueF(name[0], false, type, env, this, attrValue==null);
    }
  }

  final void thisCmDCBReadData( BArg arg, Env origEnv )
  {
    boolean lockedOut[] = new boolean[1];
    // A null result leaves the attribute unchanged.
    Value value = DomKnow.in.getValueF( name[0], lockedOut, type );
    if( value==null )
      return;

    Env env = origEnv;
    if( endlessParent!=null && !endlessCtrl ) {
      int rowCnt = ((Attr)endlessParent.subNode[ROWCOUNT]).getValue(origEnv).getInt();
      env = new Env(origEnv).setRowCnt( rowCnt );
    }

    BoolRef vChanged = new BoolRef(false);
    if( Dbg.fileIO )
      System.out.println( "Read: attr="+path(origEnv)+" value="+value+" attrValue="+(attrValue==null?"null":attrValue.toString()));
    // Storage is created only when the read value differs from intValue or is locked; it is
    // created with origEnv and filled using the env that carries the list row count.
    if( !(value instanceof ValueInt) || ((ValueInt)value).getInt()!=intValue || lockedOut[0] ) {
      if( attrValue == null )
        attrValue = AttrValueDefault.New( origEnv, ValueInt.New(intValue), false, undoEnabled );

      attrValue = attrValue.setValue( env, value, lockedOut[0], vChanged );
    }
  }

  final void thisCmDCBEndlessAdd( BArg arg, Env env )
  {
    // The new row gets intValue unlocked, which is a no-op while storage is absent, and then the
    // attribute wakes itself so dependants see the new row.
    if( env.isEndlessRowNoUsed() ) {
        setValue( env, ValueInt.New(intValue), false );
	wakeMyself(env);
    }
  }

  final void thisCmDCBEndlessInsert( BArg arg, Env env )
  {
    // Without storage there are no per-row values to shift, so only a wake is needed; delete below
    // follows the same rule.
    if( attrValue != null )
      super.thisCmDCBEndlessInsert( arg, env );
    else
      wakeMyself(env);
  }

  final void thisCmDCBEndlessDelete( BArg arg, Env env )
  {
    if( attrValue != null )
      super.thisCmDCBEndlessDelete( arg, env );
    else
      wakeMyself(env);
  }

  public AttrInt(
    Form form, Section section,
    String name, int prio, Type type, int intValue
  )
  {
    super(form,section,name,prio,type);
    // The initial intValue is the default until a value is stored.
    this.intValue = intValue;
  }
}

/*
 * Form is an abstract section that serves as its own form root and records, for each root number,
 * an array of the instance (multiplicity) numbers that exist under that root. cmDCBCreateForm
 * appends to that array after checking the root, MaxInstances and duplicates, then wakes
 * dependents and sets _RootNo and _MultNo. cmDCBDeleteForm and cmDCBRenumberInstance change the
 * same array. When the Env carries no instance number, traverse and cmDCBGetMetaData walk every
 * recorded instance, setting each in turn on the shared Env and clearing it afterwards. buildRef
 * evaluates the attributes that initHeaderAttr creates, so initHeaderAttr has to run first or
 * those fields are null.
 */
package se.bralavel.dc.base;

import java.util.Hashtable;
import java.util.StringTokenizer;

public abstract class Form extends Section{	
    /**
     * Maps an Integer root number to an int[] of instance numbers; a missing key is treated as an
     * empty array by getInstanceNo.
     */
    Hashtable rootFormNoTable;

    public Section node[];  // list of section
    public Attr attr[];     // list of attributes
    public int timeCreated;
    public int formIndex;

    public Attr __FormDep;  // Dependens mot den här formulärtypen
    public Attr __FormDepNotUnusedConstants;  // Dependens mot den här formulärtypen men ej mot konstanter
    public Attr _RootNo;     // The root instance number (from root.Number)
    public Attr _MultNo;     // The multiplicity number of this intance
    public Attr _Enclosure;  // Multiplicity reference to enclosure

    // Character controlling the management of a multi instance form
    public Attr _ChildList;

    // Meta data
    public Attr requires;    // List of String with names of fails to require
    public Attr excludes;    // List of String with names of fails to exclude
    public Attr minInstances; // Minimum number of instances of the form
    public Attr maxInstances; // Maximum number of instances of the form

    /**
     * Creates the four header attributes with indices 2 to 5. MaxInstances defaults to 999999,
     * which is the ceiling that goodInstanceNo and cmDCBCreateForm compare the instance count
     * against; the other three default to nothing.
     */
    public void initHeaderAttr()
    {
    requires = new Attr(this, this, "Requires", 2,
                    new TypeList(new TypeList(Type.typeString)));
    requires.setExpr(ValueNothing.valueNothing);

    excludes = new Attr(this, this, "Excludes", 3,
                    new TypeList(new TypeList(Type.typeString)));
    excludes.setExpr(ValueNothing.valueNothing);

    minInstances = new Attr(this, this, "MinInstances", 4, Type.typeInt);
    minInstances.setExpr(ValueNothing.valueNothing); // = Default

    maxInstances = new Attr(this, this, "MaxInstances", 5, Type.typeInt);
    maxInstances.setExpr(ValueInt.New(999999)); // = Default
    }

    /**
     * The meta's attribute number is used as an index into node, and a negative or too large index
     * gives null. The Env takes its root, instance and row from the meta.
     */
    final public SectionEnv findSection(Meta meta)
    {
	int secno = meta.getAttr();
        Env env = new Env(meta.root,this,meta.inst);
	env.row = meta.row;
	if( secno>=0 && secno<node.length )
	    return (new SectionEnv(node[secno],env));
	else
	    return null;
    }

    public void buildRef()
    {
        super.buildRef();                    // Note: Section.buildRef() is called !!!
	// formIndex has to be looked up before setPriorities can use it.
	formIndex = DomKnow.droot.findFormIndex(this);
	DomKnow.droot.setPriorities(formIndex);

	// Evaluate header attributes
	requires.reEval(new Env(-1, this));
	excludes.reEval(new Env(-1, this));
	minInstances.reEval(new Env(-1, this));
	maxInstances.reEval(new Env(-1, this));
    }

    public final String getNodeSubClassName() { return "Form"; }
    public final int getMetaType() { return Meta.MetaForm; }

    /**
     * The trailing token is what findPathAtSubnodes reads back: an integer selects that instance,
     * and "?" means the instance is unknown.
     */
    final public String path(Env env)
    {
        if( env!=null && env.isFormInstanceNoUsed() )
	    return super.path(env) + ' ' + env.getFormInstanceNo();
	else
	    return super.path(env) + " ?";
    }

    /**
     * With an instance already fixed, only that instance is traversed. Otherwise each recorded
     * instance for the current root is traversed in array order, and with none recorded nothing
     * runs. The instance number is then cleared, and the form root is cleared in both cases.
     */
    final public void traverse(BArg barg, Env env)
    {
	env.setFormRoot(this);
  	if( env.isFormInstanceNoUsed() )   // To continue with statements or values
  	    super.traverse(barg,env);
  	else
  	{
  	    // Process all inner forms
  	    int instanceNo[] = getInstanceNo(env);
  	    for(int i=0; i<instanceNo.length; i++)  
  	    {
  	    	env.setFormInstanceNo(instanceNo[i]);
  	    	super.traverse(barg,env);
  	    }
	    env.deleteFormInstanceNo();
  	}
	env.deleteFormRoot();
    }

    // Wake up module dependent of the form
    final void thisCmDCBReset(BArg barg, Env env)
    {
	__FormDep.wakeObservers(env);
    }
  
    final void thisCmDCBWriteData(BArg barg, Env env)
    {
        // Writes the form's first name together with the current instance number.
        DomKnow.out.putInstance(name[0],env.getFormInstanceNo());
    }
  
    final void thisCmDCBReadData(BArg barg, Env env)
    {
	if( barg.form == -1 )
	    return;  // Nothing is wanted form the form header
	DomKnow.in.getFormHeader();
    }

    // Follow and find a section specified by the path in 'path'
    final SectionEnv findPathAtSubnodes(StringTokenizer path, Env env)
    {
        // An empty tokenizer returns the form itself. Otherwise the next token is the instance:
        // "?" sets -1, an integer sets that number, and anything else fails the whole lookup with
        // null. The remaining tokens go to Section's search with the new Env.
        Env nextEnv = new Env(env, this);
	// Done, if last part of path
        if( !path.hasMoreTokens() )
            return (new SectionEnv(this,nextEnv));

	// Get next token
	String field = path.nextToken();

	if( field.compareTo("?")==0 )
	    nextEnv.setFormInstanceNo(-1);
	else try
	{
	    int formInstanceNo = Integer.parseInt(field);
	    nextEnv.setFormInstanceNo(formInstanceNo);
	}
	catch(Exception e) // NumberFormatException
	{
	    return null;
	}
	
	return super.findPathAtSubnodes(path,nextEnv);
    }
  
    final public int[] getInstanceNo(Env env)
    {
        // Returns the stored array itself, not a copy, so cmDCBRenumberInstance can edit it in
        // place. On a miss, an empty array is stored so that later calls find it.
        int[] instanceNo = (int[])rootFormNoTable.get(new Integer(env.getRootNo()));
        if( instanceNo==null )
        {
            instanceNo = new int[0];
            setInstanceNo(env, instanceNo);
	    if( Dbg.verbose )
		System.out.println("Form.getInstanceNo: path=" + path(env) + " instanceNo=null");
        }
	if( Dbg.verbose )
	{
	    System.out.print("Form.getInstanceNo: path=" + path(env) + "= [");
		for(int i=0; i<instanceNo.length; i++)
		    System.out.print(instanceNo[i] + ",");
		System.out.println("]");
	    }
	return instanceNo;
    }

    final public void setInstanceNo(Env env, int[] instanceNo)
    {
        // Replaces the whole array for the Env's root number; callers build a new array instead of
        // resizing the old one.
        rootFormNoTable.put(new Integer(env.getRootNo()), instanceNo);
	if( Dbg.verbose )
	{
	    System.out.print("Form.setInstanceNo: path=" + path(env) + "= [");
	    for(int i=0; i<instanceNo.length; i++)
		System.out.print(instanceNo[i] + ",");
	    System.out.println("]");
	}
    }

    final public boolean existInstanceNo(Env env) // Checks if the current instance number exists
    {
        int instanceNo = env.getFormInstanceNo();
        int instances[] = getInstanceNo(env);
        for(int i=0; i<instances.length; i++)
            if( instances[i]==instanceNo ) 
                return true;
        return false;
    }

    /**
     * Returns the instance whose _Enclosure value equals the given enclosure. It returns -1 when
     * the enclosure is nothing or undefined, when nothing matches, or when more than one instance
     * matches. Example: instances [0,4,7] with enclosures 2,5,2: a query for 5 gives 4, and a
     * query for 2 gives -1.
     */
    final public int enclToInstance(Env env, Value enclosure)
    {
        if( enclosure.isNothing() || enclosure.isUndefined() )
            return -1;
        int encInst = enclosure.getInt();
        int retInstance = -1;
        int[] instances = getInstanceNo(env);
        Env nextEnv = new Env(env);
        for(int i=0; i<instances.length; i++)
        {
	    nextEnv.setFormInstanceNo(instances[i]);
            Value encl = _Enclosure.getValue(nextEnv);
            if( !encl.isNothing() && !encl.isUndefined() )
                if( encl.getInt() == encInst )
                {
                    if( retInstance!=-1 )
                        return -1; // More than one enclosure value
                    retInstance = i;
                }
        }
        if( retInstance==-1 )
            return -1;
        else
            return instances[retInstance];
    }

    /**
     * Makes the same root and MaxInstances checks as cmDCBCreateForm, but does not reject a multno
     * that already exists.
     */
    final public boolean goodInstanceNo(int rootno, int multno)
    {
        Env env = new Env(rootno, this, multno);
        if( !env.rootNoExist() )
	    return false;           // RootNo doesn't exist

        if( getInstanceNo(env).length >= maxInstances.getValue(env).getInt() )
	    return false;

        return true;
    }
  
    final public BArg cmDCBCreateForm(int rootno, int multno)
    {
	// The checks run in order: the root exists, the count is below MaxInstances, and multno is not
	// already present. Example: with instances [0,1] and MaxInstances 2, the call fails before any
	// callback.
	Env env = new Env(rootno, this, multno);
	if( !env.rootNoExist() )
	    return BArg.FAIL;           // RootNo doesn't exist
	if( getInstanceNo(env).length >= maxInstances.getValue(env).getInt() )
	    return BArg.FAIL;           // Not allowed to create more instances
	if( existInstanceNo(env) ) 
	    return BArg.FAIL;           // MultNo already exist

	// Only instance 0 is created without the create notification.
	if( multno != 0 )  // Do not callback for the first instance
	    DomKnow.Callback(new BArg(BArg.CmNfBCreateForm,this,env));

	long startTime = System.currentTimeMillis();
	
	// Add instance (OK to expand array from not-existing array)
        int[] instances = getInstanceNo(env);
        // Example: [0,3] plus multno 5 becomes a new array [0,3,5]. An empty array from a first
        // call just becomes [multno].
        int[] newInstances = new int[instances.length+1];
	System.arraycopy(instances, 0, newInstances, 0, instances.length);
        newInstances[instances.length] = multno;
        setInstanceNo(env, newInstances);
	
	// Both branches wake the same observers and set the same values. This one also measures the
	// elapsed milliseconds for printing when Dbg.time is on.
	if( timeCreated == DomKnow.timestamp )  // Created just now
	{
	    long dt1 = System.currentTimeMillis() - startTime;
	
            __FormDepNotUnusedConstants.wakeObservers(new Env(rootno, this,multno));
            __FormDepNotUnusedConstants.wakeIndirectRemoteObservers(new Env(rootno, this,multno));
	    
	    _RootNo.setValue(new Env(rootno, this,multno), ValueInt.New(rootno), true);
	    _MultNo.setValue(new Env(rootno, this,multno), ValueInt.New(multno), true);                    
		
	    long dt2 = System.currentTimeMillis() - startTime;
	    
	    // The GUI wakeup runs only when it is set and evalStopped is false.
	    if( DomKnow.droot.wakeup!=null && !evalStopped )
            		DomKnow.droot.wakeup.run();

	    long dt3 = System.currentTimeMillis() - startTime;
	    if ( Dbg.time )
		System.out.println("cmDCBCreateForm dt1="+dt1+" Wake FormDepNUC: dt2="+dt2+" Wakeup.run: dt3="+dt3);
	    long dt4 = System.currentTimeMillis() - startTime;
	    if ( Dbg.time )
		System.out.println("Execution time for System.out.println = " + (dt4-dt3));
	}
	else
	{
            __FormDepNotUnusedConstants.wakeObservers(new Env(rootno, this,multno));
            __FormDepNotUnusedConstants.wakeIndirectRemoteObservers(new Env(rootno, this,multno));
            
            _RootNo.setValue(new Env(rootno, this,multno), ValueInt.New(rootno), true);
            _MultNo.setValue(new Env(rootno, this,multno), ValueInt.New(multno), true);                    

	    if( DomKnow.droot.wakeup!=null && !evalStopped )
		DomKnow.droot.wakeup.run();
	}
	
	return BArg.OK;
    }

    final BArg cmDCBGetMetaData(BArg barg, Env env)
    {
        // With an instance fixed, the Section version answers.
        if (env.isFormInstanceNoUsed()) {
            if( DomKnow.dbg )
                System.out.println("Form::cmDCBGetMetaData call super");
            return super.cmDCBGetMetaData(barg, env);
        }

	BArg metaDataBArg = new BArg(BArg.CmDCBGetMetaData, this, env);
	// A single request parameter is copied to the front of the reply. Each instance then adds one
	// MetaInstance entry.
	if( barg.paramLength()==1 ) metaDataBArg.appendParam(barg.getParam(0));

	// Append meta data for each form instance
	int instances[] = getInstanceNo(env);
	for(int i=0; i<instances.length; i++)
	{
	    env.setFormInstanceNo(instances[i]);
	    Meta meta = new Meta(Meta.MetaInstance, this, env);
	    metaDataBArg.appendParam(BParam.mkBParam(meta));
	}
	// Clears the instance number that the loop left on the caller's Env.
	env.deleteFormInstanceNo();

	if( DomKnow.dbg )
	    System.out.println("Form::cmDCBGetMetaData");
	return metaDataBArg;
    }

    public final BArg cmDCBDeleteForm(BArg barg, Env env)
    {
        if (!env.isFormInstanceNoUsed()) {
            // Here we take on the responsibility to delete all
            // instances of this form/group 
            int[] instances;
            // Each recursive delete replaces the stored array, so the table is read again on every
            // pass. The loop ends once the array is empty or missing.
            do {
                instances = (int[])rootFormNoTable.get(new Integer(env.getRootNo()));
                if (instances != null && instances.length > 0)
                    cmDCBDeleteForm(barg, new Env(env.getRootNo(), this, instances[0]));
            } 
            while (instances != null && instances.length > 0);

            return BArg.OK;
        }
	// The delete notification is sent before the existence check, so it goes out even when the
	// result is FAIL.
	DomKnow.Callback(new BArg(BArg.CmNfBDeleteForm,this,env));

	int formInstance = env.getFormInstanceNo();

	if( DomKnow.dbg )
	    System.out.println("Form::cmDCBDeleteForm() formInstance=" + formInstance);

	if( existInstanceNo(env) ) // The instance exists
	{
	    // Traverses with the caller's BArg while the instance is fixed, so only this instance's
	    // data is visited.
	    traverse(barg,env);    // Delete all data in this instance
	    
	    // Remove instance number from array
	    int[] instances = getInstanceNo(env);
	    // The new array is one shorter, which relies on the number being recorded only once; the
	    // duplicate check at creation keeps that true. Example: removing 3 from [0,3,5] gives
	    // [0,5].
	    int[] newInstances = new int[instances.length-1];
	    int j = 0;
	    for(int i=0; i<instances.length; i++)
		if( instances[i] != formInstance )
		    newInstances[j++] = instances[i];
	    setInstanceNo(env, newInstances);

	    // Wake up GUI
	    if( DomKnow.droot.wakeup!=null && !evalStopped )
		DomKnow.droot.wakeup.run();
	    return BArg.OK;
	}
	else
	    return BArg.FAIL;
    }

    // The first argument is new instance
    public final BArg cmDCBRenumberInstance(BArg barg, Env env)
    {
      // Parameter 0 is the new number. Renumbering needs a fixed current instance that exists and
      // a target that does not. Example: [0,3] renumbered from 3 to 8 becomes [0,8], edited in
      // place in the stored array.
      Env envNew = new Env(env);
      envNew.inst = BParam.getValueInt(barg.getParam(0));
      if( env.isFormInstanceNoUsed() && existInstanceNo(env) && !existInstanceNo(envNew) )
      {
          DomKnow.Callback(new BArg(BArg.CmNfBDeleteForm,this,env));
          if( Dbg.dcNotify )
              System.out.println("Form::cmDCBRenumberInstance() from=" + env.inst +
                " to=" + envNew.inst);
          int[] instances = getInstanceNo(env);
          for(int i=0; i<instances.length; i++)
              if( instances[i]==env.inst )
              {
                  instances[i]=envNew.inst;
                  break;
              }
          // The traversal still uses the old instance number in env, while _MultNo is then set
          // under the new one.
          traverse(barg,env);
          
          _MultNo.setValue(envNew, ValueInt.New(envNew.inst), true);     
          DomKnow.Callback(new BArg(BArg.CmNfBCreateForm,this,envNew));
          return BArg.OK;
      }
      else
          return BArg.FAIL;
    }

    /**
     * Initialisation shared by both constructors.
     */
    private final void this_()
    {
        rootFormNoTable = new Hashtable();
    }
 
    public Form()  // Default constructor
    {
        this_();
    }
    /**
     * Passes a null form root to Section, then makes the form its own root. The parent is replaced
     * with DomKnow.droot, and timeCreated records the current timestamp for cmDCBCreateForm to
     * compare.
     */
    public Form(Form toFormRoot, Section parent, String[] name, int preCom)
    {
        super((Form)null, parent, name, preCom);
        this_();
	formRoot = this;
        this.parent = DomKnow.droot;   // Virtual root
        timeCreated = DomKnow.timestamp;
    }
}

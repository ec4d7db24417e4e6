/*
 * Section is the abstract base node of a form tree. Each node keeps its names, parent, children
 * and event handlers, and its constructor registers it in its Form's node array (and attr array
 * for Attr nodes) at index nodeNo. Commands enter through execCmd, which dispatches to cmDCB*
 * methods that return FAIL unless a subclass overrides them; tree-wide commands use traverse,
 * which runs a pre-hook on the node, recurses into the children, then runs a post-hook. Path
 * lookup consumes a tokenized path node by node, reading row numbers at Page and Endless nodes and
 * using a per-page name hash as a shortcut. Events climb from a node through its parents until a
 * handler accepts them or the root forwards them by callback.
 */
package se.bralavel.dc.base;

import java.util.Hashtable;
import java.util.StringTokenizer;

public abstract class Section {
  /**
   * Count of set-data steps since the last terminateDetectionReset, shared by every Section.
   */
  public static int terminateDetectionCnt;
  /**
   * A value of zero or less turns off both checks in terminateDetectionIncrement.
   */
  public static int TerminateDetection_maxSetDataCnt = 10000000;
  public final static int TerminateDetection_traceLen = 20;
  /**
   * ROWCOUNT and CURRROW index the children of an Endless node; injectEvent reads those children
   * as Attr values holding the row count and the current row.
   */
  public static final int ROWCOUNT = 0;
  public static final int MINROWS = 1;
  public static final int MAXROWS = 2;
  public static final int CURRROW = 3;
  public static boolean evalStopped = false;
  public static boolean initiateForm = false;
  public static void terminateDetectionReset() { terminateDetectionCnt = 0; }
  /**
   * With the default limit of 10000000, increments 10000001 through 10000021 each call the trace.
   * Increment 10000021 also throws UndoException, so about traceLen traced steps come before the
   * abort.
   */
  public static void terminateDetectionIncrement()
    throws UndoException
  {
    terminateDetectionCnt++;
    if (TerminateDetection_maxSetDataCnt > 0 && terminateDetectionCnt > TerminateDetection_maxSetDataCnt) Dbg.traceTerminationProblem();
    if (TerminateDetection_maxSetDataCnt > 0 && terminateDetectionCnt > TerminateDetection_maxSetDataCnt + TerminateDetection_traceLen) throw new UndoException();
  }

  public String[] name; // The first entry is the one to match in a path. Other entry match more general path expressions.
  public Section parent;
  public Section[] subNode;
  public EventHandler[] eventHandler;
  public Form   formRoot;
  public boolean buildRef_hasBeenCalled;
  public boolean endlessCtrl;
  public int nodeNo; // The nodeNo is also the index in formRoot.node and formRoot.attr.
  /**
   * Created only by initSubNodeHash, so only Page nodes with children have one. Keys are basenames
   * and "name!category" strings; fields nested deeper under the page are also added by
   * initSubNodeHashShortCut.
   */
  public Hashtable subNodeHash;

  abstract String getNodeSubClassName();
  abstract int getMetaType();
  public void buildRef() { buildRef_hasBeenCalled = true; }
  /**
   * Must run on a page before initSubNodeHashShortCut runs on its descendant fields; otherwise the
   * page's hash is still null and those fields are not added.
   */
  public final void initSubNodeHash() {
    if (subNode != null && this instanceof Page)
      subNodeHash = new Hashtable();
  }
  public final void initSubNodeHashShortCut() {
    // For optimization reasons: fields not directly below a page are also
    // inserted in the hash table of their page.
    if (this instanceof Field && parent != null && !(parent instanceof Page)) {
      Section section = findParentPage();
      if (section != null) {
        if (Dbg.nodeNo) {
          System.out.println("HashTable Field path="+path(new Env()));
          System.out.println("page path = "+section.path(new Env()));
        }
        if (section.subNodeHash != null) {
          section.subNodeHash.put(basename(),this);
          if (Dbg.nodeNo) System.out.println("subNodeHash.put( "+path(new Env())+')');
          // One key is added per name category. The i-th key is the i-th name, or "" if the node
          // has fewer names, then '!' and the category. With two categories c0, c1 and name {"a"},
          // the keys are "a!c0" and "!c1", the same form that matchCatName accepts.
          for (int i=0; i<DomKnow.nameCategories.length; i++) {
            String s = catName(i)+'!'+DomKnow.nameCategories[i];
            section.subNodeHash.put(s,this);
          }
        }
      }
    }
  }
  /**
   * Recurses upward and returns the nearest Page ancestor, or null if none lies above this node.
   */
  public final Section findParentPage() {
    if (parent == null) return null;
    if (parent instanceof Page) return parent;
    return parent.findParentPage();
  }

  public Value eval(Env env) { return null; }
  public final int getNodeNo() { return nodeNo; }
  public final void setEndlessCtrl(boolean endlessCtrl) { this.endlessCtrl = endlessCtrl; }
  public void reEval(Env env) {}

  /**
   * The token matches this node if it equals the first name or one of the "name!category" keys. A
   * mismatch returns null before any token is consumed, so the caller can try the next sibling
   * with the same token.
   */
  public SectionEnv findPath(StringTokenizer tokenizer, String nextToken, Env env) {
    if (!nextToken.equals(basename()) && !matchCatName(nextToken)) return null;
    return findPathAtSubnodes(tokenizer, env);
  }
  /**
   * Runs in pre-order, visiting children in array order and skipping null slots. For read and
   * write, each node's name therefore comes before its children's data and its end marker after
   * them.
   */
  public void traverse(BArg a, Env env) {
    if (DomKnow.dbg) System.out.println("Section::traverse: path="+path(env));
    preTraverseCmd(a, env);
    if (subNode != null)
      for (int i=0; i<subNode.length; i++) if (subNode[i] != null)
        subNode[i].traverse(a, env);
    postTraverseCmd(a, env);
  }
  /**
   * Commands not listed here do nothing before the children. The hooks are empty here and do work
   * only where a subclass overrides them.
   */
  final void preTraverseCmd(BArg arg, Env env) {
    switch(arg.command) {
      case BArg.CmDCBUndo:		thisCmDCBUndo(arg, env);		break;
      case BArg.CmDCBCutUndo:		thisCmDCBCutUndo(arg, env);		break;
      case BArg.CmDCBEnableUndo:		thisCmDCBEnableUndo(arg, env);		break;
      case BArg.CmDCBDisableUndo:		thisCmDCBDisableUndo(arg, env);		break;
      case BArg.CmDCBReset:		thisCmDCBReset(arg, env);		break;
      case BArg.CmDCBReadData:		thisCmDCBReadData(arg, env);		break;
      case BArg.CmDCBWriteData:		thisCmDCBWriteData(arg, env);		break;
      case BArg.CmDCBDeleteForm:		thisCmDCBDeleteForm(arg, env);		break;
      case BArg.CmDCBTreeTraverser:		thisCmDCBTreeTraverser(arg, env);	break;
      case BArg.CmDCBEndlessAdd:		thisCmDCBEndlessAdd(arg, env);		break;
      case BArg.CmDCBEndlessInsert:		thisCmDCBEndlessInsert(arg, env);	break;
      case BArg.CmDCBEndlessDelete:		thisCmDCBEndlessDelete(arg, env);	break;
      case BArg.CmDCBEndlessClrList:		thisCmDCBEndlessClrList(arg, env);	break;
      case BArg.CmDCBRenumberInstance:		thisCmDCBRenumberInstance(arg, env);	break;
      case BArg.CmNfBRedraw:		thisCmNfBRedraw(arg, env);		break;
    }
 }
  /**
   * Only read, write and the four endless-list commands have a step after the children; all
   * endless commands share one post-hook.
   */
  final void postTraverseCmd(BArg arg, Env env) {
    switch(arg.command) {
      case BArg.CmDCBReadData:		thisCmDCBReadDataPost(arg, env);		break;
      case BArg.CmDCBWriteData:		thisCmDCBWriteDataPost(arg, env);		break;
      case BArg.CmDCBEndlessAdd:
      case BArg.CmDCBEndlessInsert:
      case BArg.CmDCBEndlessDelete:
      case BArg.CmDCBEndlessClrList:		thisCmDCBEndless_Post(arg, env);	break;
    }
  }
  void thisCmDCBUndo(BArg arg, Env env) {}
  void thisCmDCBCutUndo(BArg arg, Env env) {}
  void thisCmDCBEnableUndo(BArg arg, Env env) {}
  void thisCmDCBDisableUndo(BArg arg, Env env) {}
  void thisCmDCBReset(BArg arg, Env env) {}
  void thisCmDCBDeleteForm(BArg arg, Env env) {}
  void thisCmDCBEndlessAdd(BArg arg, Env env) {}
  void thisCmDCBEndlessInsert(BArg arg, Env env) {}
  void thisCmDCBEndlessDelete(BArg arg, Env env) {}
  void thisCmDCBEndlessClrList(BArg arg, Env env) {}
  void thisCmDCBEndless_Post(BArg arg, Env env) {}
  void thisCmDCBRenumberInstance(BArg arg, Env env) {}
  void thisCmNfBRedraw(BArg arg, Env env) {}
  /**
   * The read side expects the first name here and the end marker after the children, mirroring the
   * order written by thisCmDCBWriteData and thisCmDCBWriteDataPost.
   */
  void thisCmDCBReadData(BArg arg, Env env) { DomKnow.in.getName(name[0]); }
  void thisCmDCBReadDataPost(BArg arg, Env env) { DomKnow.in.getEndMarker(); }
  void thisCmDCBWriteData(BArg arg, Env env) { DomKnow.out.putName(name[0], this); }
  void thisCmDCBWriteDataPost(BArg arg, Env env) { DomKnow.out.putEndMarker(this); }
  /**
   * Gathers this node's metadata, retags the result as a tree-traverser command, and hands it to
   * the callback once per visited node.
   */
  void thisCmDCBTreeTraverser(BArg arg, Env env) {
    BArg resultArg = cmDCBGetMetaData(arg, env);
    resultArg.command = BArg.CmDCBTreeTraverser;
    DomKnow.Callback(resultArg);
  }

  /**
   * Single entry point for commands sent to one node; any command without a case returns FAIL.
   */
  final BArg execCmd(BArg arg, Env env) {
    if (DomKnow.dbg) System.out.println(Dbg.getTimerStr()+"Section::execCmd: arg="+arg.toString());
    switch (arg.command) {
      case BArg.CmDCBGetData: return cmDCBGetData(arg, env);
      case BArg.CmDCBSetData: return cmDCBSetData(arg, env);
      case BArg.CmDCBGetType: return cmDCBGetType(arg, env);
      case BArg.CmDCBReset: return cmDCBReset(arg, env);
      case BArg.CmDCBReadData: return cmDCBReadData(arg, env);
      case BArg.CmDCBWriteData: return cmDCBWriteData(arg, env);
      case BArg.CmDCBTreeTraverser: return cmDCBTreeTraverser(arg, env);
      case BArg.CmDCBGetMetaData: return cmDCBGetMetaData(arg, env);
      case BArg.CmDCBSendMessage: return cmDCBSendMessage(arg, env);
      case BArg.CmDCBEndlessAdd: return cmDCBEndlessAdd(arg, env);
      case BArg.CmDCBEndlessInsert: return cmDCBEndlessInsert(arg, env);
      case BArg.CmDCBEndlessDelete: return cmDCBEndlessDelete(arg, env);
      case BArg.CmDCBEndlessClrList: return cmDCBEndlessClrList(arg, env);
      case BArg.CmDCBIsLocked: return cmDCBIsLocked(arg, env);
      case BArg.CmDCBSetDefault: return cmDCBSetDefault(arg, env);
      case BArg.CmDCBGetDefault: return cmDCBGetDefault(arg, env);
      case BArg.CmDCBSetLock: return cmDCBSetLock(arg, env);
      case BArg.CmDCBReEvalOneAttr: return cmDCBReEvalOneAttr(arg, env);
      case BArg.CmDCBRenumberInstance: return cmDCBRenumberInstance(arg, env);
      default: return BArg.FAIL;
    }
  }
  /**
   * When no tokens remain, this node is the target and is returned with the current Env.
   */
  SectionEnv findPathAtSubnodes(StringTokenizer tokenizer, Env env) {
    Env newEnv = env;
    if (DomKnow.dbg) System.out.println(Dbg.getTimerStr()+"findPathAtSubnodes: path= "+path(env));
    if (!tokenizer.hasMoreTokens()) return new SectionEnv(this, env);
    String nextToken = tokenizer.nextToken();
    if (DomKnow.dbg) System.out.println(Dbg.getTimerStr()+"findPathAtSubnodes: path= "+path(env)+" nextToken= "+nextToken);
    // At Page and Endless nodes a numeric token selects a row in a copy of the Env, so the
    // caller's Env is left unchanged. For tokens "3 x", the copy gets row 3 and "x" is then looked
    // up among the children. A non-numeric token fails parseInt before the copy is made and is
    // used as the child name instead.
    if ((this instanceof Page) || (this instanceof Endless)) {
      // Remove endless row path item...
      if (!nextToken.equals("?")) {
        try {
          int rowNo = Integer.parseInt(nextToken);
          newEnv = new Env(env);
          newEnv.setEndlessRowNo(rowNo);
          if (!tokenizer.hasMoreTokens()) return new SectionEnv(this, newEnv);
          nextToken = tokenizer.nextToken();
        }
        catch (Exception e)     {}
      } else {
        //Special handling for nextToken.equals("?")
        newEnv = new Env(env);
        // "?" clears the row number in the copy instead of setting one.
        newEnv.deleteEndlessRowNo();
        if (!tokenizer.hasMoreTokens()) return new SectionEnv(this, newEnv);
        nextToken = tokenizer.nextToken();
      }
    }
    // On a hash hit, that section's result is returned as is, even null; the linear scan below
    // runs only when the hash has no entry.
    if (subNodeHash != null) {
      // Look for a hash table entry
      Section s = (Section)subNodeHash.get(nextToken);
      if (s != null) {
        if (DomKnow.dbg) System.out.println("Hash entry found: "+nextToken+' '+s);
        return s.findPath(tokenizer,nextToken,newEnv);
      }
      else {
        if (DomKnow.dbg) System.out.println("No Hash entry found: nextToken = "+nextToken);
      }
    }
    // else: Search the hard way....
    if (subNode != null) {
      // The first child whose findPath succeeds wins. Its basename is then cached, but only when
      // this node already has a hash, that is, on pages.
      for (int i=0; i<subNode.length; i++) {
        SectionEnv sectionEnv = subNode[i].findPath(tokenizer,nextToken,newEnv);
        if (sectionEnv != null) {
          // Update Optimization Hash Table...
          if (subNodeHash != null) {
            if (subNodeHash == null) subNodeHash = new Hashtable();
            subNodeHash.put(subNode[i].basename(),subNode[i]);
          }
          return sectionEnv;
        }
      }
    }
    return null;
  }
  /** @return the first component at the <code>name</code> field */
  final String basename() { return name!=null?name[0]:"?"; }
  /** @return the entry of the <code>name</code> field at the current name
    * category index, or <code>""</code> if there is none.
    */
  final String catName() { return (DomKnow.nameCatIndex()<name.length)?name[DomKnow.nameCatIndex()]:""; }
  /**
   * Returns "" when this node has fewer than i+1 names.
   */
  final String catName(int i) { return (i<name.length)?name[i]:""; }
  /**
   * A token without '!' is rejected at once. Otherwise the token matches if it equals the key for
   * any name category.
   */
  boolean matchCatName(String s) {
    if (s.indexOf('!')<0) return false;
    boolean okFlag = false;
    for (int i=0; i<DomKnow.nameCategories.length; i++) {
      String nameCat = catName(i)+'!'+DomKnow.nameCategories[i];
      if (s.equals(nameCat)) okFlag = true;
    }
    return okFlag;
  }
  /** @return the path of this section, starting with the root number */
  public String path(Env env) {
    if (parent == null) return Integer.toString(env.getRootNo())+' '+basename();
    String parentPath = parent.path(env);
    return (parentPath.length()>0?parentPath+' ':Integer.toString(env.getRootNo())+' ')+basename();
  }
  /**
   * Lists the subclass name, then each non-empty name. Names after the first are suffixed with '!'
   * and their category.
   */
  String nodeInfo() {
    String nodeInfo = getNodeSubClassName();
    String[] nameCat = DomKnow.droot.getNameCategories();
    for (int i=0; i<name.length; i++) 
      if (name[i] != "") {
        nodeInfo=nodeInfo+' '+name[i];
        if (i > 0 && nameCat[i] != "") nodeInfo=nodeInfo+'!'+nameCat[i];
      }
    return nodeInfo;
  }

  public void injectEvent(Env env,Env localVarEnv,String event) { injectEvent(env,localVarEnv,event,false); }
  /**
   * If the parent is Endless, a copy of the Env takes the parent's current row. The event is
   * dropped when that row is outside 0 to rowcount-1, so row 5 of a 5-row list is ignored.
   * Handlers run in array order, and the first that returns true stops the event. If none does,
   * the event is passed to the parent with the copied Env as its local-variable Env. Externally
   * generated events skip the handlers and go straight to the callback.
   */
  final void injectEvent(Env env, Env localVarEnv, String event,boolean externalGenerated) {
    if (Dbg.action) System.out.println(Dbg.getTimerStr()+"Section::injectEvent("+localVarEnv.toString()+", "+event+") path="+path(localVarEnv)+" evH.length = "+(eventHandler==null?"null":Integer.toString(eventHandler.length)));
    Env env2;
    if (parent != null && parent instanceof Endless) {
      env2 = new Env(localVarEnv);
      env2.row = ((Attr)parent.subNode[CURRROW]).getValue(env2).getInt();
      // Ignore the event if the current row is outside the endless list
      if (env2.row < 0 || env2.row >= ((Attr)parent.subNode[ROWCOUNT]).getValue(env2).getInt()) return;
    } else
      env2 = localVarEnv;
    if (!externalGenerated && eventHandler !=  null) { // Check if event was handled at this level.
      for (int i=0; i<eventHandler.length; i++) {
        EventHandler eventHandler_i = eventHandler[i];
        // For EventHandler the injection stops at this level...
        if (eventHandler_i.handleEvent(env2, event)) return;
      }
      // EventHandler not found at this level. Continue search at the above level...
    }
    if (externalGenerated || parent == null) {
      // Pass the event on through a callback.
      BArg triggerArg = new BArg(BArg.CmNfBUserAppMsg, this, env2);
      triggerArg.appendParam(BParam.mkBParam(event));
      // An event with no registered argument types is dropped without a callback.
      Type[] type = DomKnow.droot.getEventArgTypes(event);
      if (type == null) {
        if (DomKnow.dbg) System.out.println("Root.Section::injectEvent("+env2.toString()+", "+event+") not found!");
        return;
      }
      // Each local binding is paired with the type at the same index, so the type array needs at
      // least as many entries as there are bindings.
      for (int i=0; i<env2.getNumberOfLocalBindings();i++)
        triggerArg.appendParam(new BParam(env2.getLocalBinding(i),type[i]));
      DomKnow.Callback(triggerArg);
      if (DomKnow.dbg) System.out.println("Root.Section::injectEvent("+env2.toString()+", "+event+") path="+path(env2));
    } else
      parent.injectEvent(env,env2,event);
  }
  BArg cmDCBGetData(BArg arg, Env env) { return BArg.FAIL; }
  BArg cmDCBSetData(BArg arg, Env env) { return BArg.FAIL; }
  BArg cmDCBGetType(BArg arg, Env env) { return BArg.FAIL; } 
  /**
   * Observers of the form are woken before the reset traversal reaches the nodes.
   */
  BArg cmDCBReset(BArg arg, Env env) {
    if (formRoot != null) formRoot.__FormDep.wakeObservers(env);
    traverse(arg,env);
    return BArg.OK;
  }
  BArg cmDCBEndlessAdd(BArg arg, Env env) { return BArg.FAIL; }
  BArg cmDCBEndlessInsert(BArg arg, Env env) { return BArg.FAIL; }
  BArg cmDCBEndlessDelete(BArg arg, Env env) { return BArg.FAIL; }
  BArg cmDCBEndlessClrList(BArg arg, Env env) { return BArg.FAIL; }
  /**
   * Leaf nodes have no children to describe and return FAIL. When the request has exactly one
   * parameter, it is echoed as the first result parameter. Children whose name starts with '_' are
   * left out.
   */
  BArg cmDCBGetMetaData(BArg arg, Env env) {
    if (subNode == null) return BArg.FAIL;
    BArg resultArg = new BArg(BArg.CmDCBGetMetaData, this, env);
    if (arg.paramLength() == 1) resultArg.appendParam(arg.getParam(0));
    for (int i=0; i<subNode.length; i++) if (subNode[i] != null) {
      // Skip subnodes whose name starts with '_'
      if (subNode[i].basename().charAt(0) == '_') continue;
      if (DomKnow.dbg) System.out.println("adding "+subNode[i].name[0]);
      resultArg.appendParam(BParam.mkBParam(new Meta(subNode[i], env)));
    }
    if (DomKnow.dbg) System.out.println("Section::cmDCBGetMetaData result="+resultArg.toString());
    return resultArg;
  }
  /**
   * Parameter 0 is the event name, and parameters 1 onward are pushed as local bindings onto the
   * caller's Env itself, not a copy. With three parameters, two values are pushed and then two are
   * popped, leaving the Env's stack as it was.
   */
  BArg cmDCBSendMessage(BArg arg, Env env) {
    Env localVarEnv = env;
    if (DomKnow.dbg) System.out.println("cmDCBSendMessage arg.paramLength()="+Integer.toString(arg.paramLength()));
    if (DomKnow.dbg) System.out.println("cmDCBSendMessage arg="+arg);
    for (int i=1; i<arg.paramLength(); i++) {
      localVarEnv.push(BParam.getValue(arg.getParam(i)));
    }
    injectEvent(env,localVarEnv,BParam.getValue(arg.getParam(0)).getString());
    localVarEnv.pop(arg.paramLength()-1);
    return BArg.OK;
  }
  BArg cmDCBReadData(BArg arg, Env env) { traverse(arg, env); return BArg.OK; }
  BArg cmDCBWriteData(BArg arg, Env env) { traverse(arg, env); return BArg.OK; }
  BArg cmDCBTreeTraverser(BArg arg, Env env) { traverse(arg, env); return BArg.OK; }
  BArg cmDCBSetDefault(BArg arg, Env env) { return BArg.FAIL; }
  BArg cmDCBGetDefault(BArg arg, Env env) { return BArg.FAIL; }
  BArg cmDCBIsLocked(BArg arg, Env env) { return BArg.FAIL; }
  BArg cmDCBSetLock(BArg arg, Env env) { return BArg.FAIL; }
  BArg cmDCBReEvalOneAttr(BArg arg, Env env) { return BArg.FAIL; }
  BArg cmDCBRenumberInstance(BArg arg, Env env) { return BArg.FAIL; }
  private final void initFields() {
   buildRef_hasBeenCalled = false;
   endlessCtrl = false;
  }
  /**
   * Uses the three-argument constructor with no form and nodeNo -1, so the node is not registered
   * anywhere and its name stays null.
   */
  Section() { this(null,null,-1); }
  /**
   * A node is registered at formRoot.node[nodeNo] only when the form has a node array and nodeNo
   * is not negative. Attr nodes are stored at the same index in formRoot.attr.
   */
  Section(Form formRoot, Section parent, String[] name,int nodeNo) {
    initFields();
    this.formRoot   = formRoot;
    this.parent     = parent;
    this.name       = name;
    this.nodeNo     = nodeNo;
    if (formRoot == null) {
      if (Dbg.nodeNo) System.out.println("Section formRoot=null name="+name+" nodeNo="+nodeNo);
    } else if (formRoot.node != null && nodeNo >= 0) {
      formRoot.node[nodeNo] = this;
      if (this instanceof Attr) formRoot.attr[nodeNo] = (Attr)this;
    }
  }
  Section(Form formRoot, Section parent, String name,int nodeNo) {
    initFields();
    this.formRoot   = formRoot;
    this.parent     = parent;
    this.name       = new String[]{name};
    this.nodeNo     = nodeNo;
    if (formRoot == null) {
      if (Dbg.nodeNo) System.out.println("Section formRoot=null name="+name+" nodeNo="+nodeNo);
    } else if (formRoot.node != null && nodeNo >= 0) {
      formRoot.node[nodeNo] = this;
      if (this instanceof Attr) formRoot.attr[nodeNo] = (Attr)this;
    }
  }
  /**
   * The name stays null, so basename returns "?". Unlike the other constructors, this one stores
   * the node only in formRoot.node, even for an Attr.
   */
  Section(Form formRoot, Section parent, int nodeNo) {
    initFields();
    this.formRoot   = formRoot;
    this.parent     = parent;
    this.nodeNo     = nodeNo;
    if (formRoot == null) {
      if (Dbg.nodeNo) System.out.println("Section formRoot=null name=?? nodeNo="+nodeNo);
    } else if (formRoot.node != null && nodeNo >= 0) formRoot.node[nodeNo] = this;
  }
}

/*
 * Refers to one attribute by form and attribute number, or by a form name resolved on first use,
 * and supports only path text, waking, row counts, priority and form lookup. getAttr finds the
 * form, caching its number once a name resolves, and the other supported methods act on the Attr
 * it returns. Reading, writing, locking, event injection and reEval all throw RuntimeError.
 */
package se.bralavel.dc.base;

public class AttrRefWithSelection implements AttrRef {

    /**
     * Used for the findForm lookup in getAttr while formNo is negative, and in path text.
     */
    String formName; // sometimes not set, because meta did not exist at compiletime
    /**
     * Negative until a name resolves; getAttr then stores the found form number here.
     */
    int formNo;
    int attrNo;
    
    int rootSelection;   // all, actual, list, etc
    int formSelection;   // read document

    public final void injectEvent(Env env, Env paramEnv, String eventName) {
        throw new RuntimeError("AttrRefWithSelection.injectEvent() should NEVER be called");
    }

    public final Value getValue(Env env) {
        throw new RuntimeError("AttrRefWithSelection.getValue() should NEVER be called");
    }

    public final Value getLockValue(Env env) {
        throw new RuntimeError("AttrRefWithSelection.getLockValue() should NEVER be called");
    }

    public final void setValue(Env env, Value value, boolean lock) {
        throw new RuntimeError("AttrRefWithSelection.setValue() should NEVER be called");
    }
    
    public final void setValueColumn(Env env, Value value, Value lock) {
        throw new RuntimeError("AttrRefWithSelection.setValueColumn() should NEVER be called");
    }
    
    public final void setValueColumn(Env env, Value value) {
        throw new RuntimeError("AttrRefWithSelection.setValueColumn() should NEVER be called");
    }
    
    public final void setLock(Env env, boolean lock) {
        throw new RuntimeError("AttrRefWithSelection.setLock() should NEVER be called");
    }
    
    public final void setLockColumn(Env env, Value lockColumn) {
        throw new RuntimeError("AttrRefWithSelection.setLockColumn() should NEVER be called");
    }
    
    public final void reEval(Env env) {
        throw new RuntimeError("AttrRefWithSelection.reEval() should NEVER be called");
    }
    
    public final String path(Env env) {
        Attr a = getAttr();
        if (a != null) {
            return a.path(env);
        } else {
            return formName + ':' + Integer.toString(this.attrNo) + '['+
                tagAsString(rootSelection) + "][" + tagAsString(formSelection) + ']';
        }
    }

    /**
     * Wakes the attr at the root and instance derived from the selections, the caller's own for
     * ssSame and one above for ssPrevious; an ssPrevious target that does not exist skips the
     * wake.
     */
    public final void wake(Env env) {
        if (Section.initiateForm) {
            return;
        }
        Attr a = getAttr();
        if (a != null) {
            int rootNo = -1, instNo = -1;
            switch (rootSelection) {
            case AttrRef.ssSame:
                rootNo = env.getRootNo();
                break;
            case AttrRef.ssPrevious:
                rootNo = env.getRootNo() + 1;
                // Example: caller root 4 with ssPrevious checks root 5 and returns without waking
                // if it is absent.
                if (!DomKnow.rootNoExist(rootNo)) {
                    return;
                }
                break;
            default:
                break;
            }

            switch (formSelection) {
            case AttrRef.ssSame:
                instNo = env.getFormInstanceNo();
                break;
            case AttrRef.ssPrevious:
                instNo = env.getFormInstanceNo() + 1;
                // The existence check uses rootNo as computed above, which is still -1 unless
                // rootSelection is ssSame or ssPrevious.
                if (!a.getFormRoot().existInstanceNo(new Env(rootNo, null, instNo))) {
                    return;
                }
                break;
            default:
                break;
            }
            DomKnow.droot.wake(a, a.getPrio(), rootNo, instNo, -1);
        }
    }
    
    public final int  getRowCnt(Env env) {
        Attr a = getAttr();
        if (a != null) {
            return a.getRowCnt(env);
        } else {
            return -1;
        }
    }
        
    public final void setPrio(int pr) {
        Attr a = getAttr();
        if (a != null) {
            a.setPrio(pr);
        }
    }

    public final int getPrio() {
        Attr a = getAttr();
        if (a != null) {
            return a.getPrio();
        } else {
            // Returns 0, not -1, when the attr is unresolved.
            return 0;
        }
    }

    public final Form getFormRoot() {
        Attr a = getAttr();
        if (a != null) {
            return a.getFormRoot();
        }
        return null;
    }
    /*
     * Get attr
     */
    final Attr getAttr() {
        // A name-only reference looks its form up through findForm; a null Meta or a negative form
        // number returns null and leaves formNo negative, so the lookup repeats on the next call.
        if (formNo < 0) {
	    Meta m = DomKnow.droot.findForm(formName);
            if (m == null) {
                return null;
            }
            // Storing the number means later calls skip the name lookup.
            formNo = m.form;
            if (formNo < 0) {
	        return null;
            }
        }
        Form mForm = (Form)DomKnow.droot.subNode[formNo];
        if (mForm == null) {
            return null;
        }
        return (Attr)mForm.node[attrNo];
    }

    /*
     * Tag to string
     */
    public String tagAsString(int tag)
    {
	switch (tag)
	{
        case (AttrRef.ssNoSelection): return "None";
        case (AttrRef.ssAll): return "All";
        case (AttrRef.ssSame): return "Same";
        case (AttrRef.ssPrevious): return "Previous";

        case (AttrRef.ssEnclList): return "EnclList";
        case (AttrRef.ssMultSelect): return "MultList";

        case (AttrRef.ssEnclOne): return "EnclOne";
        case (AttrRef.ssMultSelectOne): return "MultOne";

	default: return "?";
	}
    }

    /*
     * --------------- constructor
     */

    public AttrRefWithSelection(int formNum, int attrNum, int rootSel, int formSel)
    {
        // Number-based references carry the placeholder name unknown.
        formName = "unknown";
        this.formNo = formNum;
        this.attrNo = attrNum;
	this.rootSelection = rootSel;
	this.formSelection = formSel;
    }

    public AttrRefWithSelection(String mName, int attrNum, int rootSel, int formSel)
    {
        formName = mName;
        // -1 makes getAttr resolve mName on first use.
        formNo = -1;
        this.attrNo = attrNum;
	this.rootSelection = rootSel;
	this.formSelection = formSel;
    }

}

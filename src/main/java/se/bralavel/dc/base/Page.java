/*
 * Page is the Section kind tagged MetaPage, covering attributes firstAttrNo to lastAttrNo. Redraw
 * tracking is switched off by disableRedrawFlag, so the setters return at once and getRedraw
 * always answers true.
 */
package se.bralavel.dc.base;

import java.util.Hashtable;

public abstract class Page extends Section
{
    static final boolean disableRedrawFlag = true;
    public int firstAttrNo;
    public int lastAttrNo;
    Hashtable redrawLists;

    public final String getNodeSubClassName()
    {
        return "Page";
    }

    public final int getMetaType()
    {
        return Meta.MetaPage;
    }

    // Methods

    public final void clearRedrawFlags(Env env)
    {
        if (disableRedrawFlag) return;
    }

    public final void setRedraw(Env env, int attrNo)
    {
        if (disableRedrawFlag) return;
    }

    public final boolean getRedraw(Env env, int attrNo)
    {
        return true;
    }
    /**
     * Looks up the environment's flag array in redrawLists, indexed from firstAttrNo, so attrNo 12
     * with firstAttrNo 10 reads element 2. A null env counts as needing a redraw; a missing table
     * or entry counts as not.
     */
    public final boolean getRedraw2(Env env, int attrNo)
    {
        if (env==null) return true;
        if (redrawLists==null) return false;
        boolean b[]=(boolean[])redrawLists.get(env);
        if (b==null) return false;
        return b[attrNo-firstAttrNo];
    }


    // Constructors

    public Page()
    {
    }

    public Page(Form formRoot, Section parent, String[] nodeNames, int sourceCoordinate)
    {
        super(formRoot, parent, nodeNames, sourceCoordinate);
    }
}

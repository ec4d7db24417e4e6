/*
 * Group is a Section that reports "Group" and Meta.MetaGroup, and passes its construction
 * arguments straight to Section.
 */
package se.bralavel.dc.base;

public abstract class Group extends Section 
{
    public final String getNodeSubClassName() { return "Group"; }
    public final int getMetaType() { return Meta.MetaGroup; }
    public Group() {}
    public Group(Form formRoot, Section parent, String[] name, int preCom)
    {
	super(formRoot, parent, name, preCom);
    }
}

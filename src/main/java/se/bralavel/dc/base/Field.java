/*
 * Section subtype for a form field: it reports its metatype as a field, sets its multi-part name,
 * and passes endless-list add, insert, delete and clear commands up to its parent section.
 */
package se.bralavel.dc.base;

public abstract class Field extends Section
{
    public final String getNodeSubClassName()
    {
	return "Field";
    }
    
    public final int getMetaType()
    {
	return Meta.MetaField;
    }

    public final void setName( String[] name )
    {
	this.name = name;
    }
    
    public final void setName( String name )
    {
	// Allocates one slot per name category from the domain root, blanks every slot, then puts the
	// given name in the first.
	this.name = new String[DomKnow.droot.nameCatLength()];
	for (int i=0; i<this.name.length; i++ )
	    this.name[i] = "";
	this.name[0] = name;
    }
    
    /**
     * Endless-list commands are not handled by a field but forwarded unchanged to the parent
     * section along with the environment.
     */
    BArg cmDCBEndlessAdd( BArg msgData, Env ctx )
    {
	return parent.cmDCBEndlessAdd(msgData, ctx); 
    }

    BArg cmDCBEndlessInsert( BArg msgData, Env ctx )
    {
	return parent.cmDCBEndlessInsert(msgData, ctx); 
    }
    
    BArg cmDCBEndlessDelete( BArg msgData, Env ctx )
    {
	return parent.cmDCBEndlessDelete(msgData, ctx); 
    }
    
    BArg cmDCBEndlessClrList( BArg msgData, Env ctx )
    {
	return parent.cmDCBEndlessClrList(msgData, ctx); 
    }
    
	
    public Field()
    {
	super();
    }

    public Field(Form form, Section parent, int nodeIndex)
    {
	super( form, parent, nodeIndex );
    }
    
    public Field(Form form, Section parent, String[] name, int nodeIndex)
    {
	super( form, parent, nodeIndex );
	this.name = name;
    }
}

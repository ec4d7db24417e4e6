/*
 * Each evaluation clears the redraw flags of the page that owns the given attribute, and yields
 * nothing.
 */
package se.bralavel.dc.base;

public class Expr___ClearRedrawFlags extends Expr
{
    Page pageParent;
    
    public final Value eval(Env env)
    {
	if ( pageParent != null )
	    pageParent.clearRedrawFlags(env);
	return ValueNothing.valueNothing;
    }

    public Expr___ClearRedrawFlags(Expr vAttr)
    {
	super();
	
	// Requires a variable attribute whose attr's parent is a Page.
	pageParent = (Page) ((Attr) ((VariableAttr) vAttr).attr).parent;
    }

}

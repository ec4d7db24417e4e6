/*
 * Yields the date captured when the first instance was built; later instances reuse that static
 * value.
 */
package se.bralavel.dc.base;

import java.util.Calendar;

public class ExprToday extends Expr
{
    static ValueDate today = null;
    public final Value eval(Env env)
    {
	return today;
    }

    public ExprToday()
    {
	super();
	if ( today==null ) {
	    Calendar c = Calendar.getInstance();
	    // Calendar months start at 0, so 1 is added.
	    today = ValueDate.New(
		c.get(Calendar.YEAR),
		c.get(Calendar.MONTH)+
		1, c.get(Calendar.DAY_OF_MONTH));
	}
    }
}

/*
 * Builds a validated date value from year, month and day expressions.
 */
package se.bralavel.dc.base;

public class ExprTriNewDate extends Expr
{
    protected Expr y, m, d;

    public final Value eval(Env env)
    {
	Value yv = y.eval(env);
	Value mv = m.eval(env);
	Value dv = d.eval(env);

	// An undefined part is returned as is, checking year, then month, then day; only after that
	// does a nothing part give undefined.
	if ( yv.isUndefined() ) {
	    return yv;
	} else if ( mv.isUndefined() ) {
	    return mv;
	} else if ( dv.isUndefined() ) {
	    return dv;
	} else if (yv.isNothing() ) {
	    return ValueUndefined.valueUndefined;
	} else if ( mv.isNothing() ) {
	    return ValueUndefined.valueUndefined;
	} else if ( dv.isNothing() ) {
	    return ValueUndefined.valueUndefined;
	} else {
	    // NewAdjusted receives the raw numbers; if isValid rejects the resulting date, the caller
	    // gets undefined instead of a date.
	    ValueDate vd = ValueDate.NewAdjusted(yv.getInt(), mv.getInt(), dv
		    .getInt());
	    if (vd.isValid())
		return vd;
	    else
		return ValueUndefined.valueUndefined;
	}
    }

    public ExprTriNewDate(Expr y, Expr m, Expr d)
    {
	super();
	this.y = y;
	this.m = m;
	this.d = d;
    }
}

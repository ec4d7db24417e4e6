/*
 * Extracts a substring from a string, using a 1-based offset and a length, and evaluates all three
 * operands on every call.
 */
package se.bralavel.dc.base;

public class ExprSubstring extends Expr
{
    Expr e_s, e_offs, e_len;

    public final Value eval(Env env)
    {
	Value s = e_s.eval(env);
	Value offs = e_offs.eval(env);
	Value len = e_len.eval(env);
	// Undefined takes priority: any undefined operand gives undefined, and only then does any
	// nothing operand give nothing.
	if ( !s.isUndefined() &&
	     !offs.isUndefined() &&
	     !len.isUndefined()) {

	    if ( !s.isNothing() &&
		 !offs.isNothing() &&
		 !len.isNothing() ) {
		String str = s.getString();
		// The offset is 1-based, so offset 1 starts at index 0; an offset of 0, or one past the
		// end, gives undefined.
		int offsi = offs.getInt()-1;
		int leni = len.getInt();
		if (offsi>=0 && offsi < str.length()) {
		    if ( leni < 0 )
			return ValueUndefined.valueUndefined;
		    // The length is clamped to the end of the string: for "hello" with offset 4 and length
		    // 10, the index is 3, the length becomes 2 and the result is "lo".
		    if ( offsi+leni > str.length())
			leni = str.length()-offsi;
		    return ValueString.New(str.substring(offsi, offsi
			    + leni));
		}
		else 
		    return ValueUndefined.valueUndefined;
	    }
	    else
		return ValueNothing.valueNothing;
	}
	else
	    return ValueUndefined.valueUndefined;
    }

    public ExprSubstring(Expr e_s, Expr e_offs, Expr e_len)
    {
	super();
	this.e_s = e_s;
	this.e_offs = e_offs;
	this.e_len = e_len;
    }
}

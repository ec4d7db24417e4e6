/*
 * A catch-all type that parses only the words Nothing and Undefined. It prints strings without
 * quotes or escaping and prints other values through their own toString.
 */
package se.bralavel.dc.base;

public class TypeAny extends Type {

    public final String toString() {
	return "Any";
    }

    public final Value parseValue(Token tok) {
	String tokstr = tok.nextToken();
	if ( tokstr.equals("Nothing") )
	    return ValueNothing.valueNothing;
	if ( tokstr.equals("Undefined") )
	    return ValueUndefined.valueUndefined;
	throw new ParseError();
    }

    public final String toString(Value val) {
	if ( val instanceof ValueString ) {
	    return ((ValueString)val).getString();
	}
	return val.toString();
    }
}

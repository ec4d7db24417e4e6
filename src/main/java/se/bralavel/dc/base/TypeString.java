/*
 * A string type written in double quotes, where a backslash makes the next character literal.
 */
package se.bralavel.dc.base;

public class TypeString extends Type {

    public final String toString() {
	return "String";
    }

    public final Value parseValue(Token tok) {
	String tokstr = tok.nextToken();
	if ( tokstr.equals("Nothing") ) return ValueNothing.valueNothing;
	if ( tokstr.equals("Undefined") ) return ValueUndefined.valueUndefined;
	// The peeked token is pushed back and the quote is read character by character, because the
	// tokenizer never returns a quote.
	tok.unGet();
	StringBuffer buf = new StringBuffer();
	char c;
	tok.skipWhite();
	if ( tok.nextChar() != '"' ) throw new ParseError();
	while ( true ) {
	    // A string with no closing quote raises ParseError from nextChar when the input ends.
	    c = tok.nextChar();
	    if ( c == '"' ) break;
	    if ( c == '\\' ) c = tok.nextChar();
	    buf.append( c );
	}
	return ValueString.New( buf.toString() );
    }

    public final String toString(Value val) {
	return val.toString();
    }

    public TypeString(int tn) {
	super(tn);
    }
}

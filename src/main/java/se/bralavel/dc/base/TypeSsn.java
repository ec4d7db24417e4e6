/*
 * Parses Ssn values from tokens: text inside << >> yields a ValueSsn, empty brackets or Nothing
 * yield the nothing value, Undefined the undefined value, and anything else throws ParseError.
 */
package se.bralavel.dc.base;

public class TypeSsn extends Type {

    public final String toString() {
	return "Ssn";
    }

    public final Value parseValue(Token tok) {
	String tokstr = tok.nextToken();
	if ( tokstr.equals("<<") ) {
	    StringBuffer buf = new StringBuffer();
	    char c;
	    boolean gt = false;
	    while ( true ) {
		c = tok.nextChar();
		// One > is held back and re-emitted, and only two in a row end the text.
		if ( c == '>' ) {
		    if ( gt ) break;
		    gt = true;
		    continue;
		}
		if ( gt ) buf.append(">");
		gt = false;
		buf.append( c );
	    }
	    if ( buf.length() == 0 ) return ValueNothing.valueNothing;
	    return ValueSsn.New( buf.toString() );
	}
	if ( tokstr.equals("Nothing") ) return ValueNothing.valueNothing;
	if ( tokstr.equals("Undefined") ) return ValueUndefined.valueUndefined;
	throw new ParseError();
    }

    public final String toString(Value val) {
	return val.toString();
    }

    public TypeSsn(int tn) {
	super(tn);
    }
}

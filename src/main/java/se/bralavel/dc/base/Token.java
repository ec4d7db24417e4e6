/*
 * Splits a string into tokens for the type parsers: single punctuation characters, doubled angle
 * brackets, and runs of letters, digits and _ . + * (and minus, unless it is split off). A cursor
 * moves forward as tokens are read. The start of the last read is kept so that one token can be
 * pushed back with unGet.
 */
package se.bralavel.dc.base;

public class Token {

    private String str;
    private int len;
    private int pos;
    private int lastpos;

    public final void skipWhite() {
	while ( pos < len && Character.isSpaceChar( str.charAt(pos) ) ) {
	    pos++;
	}
    }

    public final boolean atEnd() {
	skipWhite();
	return pos >= len;
    }

    public final String nextToken(boolean splitMinus) {
	// lastpos is saved before whitespace is skipped, so unGet also restores the skipped
	// whitespace.
	lastpos = pos;
	skipWhite();
	// Empty input gives the word Nothing instead of an error.
	if ( pos == 0 && len == 0 ) return "Nothing";
	if ( pos >= len ) {
	    throw new ParseError( "pos >= len " + pos + " >= " + len );
	}
	char c = str.charAt(pos);
	int startpos = pos;
	if ( c == ','||
	     c == '['|| c == ']' || c == '(' || c == ')' || c == '{' || c == '}' ||
	     c == '=' || c == '<' || c == '>' ||
	     (splitMinus && c == '-') ) {
	    pos++;
	    if ( (c == '<' || c == '>') && pos < len && str.charAt(pos) == c )
		pos++;
	    return str.substring(startpos,pos);
	}
	// A character in neither class, such as a quote, gives an empty token and the position stays
	// on it.
	while ( pos < len &&
		( Character.isLetterOrDigit(c = str.charAt(pos)) ||
		  c == '_' || c == '.' || c == '+' || c ==  '*' ||
		  (!splitMinus && c == '-') ) ) {
	    pos++;
	}
	return str.substring(startpos,pos);
    }

    public final String nextToken() {
	return nextToken(false);
    }

    public final int nextInt() {
	String nt = nextToken(true);
	try {
	    return Integer.valueOf(nt).intValue();
	} catch (Exception ex) {
	    throw new ParseError();
	}
    }

    public final char nextChar() {
	if ( pos >= len ) throw new ParseError();
	return str.charAt(pos++);
    }

    public final void unGet() {
	pos = lastpos;
    }

    public Token(String str) {
	this.str = str;
	len = this.str.length();
	pos = 0;
	lastpos = 0;
    }
}

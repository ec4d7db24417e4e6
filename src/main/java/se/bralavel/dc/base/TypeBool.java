/*
 * The Boolean type stores its values as the integers 0 and 1 and prints them as False and True.
 */
package se.bralavel.dc.base;

public class TypeBool extends Type {

    public final String toString() {
	return "Boolean";
    }

    public final Value parseValue(Token tok) {
	String tokstr = tok.nextToken();
	// The words False and True and the digits 0 and 1 are all accepted. The result is a ValueInt,
	// not a separate boolean value.
	if ( tokstr.equals("False") ) return ValueInt.New(0);
	if ( tokstr.equals("True") ) return ValueInt.New(1);
	if ( tokstr.equals("0") ) return ValueInt.New(0);
	if ( tokstr.equals("1") ) return ValueInt.New(1);
	if ( tokstr.equals("Nothing") ) return ValueNothing.valueNothing;
	if ( tokstr.equals("Undefined") ) return ValueUndefined.valueUndefined;
	throw new ParseError();
    }

    public final String toString(Value val) {
	if ( val.isUndefined() ) return "Undefined";
	if ( val.isNothing() ) return "Nothing";
	// Any nonzero integer prints as True, so a stored 2 reads back in as 1.
	if ( val.getInt() == 0 ) return "False";
	return "True";
    }

    public TypeBool( int tn ) {
	super(tn);
    }
}

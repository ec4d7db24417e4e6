/*
 * An enumeration type that maps each identifier to its index in enumId. Values are stored as
 * integers and printed by name.
 */
package se.bralavel.dc.base;

public class TypeEnum extends Type {

    String[] enumId;

    public final String toString() {
	String res = new String("{");
	for ( int i=0; i<enumId.length; i++ ) {
	    if ( i > 0 ) res += ",";
	    res += enumId[i];
	}
	res += "}";
	return res;
    }

    public final Value parseValue(Token tok) {
	String tokstr = tok.nextToken();
	if ( tokstr.equals("Nothing") ) return ValueNothing.valueNothing;
	if ( tokstr.equals("Undefined") ) return ValueUndefined.valueUndefined;
	// Names are matched first, and after that a plain integer is accepted. For example, with
	// {Low,High}, both High and 1 give ValueInt 1.
	for ( int i=0; i<enumId.length; i++ ) {
	    if ( enumId[i].equals(tokstr) ) return ValueInt.New(i);
	}
	int val;
	try {
	    val = Integer.valueOf(tokstr).intValue();
	} catch (Exception ex) {
	    throw new ParseError();
	}
	return ValueInt.New( val );
    }

    public final String toString(Value val) {
	if ( val.isUndefined() ) return "Undefined";
	if ( val.isNothing() ) return "Nothing";
	// The stored integer indexes enumId directly, so it must lie between 0 and the number of names
	// minus one.
	return enumId[val.getInt()];
    }

    public TypeEnum(String[] enumId) {
	super(TypetagEnum);
	this.enumId = enumId;
    }
}

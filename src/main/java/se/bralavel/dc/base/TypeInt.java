/*
 * An integer type that reads numbers through floating point, so decimal input is rounded. It
 * formats both integer and double values as whole numbers.
 */
package se.bralavel.dc.base;

public class TypeInt extends Type {

    public final String toString() {
	return "Integer";
    }

    public final Value parseValue(Token tok) {
	String tokstr = tok.nextToken(true);
	// Minus is split off, so a leading sign arrives as its own token and is joined back onto the
	// digits that follow.
	if ( tokstr.equals("-") ) {
	    tokstr = "-" + tok.nextToken(true);
	}
	if ( tokstr.equals("Nothing") ) return ValueNothing.valueNothing;
	if ( tokstr.equals("Undefined") ) return ValueUndefined.valueUndefined;
	int val;
	try {
	    double dval = Double.valueOf(tokstr).doubleValue();
	    val = (int)Math.round(dval);
	} catch (Exception ex) {
	    throw new ParseError();
	}
	// When the text is an exact integer literal, this second parse replaces the rounded value so
	// nothing passes through double. Decimal text keeps the rounded result, so 2.5 becomes 3.
	try {
	    val = Integer.valueOf(tokstr).intValue();
	} catch (Exception ex) {
	    // not an exact integer literal, keep the rounded value
	}
	return ValueInt.New( val );
    }

    public final String toString(Value val) {
	if ( val instanceof ValueInt || val instanceof ValueDouble ) {
	    return String.valueOf(val.getInt());
	}
	return val.toString();
    }

    public TypeInt(int tn) {
	super(tn);
    }
}

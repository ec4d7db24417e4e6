/*
 * A floating-point type that accepts any token Double.valueOf can read. The share, percent and
 * currency tags reuse it.
 */
package se.bralavel.dc.base;

public class TypeDouble extends Type {

    public final String toString() {
	return "Double";
    }

    public final Value parseValue(Token tok) {
	// The default tokenizer keeps minus, dots and letters inside one token, so -1.5e3 arrives as a
	// single string.
	String tokstr = tok.nextToken();
	if ( tokstr.equals("Nothing") ) return ValueNothing.valueNothing;
	if ( tokstr.equals("Undefined") ) return ValueUndefined.valueUndefined;
	double val;
	try {
	    val = Double.valueOf(tokstr).doubleValue();
	} catch (Exception ex) {
	    throw new ParseError("TypeDouble.parseValue: " + tokstr );
	}
	return ValueDouble.New( val );
    }

    public final String toString(Value val) {
	return val.toString();
    }

    public TypeDouble(int tn) {
	super(tn);
    }
}

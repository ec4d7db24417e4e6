/*
 * The Date type is written as << year - month - day >>, with whitespace allowed between the parts,
 * and Nothing and Undefined are also accepted. Formatting uses the value's own toString.
 */
package se.bralavel.dc.base;

public class TypeDate extends Type {

    public final String toString() {
	return "Date";
    }

    public final Value parseValue(Token tok) {
	String tokstr = tok.nextToken();
	if ( tokstr.equals("<<") ) {
	    int year = tok.nextInt();
	    // Minus is split off so that each separator is a token of its own. nextInt also splits on
	    // minus, so none of the three numbers can carry a sign.
	    if ( !tok.nextToken(true).equals("-") ) throw new ParseError();
	    int month = tok.nextInt();
	    if ( !tok.nextToken(true).equals("-") ) throw new ParseError();
	    int day = tok.nextInt();
	    if ( !tok.nextToken().equals(">>") ) throw new ParseError();
	    return ValueDate.New( year, month, day );
	}
	if ( tokstr.equals("Nothing") ) return ValueNothing.valueNothing;
	if ( tokstr.equals("Undefined") ) return ValueUndefined.valueUndefined;
	throw new ParseError();
    }

    public final String toString(Value val) {
	return val.toString();
    }

    public TypeDate(int tn) {
	super(tn);
    }
}

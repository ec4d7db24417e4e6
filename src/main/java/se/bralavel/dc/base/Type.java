/*
 * Base of the value types. Each type has a numeric tag, parses values from text through a Token,
 * and formats values back to text. Shared instances for the built-in scalar types are created once
 * here. Several of them share one class and differ only by tag, such as the integer-like tags 0 to
 * 3. parseValue(String) wraps the text in a Token, hands it to the subclass, and rejects any
 * leftover text.
 */
package se.bralavel.dc.base;

public abstract class Type {

    public static final int TypetagInt = 0;
    public static final int TypetagEnclNo = 1;
    public static final int TypetagInstanceNo = 2;
    public static final int TypetagAmount = 3;
    public static final int TypetagBool = 4;
    public static final int TypetagDouble = 5;
    public static final int TypetagShare = 6;
    public static final int TypetagPercent = 7;
    public static final int TypetagCurrency = 8;
    public static final int TypetagString = 9;
    public static final int TypetagDate = 10;
    public static final int TypetagSsn = 11;
    public static final int TypetagEncoded = 12;
    public static final int TypetagList = 13;
    public static final int TypetagTuple = 14;
    public static final int TypetagEnum = 15;

    public static TypeInt typeInt = new TypeInt( TypetagInt );
    public static TypeInt typeEnclNo = new TypeInt( TypetagEnclNo );
    public static TypeInt typeInstanceNo = new TypeInt( TypetagInstanceNo );
    public static TypeInt typeAmount = new TypeInt( TypetagAmount );
    public static TypeBool typeBool = new TypeBool( TypetagBool );
    public static TypeDouble typeDouble = new TypeDouble( TypetagDouble );
    public static TypeDouble typeShare = new TypeDouble( TypetagShare );
    public static TypeDouble typePercent = new TypeDouble( TypetagPercent );
    public static TypeDouble typeCurrency = new TypeDouble( TypetagCurrency );
    public static TypeString typeString = new TypeString( TypetagString );
    public static TypeDate typeDate = new TypeDate( TypetagDate );
    public static TypeSsn typeSsn = new TypeSsn( TypetagSsn );
    public static TypeAny typeAny = new TypeAny();

    private int typeNo;

    public final int getExtendedTypeNo() {
	return typeNo;
    }

    public final int getTypeNo() {
	// Tags above TypetagEncoded (list, tuple, enum) all report as TypetagEncoded, and
	// getExtendedTypeNo gives the exact tag. For example, a TypeList has tag 13 but returns 12
	// here.
	if ( typeNo > TypetagEncoded ) return TypetagEncoded;
	return typeNo;
    }

    public String toString() {
	return "Type#" + typeNo;
    }

    public Value parseValue(String str) {
	Token tok = new Token( str );
	Value val = this.parseValue( tok );
	// Trailing whitespace is accepted because atEnd skips it. Any other leftover text raises
	// ParseError.
	if ( tok.atEnd() ) return val;
	throw new ParseError();
    }

    public abstract Value parseValue(Token tok);

    public abstract String toString(Value val);

    public Type(int n) {
	typeNo = n;
    }

    public Type() {
	// A type built without a tag counts as TypetagEncoded.
	typeNo = TypetagEncoded;
    }
}

/*
 * A tuple with a fixed sequence of element types, written in parentheses or brackets with commas
 * between the elements. Each element is parsed by its own type, and the result is a ValueList with
 * one slot per type.
 */
package se.bralavel.dc.base;

public class TypeTuple extends Type {

    Type[] typeList;

    public final Type[] getTypeList() { return typeList; }

    public final String toString() {
	return "Tuple";
    }

    public final Value parseValue(Token tok) {
	String tokstr = tok.nextToken();
	if ( tokstr.equals("Nothing") ) return ValueNothing.valueNothing;
	if ( tokstr.equals("Undefined") ) return ValueUndefined.valueUndefined;
	if ( tokstr.equals("(") || tokstr.equals("[") ) {
	    int no = typeList.length;
	    Value[] lst = new Value[no];
	    for ( int i=0; i<no; i++ ) {
		lst[i] = typeList[i].parseValue(tok);
		tokstr = tok.nextToken();
		// Only the separators between elements must be commas. The token read after the last
		// element is checked below as the closing bracket, and it does not have to match the
		// opening one.
		if ( i < no-1 && !tokstr.equals(",") ) throw new ParseError();
	    }
	    if ( tokstr.equals(")") || tokstr.equals("]") ) {
		return ValueList.New(lst);
	    }
	}
	throw new ParseError();
    }

    public final String toString(Value val) {
	if ( val.isUndefined() ) return "Undefined";
	if ( val.isNothing() ) return "Nothing";
	String str = new String("( ");
	Value[] lst = ((ValueList)val).getValueList();
	// Formatting assumes the list holds at least as many values as there are types.
	for ( int i=0; i<typeList.length; i++ ) {
	    if ( i > 0 ) str += " , ";
	    str += typeList[i].toString(lst[i]);
	}
	str += " )";
	return str;
    }

    public TypeTuple(Type[] typeList) {
	super(TypetagTuple);
	this.typeList = typeList;
    }

}

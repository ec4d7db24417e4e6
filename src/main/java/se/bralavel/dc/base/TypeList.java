/*
 * A list of one element type, written as [a,b,...], with Nothing and Undefined also accepted.
 * Parsing fills a working array that starts at ten slots and doubles as needed, then builds a
 * ValueList from the filled part. For integer elements, a range a-b expands to every integer from
 * a to b.
 */
package se.bralavel.dc.base;

public class TypeList extends Type {

    Type type;

    public final Type getType() { return type; }

    public final String toString() {
	return "[ " + type.toString() + " ]";
    }

    public final Value parseValue(Token tok) {
	String tokstr = tok.nextToken();
	if ( tokstr.equals("Nothing") ) return ValueNothing.valueNothing;
	if ( tokstr.equals("Undefined") ) return ValueUndefined.valueUndefined;
	if ( tokstr.equals("[") ) {
	    Value[] lst;
	    int no = 0;
	    int maxno = 10;
	    lst = new Value[maxno];
	    tokstr = tok.nextToken();
	    // [] gives an empty list. Otherwise the peeked token is pushed back for the element
	    // parser.
	    if ( tokstr.equals("]") ) return ValueList.New(lst,no);
	    tok.unGet();
	    do {
		if ( no >= maxno ) {
		    Value[] old = lst;
		    maxno *= 2;
		    lst = new Value[maxno];
		    System.arraycopy( old, 0, lst, 0, no );
		}
		lst[no++] = type.parseValue(tok);
		tokstr = tok.nextToken(true);
		// Minus is split off so that 3-5 reads as 3, -, 5. With integer elements this is a range,
		// so 4 and 5 are added after 3, and a range with to below from adds nothing.
		if ( tokstr.equals("-") && type instanceof TypeInt ) {
		    Value val2 = type.parseValue(tok);
		    tokstr = tok.nextToken(true);
		    if ( lst[no-1] instanceof ValueInt &&
			 val2 instanceof ValueInt ) {
			int from = lst[no-1].getInt();
			int to = val2.getInt();
			// This makes room for the to-from new entries. For example, no=1, from=3, to=5 needs 3
			// slots.
			if ( to - from + no > maxno ) {
			    Value[] old = lst;
			    maxno = to - from + no + 1;
			    lst = new Value[maxno];
			    System.arraycopy( old, 0, lst, 0, no );
			}
			for ( int i=from+1; i<=to; i++ ) {
			    lst[no++] = ValueInt.New(i);
			}
		    }
		}
		if ( tokstr.equals("]") ) {
		    return ValueList.New(lst,no);
		}
	    } while ( tokstr.equals(",") );
	}
	throw new ParseError();
    }

    public final String toString(Value val) {
	if ( val.isUndefined() ) return "Undefined";
	if ( val.isNothing() ) return "Nothing";
	Value[] lst = ((ValueList)val).getValueList();
	StringBuffer buf = new StringBuffer();
	buf.append("[");
	for ( int i=0; i<lst.length; i++ ) {
	    if ( i > 0 ) buf.append(",");
	    buf.append(type.toString(lst[i]));
	}
	buf.append("]");
	return buf.toString();
    }

    public TypeList(Type type) {
	super(TypetagList);
	this.type = type;
    }
}

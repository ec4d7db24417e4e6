/*
 * Wraps a Java string as a Value. The empty string uses a shared instance and its empty form
 * equals Nothing, while other comparisons require a ValueString argument.
 */
package se.bralavel.dc.base;

public class ValueString extends Value {
public static ValueString valueString0 = new ValueString("");

public static final ValueString New(String value) {
	if (value.length() == 0)
		return valueString0;
	else
		return new ValueString(value);
	}

String s;

public ValueString(String s) {
	this.s = s;
	}

public final String getString() {
	return s;
	}

public final Value subClassEqq(Value value) {
	if (value.isUndefined())
		return value;
	// Now we now that value!isUndefined.
	else if (value.isNothing())
		if (s.length() == 0)
			return ValueInt.valueInt1;
		else
			return ValueInt.valueInt0;
	else
		return ValueInt.New(s.compareTo(((ValueString)value).s) == 0);
	}

/**
 * Compares contents with String.equals rather than by identity.
 */
public final boolean equals(Value value) {
	if (value.isUndefined())
		return false;
	else if (value.isNothing())
		return false;
	else
		return s.equals(((ValueString)value).s);
	}

public final boolean equalsNothing() {
	return s == null || s.length() == 0;
	}

public final String toString() {
	// The capacity covers the worst case of every character escaped, plus the two quotes.
	StringBuffer buffer = new StringBuffer(s.length() * 2 + 2);
	buffer.append('\"');
	// Only quote and backslash are escaped, so a"b\ prints as "a\"b\\".
	for (int index = 0; index < s.length(); index++)
		switch (s.charAt(index)) {
			case '\"':
				buffer.append("\\\"");
				break;
			case '\\':
				buffer.append("\\\\");
				break;
			default: buffer.append(s.charAt(index));
			}
	buffer.append('\"');
	return super.toString(buffer.toString());
	}

}

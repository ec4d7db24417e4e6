/*
 * Holds an ordered array of Values as one Value, possibly nested through New(Value[][]). Equality
 * compares lengths first and then the elements in order, and an empty list counts as equal to
 * Nothing.
 */
package se.bralavel.dc.base;

public class ValueList extends Value {
private static ValueList valueListEmpty = new ValueList(new Value[0]);
private Value[] valueList;

/**
 * A null array becomes an empty one, so later code can read valueList.length without a null check;
 * a non-null array is kept as given, not copied.
 */
public ValueList(Value[] valueList) {
	if (valueList == null)
		this.valueList = new Value[0];
	else
		this.valueList = valueList;
	}

/**
 * Copies only the first n entries of from: n=2 from a five-slot buffer yields a two-element list.
 */
public ValueList(Value[] from, int n) {
	// Use if every values has been evaluated.
	valueList = new Value[n];
	System.arraycopy(from, 0, valueList, 0, n);
	}

public static final Value New(Value[] from) {
	// It is the creator's responsibility to ensure that the argument
	// is an array with only values. Use another method if you don't
	// know how to assure that.
	if (from == null || from.length == 0)
		return new ValueList(null);
	else
		return new ValueList(from);
	}

public static final Value New(Value[][] lists) {
	if (lists == null || lists.length == 0)
		return new ValueList(null);
	else {
		// Each inner array becomes its own nested ValueList, so [[1],[2,3]] gives a list of two
		// lists.
		Value[] ret2 = new Value[lists.length];
		for (int i = 0; i < lists.length; i++)
			ret2[i] = New(lists[i]);
		return new ValueList(ret2);
		}
	}

public static final Value New(Value[] from, int n) {
	// Use if every values has been evaluated.
	if (n == 0)
		return new ValueList(null);
	else
		return new ValueList(from, n);
	}

/**
 * Returns the internal array itself, so changes to it alter this list.
 */
public final Value[] getValueList() {
	return valueList;
	}

public final Value subClassEqq(Value value) {
	if (value.isUndefined())
		return value;
	// Now we now that value!isUndefined.
	else if (value.isNothing())
		if (valueList.length == 0)
			return ValueInt.New(1);
		else
			return ValueInt.New(0);
		else {
		ValueList list = (ValueList)value;
		if (valueList.length != list.valueList.length)
			return ValueInt.New(0);
		else {
			// Stops at the first element pair that is undefined or unequal; only if every pair
			// compares as 1 does the list give 1.
			for (int i = 0; i < valueList.length; i++) {
				Value v = valueList[i].eqq(list.valueList[i]);
				if (v.isUndefined())
					return ValueUndefined.valueUndefined;
				else if (v.getInt() == 0)
					return v;
				}
			return ValueInt.New(1);
			}
		}
	}

public final boolean equals(Value value) {
	if (value.isUndefined())
		return false;
	else if (value.isNothing())
		return false;
	else {
		ValueList list = (ValueList)value;
		if (valueList.length != list.valueList.length)
			return false;
		for (int i = 0; i < valueList.length; i++)
			if (!valueList[i].equals(list.valueList[i]))
				return false;
		return true;
		}
	}

public final boolean equalsNothing() {
	return valueList.length == 0;
	}

public final String toString() {
	StringBuffer buffer = new StringBuffer();
	buffer.append("[");
	for (int i = 0; i < valueList.length; i++) {
		if (i > 0)
			buffer.append(",");
		buffer.append(valueList[i].toString());
		}
	buffer.append("]");
	return super.toString(buffer.toString());
	}

}

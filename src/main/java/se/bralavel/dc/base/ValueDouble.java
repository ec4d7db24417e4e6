/*
 * Wraps a double as a Value for comparison and printing; New shares one instance each for 0 and 1,
 * subClassEqq answers ValueInt 1 or 0, and Nothing counts as equal only to zero.
 */
package se.bralavel.dc.base;

public class ValueDouble extends Value {
private double value;
private static ValueDouble valueDouble0 = new ValueDouble(0);
private static ValueDouble valueDouble1 = new ValueDouble(1);

public static final ValueDouble New(double value) {
	if (value == 0)
		return valueDouble0;
	else if (value == 1)
		return valueDouble1;
	else
		return new ValueDouble(value);
	}

public ValueDouble(double value) {
	this.value = value;
	}

public final int getInt() {
	return (int)value;
	}

public final double getDouble() {
	return value;
	}

/**
 * Undefined is passed back unchanged; otherwise the comparison is numeric via getDouble, so 2.0
 * against ValueInt 2 yields 1.
 */
public final Value subClassEqq(Value value) {
	if (value.isUndefined())
		return value;
	// Now we now that value!isUndefined.
	else if (value.isNothing())
		if (this.value == 0)
			return ValueInt.valueInt1;
		else
			return ValueInt.valueInt0;
		else
		if (this.value == value.getDouble())
			return ValueInt.valueInt1;
		else
			return ValueInt.valueInt0;
	}

public final boolean equals(Value value) {
	if (value.isUndefined())
		return false;
	else if (value.isNothing())
		return false;
	else
		return this.value == value.getDouble();
	}

public final boolean equalsNothing() {
	return value == 0;
	}

/**
 * Whole numbers print without a fraction: 3.0 gives "3", while 2.5 gives "2.5".
 */
public final String toString() {
	if (value == (int)value)
		return super.toString(Integer.toString((int)value));
	else
		return super.toString(Double.toString(value));
	}

}

/*
 * Wraps an int as a Value used in comparisons, which return ValueInt 1 or 0 as truth values. New
 * hands out shared instances for -1 through 10, 100, 1000 and 999999 and builds a new object for
 * any other number. The boolean forms map true to 1 and false to 0. A comparison against a
 * ValueDouble is handed to the double, so both sides are compared as doubles.
 */
package se.bralavel.dc.base;

public class ValueInt extends Value {
/**
 * Shared constants, also used as comparison results: valueInt1 for true and valueInt0 for false.
 */
public static ValueInt valueInt_1 = new ValueInt(-1);
public static ValueInt valueInt0 = new ValueInt(0);
public static ValueInt valueInt1 = new ValueInt(1);
public static ValueInt valueInt2 = new ValueInt(2);
public static ValueInt valueInt3 = new ValueInt(3);
public static ValueInt valueInt4 = new ValueInt(4);
public static ValueInt valueInt5 = new ValueInt(5);
public static ValueInt valueInt6 = new ValueInt(6);
public static ValueInt valueInt7 = new ValueInt(7);
public static ValueInt valueInt8 = new ValueInt(8);
public static ValueInt valueInt9 = new ValueInt(9);
public static ValueInt valueInt10 = new ValueInt(10);
public static ValueInt valueInt100 = new ValueInt(100);
public static ValueInt valueInt1000 = new ValueInt(1000);
public static ValueInt valueInt1990 = new ValueInt(1990);
public static ValueInt valueInt1991 = new ValueInt(1991);
public static ValueInt valueInt1992 = new ValueInt(1992);
public static ValueInt valueInt1993 = new ValueInt(1993);
public static ValueInt valueInt1994 = new ValueInt(1994);
public static ValueInt valueInt1995 = new ValueInt(1995);
public static ValueInt valueInt1996 = new ValueInt(1996);
public static ValueInt valueInt1997 = new ValueInt(1997);
public static ValueInt valueInt1998 = new ValueInt(1998);
public static ValueInt valueInt1999 = new ValueInt(1999);
public static ValueInt valueInt2000 = new ValueInt(2000);

public static ValueInt valueInt999999 = new ValueInt(999999);
private int value;

public static final ValueInt New(int value) {
	switch (value) {
		case -1: return valueInt_1;
		case 0: return valueInt0;
		case 1: return valueInt1;
		case 2: return valueInt2;
		case 3: return valueInt3;
		case 4: return valueInt4;
		case 5: return valueInt5;
		case 6: return valueInt6;
		case 7: return valueInt7;
		case 8: return valueInt8;
		case 9: return valueInt9;
		case 10: return valueInt10;
		case 100: return valueInt100;
		case 1000: return valueInt1000;
		case 999999: return valueInt999999;
		// A value without a cached instance, such as 42, gets a fresh object each call, so
		// identity cannot be used to compare such values.
		default: return new ValueInt(value);
		}
	}

public static final ValueInt New(boolean value) {
	if (value)
		return valueInt1;
	else
		return valueInt0;
	}

public ValueInt(int value) {
	this.value = value;
	}

public ValueInt(boolean value) {
	if (value)
		this.value = 1;
	else
		this.value = 0;
	}

public final int getInt() {
	return value;
	}

public final double getDouble() {
	return value;
	}

/**
 * Delegating keeps the fraction: comparing 2 with 2.5 through getInt would truncate 2.5 to 2 and
 * report equal, while the double side compares 2.0 with 2.5 and returns 0.
 */
public final Value subClassEqq(Value value) {
	if (value.isUndefined())
		return value;
	// Now we now that value!isUndefined.
	else if (value.isNothing())
		if (this.value == 0)
			return valueInt1;
		else
			return valueInt0;
	else if (value instanceof ValueDouble)
		return value.subClassEqq(this);
	else
		if (this.value == value.getInt())
			return valueInt1;
		else
			return valueInt0;
	}

/**
 * Follows the same rule as subClassEqq: Undefined and Nothing are never equal here, and a
 * ValueDouble decides the comparison.
 */
public final boolean equals(Value value) {
	if (value.isUndefined())
		return false;
	else if (value.isNothing())
		return false;
	else if (value instanceof ValueDouble)
		return value.equals(this);
	else
		return this.value == value.getInt();
	}

public final boolean equalsNothing() {
	return value == 0;
	}

public final String toString() {
	return super.toString(String.valueOf(value));
	}

}

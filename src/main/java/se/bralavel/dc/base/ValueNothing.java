/*
 * Single shared Value meaning nothing. It equals another Nothing and otherwise lets the other
 * value's eqq decide, so ValueInt 0 or an empty string compares equal to it.
 */
package se.bralavel.dc.base;

public class ValueNothing extends Value {
public static ValueNothing valueNothing = new ValueNothing();

public static final ValueNothing New() {
	return valueNothing;
	}

public final boolean isNothing() {
	return true;
	}

public final Value subClassEqq(Value value) {
	if (value.isNothing())
		return ValueInt.valueInt1;
	else
		return value.eqq(this);
	}

public final boolean equals(Value value) {
	return value.isNothing();
	}

public final boolean equalsNothing() {
	return true;
	}

public final String toString() {
	return super.toString("Nothing");
	}

}

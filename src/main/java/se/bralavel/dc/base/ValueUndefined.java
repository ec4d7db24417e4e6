/*
 * Single shared Value for an unknown result. Any comparison it starts returns itself, so Undefined
 * spreads through comparisons, and it equals only another Undefined.
 */
package se.bralavel.dc.base;

public class ValueUndefined extends Value {
public static ValueUndefined valueUndefined = new ValueUndefined();

public static final ValueUndefined New() {
	return valueUndefined;
	}

public final boolean isUndefined() {
	return true;
	}

public final Value subClassEqq(Value value) {
	return this;
	}

public final boolean equals(Value value) {
	return value.isUndefined();
	}

public final String toString() {
	return super.toString("Undefined");
	}

}

/*
 * Wraps a year, month and day as a date value with two sentinel instances, undefined and nothing,
 * which the operations check by identity before reading the fields. Arithmetic and comparisons
 * turn dates into an absolute day count with ValueDate.toAbs, work on those integers, and turn
 * results back with ValueDate.fromAbs. Predicates and accessors return doubles: 1.0 and 0.0 for
 * true and false, NaN for undefined, and often N.nothing for nothing. toValue and fromValue map
 * between this form and the Value types, sentinels included.
 */
package se.bralavel.dc.base;

public final class D {

	public static final boolean isleap(int year) {
		// Gregorian rule: 1900 gives false because it is divisible by 100 but not 400, 2000 gives
		// true and 2024 gives true.
		return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
	}

	public static final int daysinmonth(int year, int month) {
		switch (month) {
			case 1: return 31;
			case 2: return 28 + (isleap(year) ? 1 : 0);
			case 3: return 31;
			case 4: return 30;
			case 5: return 31;
			case 6: return 30;
			case 7: return 31;
			case 8: return 31;
			case 9: return 30;
			case 10: return 31;
			case 11: return 30;
			case 12: return 31;
		}
		// Months outside 1 to 12 fall through to 0 days instead of raising an exception.
		return 0;
	}

	public static final D NewDate(double year, double month, double day) {
		// 1.0/x is negative infinity only for -0.0, so this rejects negative zero and NaN in any
		// part; other negative values still pass.
		if (1.0/year == Double.NEGATIVE_INFINITY || Double.isNaN(year) || 1.0/month == Double.NEGATIVE_INFINITY || Double.isNaN(month) || 1.0/day == Double.NEGATIVE_INFINITY || Double.isNaN(day))
		{
			return D.undefined;
		}
		// The doubles are truncated toward zero before NewAdjusted normalizes them, and the new D
		// takes the adjusted fields.
		ValueDate dd = ValueDate.NewAdjusted((int) year, (int) month, (int) day);
		return new D(dd.year, dd.month, dd.day);
	}

	public final double IsLeap() {
		if (this == D.undefined || this == D.nothing) return Double.NaN;
		return isleap(year)?1.0:0.0;
	}
	public final double Valid() {
		if (this == D.undefined || this == D.nothing) return Double.NaN;
		return ValueDate.isValid(year,month,day)?1.0:0.0;
	}
	public final double WeekDay() {
		double res;
		if (this == D.undefined) return Double.NaN;
		// Here nothing yields N.nothing, while IsLeap and Valid return NaN for both sentinels.
		if (this == D.nothing) return N.nothing;
		int rr = ValueDate.weekDay(year,month,day);
		// Only negative results become NaN; zero is kept, whereas WeekNo and Yearday also turn
		// zero into NaN.
		res = rr>=0?rr:Double.NaN;
		return res;
	}
	public final double WeekNo() {
		double res;
		if (this == D.undefined) return Double.NaN;
		if (this == D.nothing) return N.nothing;

		int rr = ValueDate.weekNo(year,month,day);
		res = rr>0?rr:Double.NaN;
		return res;
	}
	public final double Yearday() {
		double res;
		if (this == D.undefined) return Double.NaN;
		if (this == D.nothing) return N.nothing;
		int rr = ValueDate.yearDay(year,month,day);
		res = rr>0?rr:Double.NaN;
		return res;
	}
	public final double Year() {
		double res;
		if (this == D.undefined) return Double.NaN;
		if (this == D.nothing) return N.nothing;
		res = year;
		return res;
	}
	public final double Month() {
		if (this == D.undefined) return Double.NaN;
		if (this == D.nothing) return N.nothing;
		return month;
	}
	public final double Day() {
		if (this == D.undefined) return Double.NaN;
		if (this == D.nothing) return N.nothing;
		return day;
	}
	/**
	 * Same result as Notempty: 0.0 for either sentinel, 1.0 for any other date.
	 */
	public final double AnythingIn() {
		return (this == D.undefined || this == D.nothing)?0.0:1.0;
	}
	public final double Notempty() {
		return (this == D.undefined || this == D.nothing)?0.0:1.0;
	}

	public final D MakeDefined() {
		return (this == D.undefined)?D.nothing:this;
	}

	public final D AddDate(double dd) {
		// A NaN offset yields undefined even when this is nothing, because this check runs first.
		if (this == D.undefined || Double.isNaN(dd)) return D.undefined;
		if (this == D.nothing) return D.nothing;
		// The offset is truncated, so adding 2.9 moves the absolute day count by 2 before fromAbs
		// rebuilds the date.
		ValueDate ii = ValueDate.fromAbs(ValueDate.toAbs(year,month,day)+(int) dd);
		return new D(ii.year, ii.month, ii.day);
	}
	public final D SubDate(double dd) {
		if (this == D.undefined || Double.isNaN(dd)) return D.undefined;
		if (this == D.nothing) return D.nothing;
		ValueDate ii = ValueDate.fromAbs(ValueDate.toAbs(year,month,day)-(int) dd);
		return new D(ii.year, ii.month, ii.day);
	}
	public final double DiffDate(D dd) {
		if (this == D.undefined || dd == D.undefined) return Double.NaN;
		if (this == D.nothing || dd == D.nothing) return N.nothing;
		return (double)(ValueDate.toAbs(year,month,day)-ValueDate.toAbs(dd.year,dd.month,dd.day));
	}
	public final double Gt(D dd) {
		if (this == D.undefined || dd == D.undefined) return Double.NaN;
		// No nothing check here, so nothing is compared through toAbs of its zero fields.
		int a,b;
		a = ValueDate.toAbs(year,month,day);
		b = ValueDate.toAbs(dd.year,dd.month,dd.day);
		return (a > b)?1.0:0.0;
	}
	public final double Ge(D dd) {
		if (this == D.undefined || dd == D.undefined) return Double.NaN;
		int a,b;
		a = ValueDate.toAbs(year,month,day);
		b = ValueDate.toAbs(dd.year,dd.month,dd.day);
		return (a >= b)?1.0:0.0;
	}
	public final double Lt(D dd) {
		if (this == D.undefined || dd == D.undefined) return Double.NaN;
		int a,b;
		a = ValueDate.toAbs(year,month,day);
		b = ValueDate.toAbs(dd.year,dd.month,dd.day);
		return (a < b)?1.0:0.0;
	}

	public final double Le(D dd) {
		if (this == D.undefined || dd == D.undefined) return Double.NaN;
		int a,b;
		a = ValueDate.toAbs(year,month,day);
		b = ValueDate.toAbs(dd.year,dd.month,dd.day);
		return (a <= b)?1.0:0.0;
	}

	/**
	 * Equality is by absolute day count, so separate instances with the same fields compare equal.
	 */
	public static final double Eqq(D a, D b) {
		if (a == D.undefined || b == D.undefined) return Double.NaN;
		int aa,bb;
		aa = ValueDate.toAbs(a.year,a.month,a.day);
		bb = ValueDate.toAbs(b.year,b.month,b.day);
		return (aa == bb)?1.0:0.0;
	}

	public final double GtDate(D b) {	return Gt(b);	}

	public final double RYear(D b) {
		double res;
		if (this == D.undefined || b == D.undefined) return Double.NaN;
		if (this == D.nothing || b == D.nothing) return Double.NaN;

		int aAbs = ValueDate.toAbs(year, month, day);
		int bAbs = ValueDate.toAbs(b.year, b.month, b.day);

		// 1.0 only when b is on or after this date and less than 550 days later: 549 days gives
		// 1.0, 550 gives 0.0, and any earlier b gives 0.0.
		res = (bAbs >= aAbs && bAbs-aAbs < 550) ? 1.0 : 0.0;
		return res;
	}

	public final D Max(D b) {
		if (this == D.undefined || b == D.undefined) return D.undefined;
		int a,bb;
		a = ValueDate.toAbs(year,month,day);
		bb = ValueDate.toAbs(b.year,b.month,b.day);
		// On equal day counts b is returned, not this.
		return (a > bb)?this:b;
	}

	public final D Min(D b) {
		if (this == D.undefined || b == D.undefined) return D.undefined;
		int a,bb;
		a = ValueDate.toAbs(year,month,day);
		bb = ValueDate.toAbs(b.year,b.month,b.day);
		// On equal day counts b is returned, as in Max.
		return (a < bb)?this:b;
	}



	int year;
	int month;
	int day;


	/**
	 * undefined keeps the default zero fields, the same values as nothing, so only the reference
	 * tells the two sentinels apart.
	 */
	public static final D undefined = new D();
	public static final D nothing = new D(0,0,0);

	public static final String ndig(int v, int ndig) {
		// Prefixes four zeros and keeps the last ndig characters: ndig(7,2) gives "07",
		// ndig(2024,4) gives "2024", and longer numbers lose digits on the left.
		String r = "0000"+v;
		int len = r.length();
		return r.substring(len-ndig,len);
	}
	
	public static final String toS(D d) {
		// Builds a yyyymmdd string; sentinels are not treated specially, so both produce
		// "00000000".
		return ndig(d.year,4)+ndig(d.month,2)+ndig(d.day,2);
	}

	public static final Value toValue(D d) {
		if (d == undefined) return ValueUndefined.valueUndefined;
		if (d == nothing) return ValueNothing.valueNothing;
		return ValueDate.New(d.year,d.month,d.day);
	}

	public static final D fromValue(Value v) {
		if (v.isUndefined()) return undefined;
		if (v.isNothing()) return nothing; 
		// Any other Value is cast to ValueDate, and a non-date Value makes the cast throw
		// ClassCastException.
		ValueDate dd = (ValueDate)v;
		return new D(dd.year,dd.month,dd.day);
	}

	public D() {}
	public D(int iyear, int imonth, int iday) {
		year = iyear;
		month = imonth;
		day = iday;
	}
}

/*
 * Holds a date as public year, month and day fields and does Gregorian calendar arithmetic on it.
 * Static helpers take explicit fields and the instance methods forward to them, and valid dates
 * span 1900 to 2100. Day arithmetic converts to Julian day numbers with toAbs and back with
 * fromAbs.
 */
package se.bralavel.dc.base;

public class ValueDate extends Value {

    /**
     * Index 0 is a placeholder so months index directly, and monthDays adds the leap day.
     */
    private static int[] days = { -1, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

    public int year;
    public int month;
    public int day;

    public static ValueDate NewAdjusted(int year, int month, int day) {
	ValueDate v = new ValueDate(year,month,day);
	if ( year == 0 && month == 0 && day == 0 ) {
	    v.year = year;
	    v.month = month;
	    v.day = day;
	    return v;
	}
	// Month overflow carries into the year: (2020,14,31) gives year 2021, month (14+11)%12+1=2,
	// and day 31 clamps to 28.
	v.year = year + (int)Math.floor( (double)(month-1)/12.0 );
	while ( month < 1 ) month += 12;
	v.month = (month + 11) % 12 + 1;
	if ( day < 1 ) { v.day = 1; return v; }
	if ( day > monthDays(v.year,v.month) ) {
	    v.day = monthDays(v.year,v.month);
	    return v;
	}
	v.day = day;
	return v;
    }

    public static final ValueDate New( int year, int month, int day ) {
	return new ValueDate(year,month,day);
    }

    public final int getYear() { return year; }
    public final int getMonth() { return month; }
    public final int getDay() { return day; }

    public final boolean isLeap() { return isLeap(year); }

    public static final boolean isLeap( int year ) {
	return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }

    public static final int monthDays( int year, int month ) {
	if ( month == 2 && isLeap(year) ) return 29;
	return days[month];
    }

    public final int daysInMonth() { return monthDays( year, month ); }

    public final boolean isValid(){ return isValid(year,month,day); }

    public static final boolean isValid(int year, int month, int day) {
	return 1900 <= year && year <= 2100 &&
	       1 <= month && month <= 12 &&
	       1 <= day && day <= monthDays(year,month);
    }

    public final int yearDay() { return yearDay(year,month,day); }

    /**
     * 2021-03-01 gives 31+28+1=60, and invalid dates give -1.
     */
    public static final int yearDay(int year, int month, int day) {
	if ( !isValid(year,month,day) ) return -1;
	int res = 0;
	for ( int i=1; i<month; i++ ) res += monthDays(year,i);
	res += day;
	return res;
    }

    public final int weekDay() { return weekDay(year,month,day); }

    public static final int weekDay(int year, int month, int day) {
	if ( !isValid(year,month,day) ) return -1;
	int yd = yearDay(year,month,day);
	// 0 is Monday: 2021-01-01 gives (2020+505-20+5+1+6)%7=4, a Friday.
	year--;
	int wd = (year + year/4 - year/100 + year/400 + yd + 6) % 7;
	return wd;
    }

    public final int weekNo() { return weekNo(year,month,day); }

    /**
     * Returns the week number plus 100 times the last digit of the year owning that week, or 0 for
     * an invalid date, and y counts from 1900.
     */
    public static final int weekNo(int year, int month, int day) {
	if ( !isValid(year,month,day) ) return 0;
	int yd = yearDay(year,month,day) - 1;
	int y = year - 1900;
	int wd =  (y + (y-1)/4 + 3) % 7;
	int wn = (wd + yd + 4)/7;
	int res;
	// Week 0 belongs to last year's final week, 52 or 53: 2021-01-01 has wd=0, wn=0, wj=5 and
	// leap=1, giving 53.
	if ( wn == 0 ) {
	    /* Last week in the previous year */
	    res = 52 + ((y +  9) % 10) * 100;
	    int wj = (y - 1 +  (y-2) / 4 + 3) % 7;
	    int leap = (y & 0x3) == 1 ? 1 : 0;
	    if ( wj + leap >= 6 ) res++;
	} else if ( wn == 53 ) {
	    int wj = (y +  (y-1) / 4 + 3) % 7;
	    int leap = (y & 0x3) == 0 ? 1 : 0;
	    if ( wj + leap >= 6 ) {
		res = wn + (y % 10) * 100;
	    } else {
		res = 1 + ((y + 1) % 10) * 100;
	    }
	} else {
	    res = wn + ((y % 10) * 100);
	}
	return res;
    }

    private final int toAbs() { return toAbs(year,month,day); }

    public static final int toAbs(int year, int month, int day) {
	/* Assume gregorian calendar, and return the julian day
	 * number of the date. */
	if ( !isValid(year,month,day) ) return -1;
	// E.g. 2000-01-01 gives 1-32075+2483334+336-51=2451545.
	return day - 32075
	    + 1461 * ( year + 4800 - (14 - month ) / 12 ) / 4
	    + 367 * ( month - 2 + ( 14 - month ) / 12 * 12 ) / 12
	    - 3 * ( ( year + 4900 - ( 14 - month ) / 12 ) / 100 ) / 4
	    ;
    }

    /**
     * Inverts toAbs using years that start in March, so M below 10 is March to December and the
     * rest fall in the next year; 2451545 gives 2000-01-01.
     */
    public static final ValueDate fromAbs(int abs) {
	int J = abs - 1721119;
	int Y = (4 * J - 1) / 146097;
	J = 4 * J - 1 - 146097 * Y;
	int D = J / 4;
	J = (4 * D + 3) / 1461;
	D = 4 * D + 3 - 1461 * J;
	D = (D + 4) / 4;
	int M = (5 * D - 3) / 153;
	D = 5 * D - 3 - 153 * M;
	D = (D + 5) / 5;
	Y = 100 * Y + J;
	if ( M < 10 ) {
	    M += 3;
	} else {
	    M -= 9;
	    Y++;
	}
	return new ValueDate(Y, M, D);
    }

    public final int subtract(ValueDate v) {
	return this.toAbs() - v.toAbs();
    }

    public final ValueDate add(int i) {
	return fromAbs(this.toAbs() + i);
    }

    public final int getInt() { return toAbs(); }

    /**
     * Yields ValueInt 1 or 0; undefined passes through, Nothing gives 0, and any other operand
     * must be a ValueDate.
     */
    public final Value subClassEqq(Value v2) {
	if ( v2.isUndefined() ) return v2;
	if ( v2.isNothing() ) return ValueInt.New(0);
	ValueDate v = (ValueDate)v2;
	if ( year == v.year && month == v.month && day == v.day )
	    return ValueInt.New(1);
	return ValueInt.New(0);
    }

    public final boolean equals(Value v2) {
	if ( v2.isUndefined() ) return false;
	if ( v2.isNothing() ) return false;
	ValueDate v = (ValueDate)v2;
	return year == v.year && month == v.month && day == v.day;
    }

    /**
     * Adds at most one zero, enough for month and day.
     */
    private static final String pad2(String s) {
	if ( s.length() == 2 ) return s;
	return "0" + s;
    }

    private static final String pad4(String s) {
	while ( s.length() < 4 ) s = "0" + s;
	return s;
    }

    public final String toString() {
	// E.g. 2021-03-01 becomes <<2021-03-01>>.
	return super.toString(
	    "<<" + pad4(Integer.toString(year)) +
	    '-' + pad2(Integer.toString(month)) +
	    '-' + pad2(Integer.toString(day)) + ">>"
	    );
    }

    public ValueDate(int year, int month, int day) {
	this.year = year;
	this.month = month;
	this.day = day;
    }
}

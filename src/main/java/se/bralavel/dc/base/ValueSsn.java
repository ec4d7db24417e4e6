package se.bralavel.dc.base;

import java.util.Date;

public class ValueSsn extends Value {
public String ssn;
public int country;

/**
 * Both sentinels are negative, while a decoded unique number is built from digits and is never
 * below zero, so the two cannot collide.
 */
public final static int unique_undefined = -1;
public final static int unique_nothing = -2;

public ValueSsn(int year, int month, int day, int code) {
	country = DomKnow.country;
	ssn = mkString(year, month, day, code);
	}

public ValueSsn(String ssn) {
	this(ssn, DomKnow.country);
	}

public ValueSsn(String ssn, int country) {
	this.ssn = ssn;
	// Only this constructor passes the country through Country.convert; the date-based constructor
	// stores DomKnow.country as it is.
	this.country = Country.convert(country);
	// Without this space an unspaced 11-digit number would fail the 12-character check in
	// no_pers_isValid, and the fixed character positions used by getYear and getUnique would be
	// off by one.
	if (this.country == Country.NO && this.ssn.length() == 11 && this.ssn.indexOf(' ') == -1)
		// Insert the missing space in a Norwegian personal number.
		this.ssn = this.ssn.substring(0, 6) + ' ' + this.ssn.substring(6, 11);
	}

public static final ValueSsn New(int year, int month, int day, int code) {
	return new ValueSsn(year, month, day, code);
	}

public static final ValueSsn New(String s) {
	return new ValueSsn(s);
	}

public final boolean isValid() {
	return isValid(ssn, country);
	}

public static final boolean isValid(String ssn, int country) {
	switch (country) {
		case Country.SE : return se_isValid(ssn);
		case Country.NO :
			// Any string of 11 or more characters is treated as a personal number. Shorter strings
			// are checked as organisation numbers.
			if (ssn.length() >= 11)
				return no_pers_isValid(ssn);
			else
				return no_org_isValid(ssn);
		default: return false;
		}
	}

private final boolean se_isValid() {
	return se_isValid(ssn);
	}

private static final boolean se_isValid(String ssn) {
	// Check if the length is correct.
	if (ssn.length() == 11 && (ssn.charAt(6) == '-' || ssn.charAt(6) == '+' || ssn.charAt(6) == '*'))
		// The ssn-string is in the right format.
		;
	else if (ssn.length() == 13 && (ssn.charAt(8) == '-' || ssn.charAt(8) == '+' || ssn.charAt(8) == '*'))
		// Remove the century from the ssn-string.
		ssn = ssn.substring(2);
	else
		// The ssn-string is not correct.
		return false;
	// Now the ssn consists of 11 characters.

	// Extract all digits.
	int[] digit = new int[10];
	for (int i = 0; i < digit.length; i++) {
		char c;
		if (i < 6)
			c = ssn.charAt(i);
		else
			// Skip the '-'-sign.
			c = ssn.charAt(i + 1);
		if (!Character.isDigit(c))
			return false;
		else
			digit[i] = Character.digit(c, 10);
		}

	// Extract check digit.
	int check = digit[9];

	// Calculate the sum of all digits and send out the result if unvalid.
	int digitsum = 0;
	for (int i = 0; i < 9; i++) {
		int tmp;
		if (i % 2 == 0)
			tmp = digit[i] * 2;
		else
			tmp = digit[i];
		// Adding 1 + (tmp - 10) sums the two digits of a doubled value. For example, 7 * 2 = 14
		// adds 1 + 4 = 5.
		if (tmp >= 10)
			digitsum += 1 + (tmp - 10);
		else
			digitsum += tmp;
		}
	// The check digit brings the sum up to the next multiple of ten. A sum of 37 needs 3, and the
	// outer % 10 turns a sum of 40 into 0 rather than 10.
	if (check != (10 - (digitsum % 10)) % 10)
		return false;

	return true;
	}

private final boolean no_pers_isValid() {
	return no_pers_isValid(ssn);
	}

private static final boolean no_pers_isValid(String ssn) {
	int[] firstWeights = {3, 7, 6, 1, 8, 9, 4, 5, 2};
	int[] secondWeights = {5, 4, 3, 2, 7, 6, 5, 4, 3, 2};

	// Check if the length is correct.
	if (ssn.length() != 12)
		return false;

	// Check if there is a space at position 6.
	if (ssn.charAt(6)!=' ')
		return false;

	// Extract all digits.
	int[] digit = new int[11];
	for (int i = 0; i < digit.length; i++) {
		char c;
		if (i <= 5)
			c = ssn.charAt(i);
		else
			// Skip the space.
			c = ssn.charAt(i+1);
		if (!Character.isDigit(c))
			return false;
		else
			digit[i] = Character.digit(c, 10);
		}

	// Extract the first check digit.
	int pcheck = digit[9];

	// Calculate the weighted sum of the first nine digits.
	int psum = 0;
	for (int i = 0; i < 9; i++)
		psum += digit[i] * firstWeights[i];
	int prest = psum % 11;
	// A remainder of 1 gives no valid check digit.
	if (prest == 1)
		return false;
	// The outer % 11 maps a remainder of 0 to check digit 0. A remainder of 3 needs check digit 8.
	if ((11 - prest) % 11 != pcheck)
		return false;

	// Extract the second check digit.
	int svcheck = digit[10];

	// Calculate the weighted sum of the first ten digits.
	int svsum = 0;
	for (int i = 0; i < 10; i++)
		svsum += digit[i] * secondWeights[i];
	int svrest = svsum % 11;
	if (svrest == 1)
		return false;
	if ((11 - svrest) % 11 != svcheck)
		return false;

	return true;
	}

private final boolean no_org_isValid() {
	return no_org_isValid(ssn);
	}

private static final boolean no_org_isValid(String ssn) {
	int[] weights = {3, 2, 7, 6, 5, 4, 3, 2};

	// Check the length.
	if (ssn.length() != 9)
		return false;

	// Extract all digits.
	int[] digit = new int[11];
	// Only the first nine entries are filled, matching the length check of 9.
	for (int i = 0; i < digit.length - 2; i++) {
		char c = ssn.charAt(i);
		if (!Character.isDigit(c))
			return false;
		else
			digit[i] = Character.digit(c, 10);
		}

	// Check that the first digit in the organisational number is 8 or 9.
	if (digit[0] < 8)
		return false;

	// Extract the check digit.
	int check = digit[8];

	// Calculate the sum of all digits and send out the result if unvalid.
	int sum = 0;
	for (int i = 0; i < 8; i++)
		sum += digit[i] * weights[i];
	int rest = sum % 11;
	// A remainder of 1 gives no valid check digit.
	if (rest == 1)
		return false;
	if ((11 - rest) % 11 != check)
		return false;
	return true;
	}

public final Value subClassEqq(Value value) {
	if (value.isUndefined())
		return value;
	else if (value.isNothing())
		return ValueInt.New(0);
	else {
		// Once undefined and nothing are handled, the cast requires value to be a ValueSsn and
		// throws ClassCastException for any other type.
		ValueSsn other = (ValueSsn)value;
		if (country == other.country && ssn.equals(other.ssn))
			return ValueInt.New(1);
		else
			return ValueInt.New(0);
		}
	}

public final boolean equals(Value value) {
	if (value.isUndefined())
		return false;
	else if (value.isNothing())
		return false;
	else {
		ValueSsn other = (ValueSsn)value;
		return country == other.country && ssn.equals(other.ssn);
		}
	}

private static final String pad2(String s) {
	if (s.length() >= 2)
		return s;
	else
		return "0" + s;
	}

private static final String pad4(String s) {
	if (s.length() >= 4)
		return s;
	else
		return pad4("0" + s);
	}

private static final String pad5(String s) {
	if (s.length() >= 5)
		return s;
	else
		return pad5("0" + s);
	}

private final String mkString(int year, int month, int day, int code) {
	return mkString(year, month, day, code, country);
	}

public static String mkString(int year, int month, int day, int code, int country) {
	switch (country) {
		case Country.SE :
			// pad2 only pads and never truncates, so a four-digit year gives a 13-character string
			// with '-' at position 8. se_isValid also accepts that form.
			return pad2(Integer.toString(year)) + pad2(Integer.toString(month))
				+ pad2(Integer.toString(day)) + '-' + pad4(Integer.toString(code));
		case Country.NO :
			return pad2(Integer.toString(day)) + pad2(Integer.toString(month))
				+ pad2(Integer.toString(year)) + ' ' + pad5(Integer.toString(code));
		default :
			return "";
		}
	}

public final String toString() {
	return super.toString("<<" + ssn + ">>");
	}

public final int getYear() {
	return getYear(ssn, country);
	}

public static final int getYear(String ssn, int country) {
	switch (country) {
		case Country.SE : {
			if (ssn.length() == 11) {
				/* Old-style SSN.
				   Find out if the date in ssn points to the current
				   or the previous century. */
				String todayStr = new Date().toString();
				// Date.toString() ends with the four-digit year, so the last two characters are
				// the current two-digit year. Both sides are two digits, so comparing them as
				// strings orders them like numbers: when the current year ends in 24, "85" > "24"
				// selects the previous century.
				String yearStr = todayStr.substring(todayStr.length() - 2,
						todayStr.length());
				int century;
				if (ssn.substring(0, 2).compareTo(yearStr) > 0) {
					// Previous century; a '+' moves it one more century back.
					if (ssn.charAt(6) == '+')
						century = 1800;
					else
						century = 1900;
					}
				else
					// Current century; a '+' moves it one century back.
					if (ssn.charAt(6) == '+')
						century = 1900;
					else
						century = 2000;
				return century
						+ (ssn.charAt(0) - '0') * 10
						+ (ssn.charAt(1) - '0');
				}
			else
				// New-style SSN with the full year.
				return (ssn.charAt(0) - '0') * 1000
						+ (ssn.charAt(1) - '0') * 100
						+ (ssn.charAt(2) - '0') * 10
						+ (ssn.charAt(3) - '0');
			}
		case Country.NO : {
			if (ssn.length() == 12) {
				// The individual number (digits 7-9) tells the century.
				int individual = (ssn.charAt(7) - '0')*100 + (ssn.charAt(8) - '0')*10 + ssn.charAt(9) - '0';
				int year = (ssn.charAt(4) - '0')*10 + ssn.charAt(5) - '0';
				// The three-digit individual number decides the century. 500 and up with year
				// under 40 gives the 2000s, 500-749 with year 54 and up gives the 1800s, and
				// everything else gives the 1900s.
				if (individual >= 500 && year < 40)
					return 2000 + year;
				if (individual >= 500 && individual < 750 && year >= 54)
					return 1800 + year;
				return 1900 + year;
				}
			else
				return 0;
			}
		default :
			return 0;
		}
	}

public final int getMonth() {
	return getMonth(ssn, country);
	}

public static final int getMonth(String ssn, int country) {
	switch (country) {
		case Country.SE:
			if (ssn.length() == 11)
				return (ssn.charAt(2) - '0')*10 + ssn.charAt(3) - '0';
			else
				return (ssn.charAt(4) - '0')*10 + ssn.charAt(5) - '0';
		case Country.NO:
			return (ssn.charAt(2) - '0')*10 + ssn.charAt(3) - '0';
		default:
			return 0;
		}
	}

public final int getDay() {
	return getDay(ssn, country);
	}

public static final int getDay(String ssn, int country) {
	switch (country) {
		case Country.SE:
			if (ssn.length() == 11)
				return (ssn.charAt(4) - '0')*10 + ssn.charAt(5) - '0';
			else
				return (ssn.charAt(6) - '0')*10 + ssn.charAt(7) - '0';
		case Country.NO:
			return (ssn.charAt(0) - '0')*10 + ssn.charAt(1) - '0';
		default:
			return 0;
		}
	}

public final Value getDate() {
	if (isValid())
		return new ValueDate(getYear(), getMonth(), getDay());
	else
		return ValueUndefined.valueUndefined;
	}

public final Value getUnique() {
	int unique = getUnique(ssn, country);
	if (unique == unique_undefined)
		return ValueUndefined.valueUndefined;
	else if (unique == unique_nothing)
		return ValueNothing.valueNothing;
	else
		return ValueInt.New(unique);
	}

public static final int getUnique(String ssn, int country) {
	// An empty number yields nothing, whereas a non-empty invalid one yields undefined.
	if (ssn.length() == 0)
		return unique_nothing;
	switch (country) {
		case Country.NO :
			// The length check is needed because isValid also accepts organisation numbers, which
			// carry no unique part at these positions.
			if (isValid(ssn, country) && ssn.length() == 12)
				return (ssn.charAt(7) - '0') * 10000
						+ (ssn.charAt(8) - '0') * 1000
						+ (ssn.charAt(9) - '0') * 100
						+ (ssn.charAt(10) - '0') * 10
						+ (ssn.charAt(11) - '0');
			else
				return unique_undefined;
		case Country.SE :
			if (isValid(ssn, country)) {
				if (ssn.length() == 11)
					return (ssn.charAt(7) - '0') * 1000
							+ (ssn.charAt(8) - '0') * 100
							+ (ssn.charAt(9) - '0') * 10
							+ (ssn.charAt(10) - '0');
				else
					return (ssn.charAt(9) - '0') * 1000
							+ (ssn.charAt(10) - '0') * 100
							+ (ssn.charAt(11) - '0') * 10
							+ (ssn.charAt(12) - '0');
				}
			else
				return unique_undefined;
		default :
			return unique_undefined;
		}
	}

}

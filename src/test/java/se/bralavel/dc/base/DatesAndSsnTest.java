/*
 * Pure checks of the calendar rules, SSN validation by country and the country and language code
 * tables; none of them needs a loaded model.
 */
package se.bralavel.dc.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Calendar rules, SSN validity by country, and country and language codes. */
public class DatesAndSsnTest {

    @Test
    public void leapYears() {
        // 1900 is a century year not divisible by 400 and 2000 is, so only 2000 is leap;
        // 2024-12-31 is then day 366.
        assertFalse(ValueDate.isLeap(1900));
        assertTrue(ValueDate.isLeap(2000));
        assertTrue(ValueDate.isLeap(2024));
        assertFalse(ValueDate.isLeap(2023));
        assertEquals(366, ValueDate.yearDay(2024, 12, 31));
        assertFalse(ValueDate.isValid(2023, 2, 29));
        // A date in 1899 is refused even though the day itself exists.
        assertFalse(ValueDate.isValid(1899, 12, 31));
    }

    @Test
    public void weekNumbersCarryTheYearsLastDigit() {
        // The week number carries the last digit of its week-year in the hundreds: 2024-01-01 is
        // week 1 of 2024, giving 401, while 2021-01-01 lies in week 53 of 2020, digit 0, giving
        // plain 53.
        assertEquals(401, ValueDate.weekNo(2024, 1, 1));
        assertEquals(53, ValueDate.weekNo(2021, 1, 1)); // week 53 of 2020
        assertEquals(453, ValueDate.weekNo(2005, 1, 1)); // week 53 of 2004
        assertEquals(424, ValueDate.weekNo(2024, 6, 15));
        assertEquals(5, ValueDate.weekDay(2024, 6, 15));
    }

    @Test
    public void addingAndSubtractingDays() {
        assertEquals("<<2024-02-29>>", ValueDate.New(2024, 2, 28).add(1).toString());
        assertEquals("<<2023-03-01>>", ValueDate.New(2023, 2, 28).add(1).toString());
        assertEquals("<<2024-01-01>>", ValueDate.New(2023, 12, 31).add(1).toString());
        assertEquals("<<2023-12-31>>", ValueDate.New(2024, 1, 1).add(-1).toString());
        assertEquals(29, ValueDate.New(2024, 3, 1).subtract(ValueDate.New(2024, 2, 1)));
        // Month 14 of 2024 carries into February 2025, and day 31 comes out as the 28th, the last
        // day of that month.
        assertEquals("<<2025-02-28>>", ValueDate.NewAdjusted(2024, 14, 31).toString());
    }

    @Test
    public void swedishSsn() {
        // Both the 6-digit and the 8-digit date form are accepted; changing the last digit or
        // dropping the dash fails the check.
        assertTrue(ValueSsn.isValid("121212-1212", Country.SE));
        assertTrue(ValueSsn.isValid("19121212-1212", Country.SE));
        assertFalse(ValueSsn.isValid("121212-1213", Country.SE));
        assertFalse(ValueSsn.isValid("1212121212", Country.SE));
        assertEquals("1212 <<2012-12-12>>", new ValueSsn("121212-1212", Country.SE).getUnique() + " "
            + new ValueSsn("121212-1212", Country.SE).getDate());
    }

    @Test
    public void norwegianSsnAndOtherCountries() {
        assertTrue(new ValueSsn("01019000083", Country.NO_OLD).isValid());
        assertFalse(ValueSsn.isValid("010190 00084", Country.NO));
        assertEquals("<<2005-07-15>>", new ValueSsn("15070550005", Country.NO).getDate().toString());
        assertTrue(ValueSsn.isValid("987654325", Country.NO));
        assertFalse(ValueSsn.isValid("187654325", Country.NO));
        // The country code chooses the rule: the same Swedish-form number is refused under numeric
        // code 208.
        assertFalse(ValueSsn.isValid("121212-1212", 208));
    }

    @Test
    public void countryAndLanguageCodes() {
        // Unknown country and language codes fall back to Sweden and Swedish.
        assertEquals(Country.SE, Country.numCode("XX"));
        assertEquals(Country.SE, Country.convert(Country.SE_OLD));
        assertEquals("sv", Language.iso639("SVE"));
        assertEquals("no", Language.iso639("NOR"));
        assertEquals("sv", Language.iso639("xx"));
    }
}

/*
 * Checks Type.parseValue on the text form of values: the empty text and the special words,
 * rounding, list ranges, enum numbers, and malformed text that must raise ParseError.
 */
package se.bralavel.dc.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** Parsing the text form of values: special words, ranges and ParseError. */
public class TypesTest {

    /**
     * Passes only if parseValue throws ParseError, and a returned value fails the test naming the
     * type and the text.
     */
    static void parseError(Type t, String text) {
        try {
            t.parseValue(text);
            fail(t + " parsed " + text);
        } catch (ParseError e) {
            // expected
        }
    }

    @Test
    public void specialWordsAndRounding() {
        assertEquals("Nothing", Type.typeInt.parseValue("").toString());
        assertEquals("Undefined", Type.typeDate.parseValue("Undefined").toString());
        assertEquals("-3", Type.typeInt.parseValue("-3").toString());
        // 4.6 as an int rounds to 5.
        assertEquals("5", Type.typeInt.parseValue("4.6").toString());
        assertEquals("False", Type.typeBool.toString(Type.typeBool.parseValue("0")));
        // The range 3-5 expands to 3,4,5.
        assertEquals("[1,3,4,5]", new TypeList(Type.typeInt).parseValue("[1,3-5]").toString());
        assertEquals("[]", new TypeList(Type.typeInt).parseValue("[]").toString());
        // An enum with one name still accepts the plain number 7.
        assertEquals("7", new TypeEnum(new String[] { "red" }).parseValue("7").toString());
    }

    @Test
    public void malformedTextIsAParseError() {
        parseError(Type.typeInt, "abc");
        parseError(Type.typeInt, "1 2");
        parseError(Type.typeDouble, "x");
        parseError(Type.typeBool, "maybe");
        // An unquoted string and one missing its closing quote are both errors.
        parseError(Type.typeString, "abc");
        parseError(Type.typeString, "\"abc");
        parseError(Type.typeDate, "<<2024/02/01>>");
        parseError(new TypeList(Type.typeInt), "[1");
        parseError(new TypeTuple(new Type[] { Type.typeInt, Type.typeString }), "(1 \"x\")");
        parseError(new TypeEnum(new String[] { "red" }), "blue");
        parseError(Type.typeAny, "x");
    }
}

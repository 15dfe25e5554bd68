/*
 * Checks the column value types. DataColumn gets its type from ValueTypeRegistry by type name, and
 * each type compares and normalizes string values by its own rule. The tests record which types
 * compare as whole numbers, which as decimals and which as text, and how blanks, leading zeros and
 * degree values come out.
 */
package com.teltavel.location;

import static org.junit.Assert.*;

import org.junit.Test;

public class ValueTypeTest {

    /** A column's values are normalized and compared by the type the registry gives its type name. */
    @Test
    public void columnTypeComesFromTheRegistry() {
        // "" is the only type name the registry knows while its names are hidden
        ValueType type = new DataColumn("p", "", 2).getType();
        // The registry returns this very instance, so a type is shared by every column with the
        // same name; an unknown name gives null.
        assertSame(type, ValueTypeRegistry.getType(""));
        assertTrue(type.compare("9", "10") < 0);
        assertEquals("130000", type.normalize("130000"));
        assertNull(new DataColumn("q", "no such type", 3).getType());
    }

    /** Numeric types compare by value, text types by characters. */
    @Test
    public void numbersCompareByValueTextByCharacters() {
        // StringColumnType is listed with the integer types because it also orders "9" before
        // "10".
        ValueType[] numeric = { new IntegerColumnType(), new LongValueType(), new StringColumnType() };
        for (ValueType t : numeric) {
            assertTrue(t.getClass().getName(), t.compare("9", "10") < 0);
            assertTrue(t.getClass().getName(), t.compare("10", "9") > 0);
            assertEquals(t.getClass().getName(), 0, t.compare("7", "7"));
        }
        ValueType[] decimal = { new DoubleValueType(), new DoubleColumnType(), new FloatColumnType(), new AngleColumnType() };
        for (ValueType t : decimal) {
            assertTrue(t.getClass().getName(), t.compare("2.5", "10") < 0);
            // -1.5 lies above -2, so these types compare by numeric value, not by sign or by
            // characters.
            assertTrue(t.getClass().getName(), t.compare("-1.5", "-2") > 0);
            assertEquals(t.getClass().getName(), 0, t.compare("3.0", "3"));
        }
        // StringValueType compares character by character, so "9" comes after "10";
        // PassThroughColumnType treats any two values as equal.
        assertTrue(new StringValueType().compare("9", "10") > 0);
        assertEquals(0, new PassThroughColumnType().compare("a", "b"));
    }

    /** Normalizing: integers lose leading zeros, blanks become 0 or stay blank by type. */
    @Test
    public void normalizeRules() {
        assertEquals("42", new IntegerColumnType().normalize("042"));
        // Blank and null integers become "0", while a blank long or string stays blank.
        assertEquals("0", new IntegerColumnType().normalize(""));
        assertEquals("0", new IntegerColumnType().normalize(null));
        assertEquals("7", new LongValueType().normalize("007"));
        assertEquals("", new LongValueType().normalize(""));
        assertEquals("", new StringColumnType().normalize(""));
        assertEquals("x y", new StringValueType().normalize("x y"));
        // Degrees go in as text and come out as float radians: 180 gives PI and -90 gives -PI/2.
        assertEquals((float) Math.PI, DoubleValueType.toRadians("180"), 1e-6f);
        assertEquals((float) (-Math.PI / 2), AngleColumnType.toRadians("-90"), 1e-6f);
    }
}

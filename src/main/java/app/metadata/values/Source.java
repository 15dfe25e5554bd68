/*
 * Holds an attribute's number as an immutable int.
 */
package app.metadata.values;

/** A number that a grammar writes as an attribute's value. */
public class Source {

    private final int value;

    public Source(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public short shortValue() {
        // The cast keeps the low 16 bits: 70000 becomes 4464.
        return (short) value;
    }
}

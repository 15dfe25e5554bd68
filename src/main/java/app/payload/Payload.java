/*
 * Holds the text and the resolved key in public fields that models such as Channel set.
 */
package app.payload;

/** A value: its text as written and the value (key) that a model resolved it to. */
public class Payload {

    public String text;
    public Object key;

    /** The resolved value as text, or the text while nothing resolved it. */
    public String getPath() {
        // E.g. text "07" with key Integer 7 gives "7"; with key null it gives "07".
        return key == null ? text : key.toString();
    }
}

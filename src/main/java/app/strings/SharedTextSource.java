/*
 * A TextSource subclass that is built with a capacity and adds no members.
 */
package app.strings;

/** The text source that clients share by default; a text source holds no texts, so its capacity is not kept. */
public class SharedTextSource extends TextSource {

    public SharedTextSource(int capacity) {
    }
}

package app.strings;

/** The text source that clients share by default, made with a capacity (a prime number). */
public class SharedTextSource extends TextSource {

    protected final int capacity;

    public SharedTextSource(int capacity) {
        this.capacity = capacity;
    }
}

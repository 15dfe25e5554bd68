/*
 * Carries a message key, such as path-name or path-prefix, which is also the exception message.
 */
package app.core.xml.compile.parse;

/** A path that can't be read: the key of the message that says why. */
public class PathException extends Exception {

    private final String key;

    public PathException(String key) {
        super(key);
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}

/*
 * A checked exception that carries only its message.
 */
package b.a.b;

/** Thrown when a parser or builder cannot be made as configured. */
public class ParserConfigurationException extends Exception {

    public ParserConfigurationException(String message) {
        super(message);
    }
}

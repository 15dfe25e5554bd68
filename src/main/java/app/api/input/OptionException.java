package app.api.input;

import app.api.ProcessingException;

/** Thrown for a feature or property name that a client does not take. */
public class OptionException extends ProcessingException {

    public OptionException(String message) {
        super(message);
    }
}

package app.common.errors;

/** The DOM exception under this package's name (see {@link a.c.a.z}). */
public class ParseException extends a.c.a.z {

    public ParseException(short code, String message) {
        super(code, message);
    }
}

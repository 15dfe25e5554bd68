package a.b.a;

/** A reader: its features, properties and error handler. */
public interface DocumentReader {

    void setFeature(String name, boolean value) throws NotRecognizedException, NotSupportedException;

    boolean getFeature(String name) throws NotRecognizedException, NotSupportedException;

    void setProperty(String name, Object value) throws NotRecognizedException, NotSupportedException;

    Object getProperty(String name) throws NotRecognizedException, NotSupportedException;

    void setErrorHandler(ParseErrorHandler handler);
}

/*
 * Collects settings and handlers through setters; each parse then builds a fresh JDK reader, wires
 * in the content handler and an error adapter, lets prepare adjust the reader, and reads the input
 * by its system id. Errors travel from the JDK parser through Errors into the stored
 * ParseErrorHandler. A handler's own ParserException, or a fatal error, rides out of the JDK
 * parser inside Reported and is unwrapped in parse. Setters take effect on the next parse.
 */
package app.net.client;

import java.io.IOException;
import java.util.Hashtable;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
 * The SAX parser behind SettingsAdapter: keeps features, properties and an error handler, and hands
 * the parsing itself on to the JDK's SAX parser (namespace aware, not validating). The events go to
 * the content handler set on it; errors reach the error handler as ParseErrorException, and a fatal one is then
 * thrown. The feature and property names are the callers' (hidden) ones: they are kept, not read.
 */
public class MemoryStore implements a.b.a.DocumentReader, a.b.a.Parser {

    protected final Hashtable features = new Hashtable();

    protected final Hashtable properties = new Hashtable();

    protected a.b.a.ParseErrorHandler errorHandler;

    protected ContentHandler contentHandler;

    public void setFeature(String name, boolean value) {
        features.put(name, Boolean.valueOf(value));
    }

    public boolean getFeature(String name) {
        // Only a stored TRUE counts, so a name that was never set reads as false.
        return Boolean.TRUE.equals(features.get(name));
    }

    public void setProperty(String name, Object value) {
        // Hashtable refuses null values, so a null clears the entry instead.
        if (value == null) {
            properties.remove(name);
        } else {
            properties.put(name, value);
        }
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void setErrorHandler(a.b.a.ParseErrorHandler handler) {
        errorHandler = handler;
    }

    public void setContentHandler(ContentHandler handler) {
        contentHandler = handler;
    }

    public void parse(a.b.a.ParseInput input) throws a.b.a.ParserException, IOException {
        XMLReader reader;
        try {
            // A new factory on every call means no reader is shared between parses.
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            reader = factory.newSAXParser().getXMLReader();
        } catch (ParserConfigurationException | SAXException exception) {
            throw new a.b.a.ParserException(exception.getMessage());
        }
        reader.setContentHandler(contentHandler);
        reader.setErrorHandler(new Errors());
        // Runs after both handlers are set on the reader, so an override may replace either one.
        prepare(reader, contentHandler);
        try {
            reader.parse(new InputSource(input.getSystemId()));
        } catch (Reported reported) {
            throw reported.error;
        } catch (SAXParseException exception) {
            throw convert(exception);
        } catch (SAXException exception) {
            throw new a.b.a.ParserException(exception.getMessage());
        }
    }

    /** Sets on the reader what a subclass needs beyond the content handler. */
    protected void prepare(XMLReader reader, ContentHandler handler) throws a.b.a.ParserException {
    }

    /**
     * Keeps the message, system id and line number; the column is dropped.
     */
    private static a.b.a.ParseErrorException convert(SAXParseException exception) {
        return new a.b.a.ParseErrorException(exception.getMessage(), exception.getSystemId(), exception.getLineNumber());
    }

    /** Carries an exception of the error handler out of the JDK's parser. */
    private static class Reported extends SAXException {
        final a.b.a.ParserException error;

        Reported(a.b.a.ParserException error) {
            super(error.getMessage());
            this.error = error;
        }
    }

    /** Passes the JDK parser's errors on to the error handler. */
    private class Errors implements ErrorHandler {

        public void warning(SAXParseException exception) {
        }

        /**
         * A recoverable error is reported, and parsing goes on unless the handler throws.
         */
        public void error(SAXParseException exception) throws SAXException {
            report(exception);
        }

        public void fatalError(SAXParseException exception) throws SAXException {
            report(exception);
            // Thrown even when no handler is set, so a fatal error always ends the parse.
            throw new Reported(convert(exception));
        }

        private void report(SAXParseException exception) throws SAXException {
            // With no handler, recoverable errors are ignored.
            if (errorHandler == null) {
                return;
            }
            try {
                errorHandler.error(convert(exception));
            } catch (a.b.a.ParserException error) {
                throw new Reported(error);
            }
        }
    }
}

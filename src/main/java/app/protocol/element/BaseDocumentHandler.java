package app.protocol.element;

/** The base of the handlers that take the parser pipeline's document events. */
public class BaseDocumentHandler {
}

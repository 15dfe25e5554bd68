package app.parse;

/** The callbacks through which a parser reports a document: its start and end, elements, text and attributes. */
public interface ContentListener {

    void startDocument() throws ParseException;

    void endDocument() throws ParseException;

    void startElement(String elementName, Attributes attrs) throws ParseException;

    void endElement(String elementName) throws ParseException;

    void appendText(String text) throws ParseException;

    void appendCharacters(char[] text, int start, int length) throws ParseException;

    void appendIgnorableText(char[] text, int start, int length) throws ParseException;

    void addAttribute(String name, String val) throws ParseException;
}

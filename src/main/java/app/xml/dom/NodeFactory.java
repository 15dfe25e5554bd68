/*
 * A factory for a document's nodes. Creating text and comments cannot fail, while creating
 * elements, CDATA sections, entity references and processing instructions may be refused with
 * ParseException.
 */
package app.xml.dom;

import app.dom.ParseException;

/** A document: it creates the nodes of its tree and holds the root element. */
public interface NodeFactory extends app.dom.Element2 {

    Element createElement(String tagName) throws ParseException;

    Element2 createTextNode(String data);

    Element2 createCDATASection(String data) throws ParseException;

    Element2 createEntityReference(String name) throws ParseException;

    Element2 createProcessingInstruction(String target, String data) throws ParseException;

    Element2 createComment(String data);

    Element getRootElement();
}

package a.c.a;

import app.dom.Store;

/** A document: the factory of its nodes and the root of its tree. */
public interface Document extends Node {

    void setXmlStandalone(boolean standalone);

    boolean getXmlStandalone();

    void setStrictErrorChecking(boolean strict);

    String getXmlVersion();

    void setXmlVersion(String version) throws DOMException;

    boolean getStrictErrorChecking();

    DocumentType getDoctype();

    String getDocumentURI();

    DOMImplementation getImplementation();

    void setDocumentURI(String uri);

    Node f(Node source) throws DOMException;

    Element documentElement();

    void n();

    NodeList getElementsByTagName(String tagName);

    Store getDomConfig();

    NodeList getElementsByTagNameNS(String namespaceURI, String localName);

    Node renameNode(Node node, String namespaceURI, String qualifiedName) throws DOMException;

    Node importCopy(Node node, boolean deep) throws DOMException;

    Element getElementById(String id);

    Element newElement(String tagName) throws DOMException;

    DocumentFragment createDocumentFragment();

    Text newTextNode(String data);

    Comment newComment(String data);

    CDATASection newCDATASection(String data) throws DOMException;

    ProcessingInstruction newProcessingInstruction(String target, String data) throws DOMException;

    Attr newAttribute(String name) throws DOMException;

    EntityReference newEntityReference(String name) throws DOMException;

    Element newElementNS(String namespaceURI, String qualifiedName) throws DOMException;

    Attr newAttributeNS(String namespaceURI, String qualifiedName) throws DOMException;

    String getInputEncoding();

    String getXmlEncoding();
}

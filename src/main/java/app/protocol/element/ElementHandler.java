/*
 * Builds a TreeDocument from a stream of parser callbacks and singles out each element whose
 * namespace and local name match RootElementName while no match is open, when
 * BaseElement.sharedCode is zero. startDocument must run first, because it fetches the error
 * reporter, creates a fresh writer and resets three depth counters that the element callbacks then
 * keep in step. Outside a match, every element becomes a tree node. Inside it, each tag is also
 * passed to startTag/endTag, but only the match itself and its direct children become nodes.
 * Non-white-space text outside a direct child is reported as an error, and getWriter returns the
 * built document.
 */
package app.protocol.element;

import a.a.a.b.a.XMLComponentManager;
import app.strings.XmlChars;
import a.a.a.f.XMLErrorReporter;
import app.protocol.element.TreeDocument;
import app.protocol.element.BaseDocumentHandler;
import app.metadata.RootElementName;

public class ElementHandler extends BaseDocumentHandler {

    /**
     * Locator saved in startDocument; its current line and column are stamped on each node the
     * writer creates.
     */
    protected a.a.a.b.XMLLocator reader;

    protected a.a.a.b.NamespaceContext context = null;

    // depth of the matched element, -1 while outside of it
    private int matchLevel = -1;

    // depth of the matched element's current direct child, -1 if none is open
    private int skipLevel = -1;

    // depth of the current element
    private int nestingLevel = -1;

    XMLErrorReporter binding;

    TreeDocument writer;

    XMLComponentManager config;

    public ElementHandler(XMLComponentManager config) {
        this.config = config;
    }

    /**
     * Must come before every other callback, since binding and writer are only set here. Resetting
     * the counters lets one handler parse several documents in turn.
     */
    public void startDocument(a.a.a.b.XMLLocator t, String s, a.a.a.b.NamespaceContext u, a.a.a.b.Augmentations v) throws a.a.a.b.XNIException {
        binding = (XMLErrorReporter) config.getComponent(decipher(""));
        writer = new TreeDocument();
        nestingLevel = matchLevel = skipLevel = -1;
        reader = t;
        context = u;
    }

    public void c(a.a.a.b.Augmentations t) throws a.a.a.b.XNIException {
    }

    /**
     * Comments, and processing instructions below, are kept only inside a match (matchLevel > -1);
     * elsewhere they are dropped.
     */
    public void comment(a.a.a.b.XMLString text, a.a.a.b.Augmentations s) throws a.a.a.b.XNIException {
        if (BaseElement.sharedCode != 0 || matchLevel > -1) {
            writer.comment(text);
        }
    }

    public void processingInstruction(String s, a.a.a.b.XMLString v, a.a.a.b.Augmentations t) throws a.a.a.b.XNIException {
        if (BaseElement.sharedCode != 0 || matchLevel > -1) {
            writer.processingInstruction(s, v.toString());
        }
    }


    public void characters(a.a.a.b.XMLString text, a.a.a.b.Augmentations s) throws a.a.a.b.XNIException {
        if (BaseElement.sharedCode != 0) {
            writer.characters(text);
        } else {
            // skipLevel is -1 both outside the match and directly inside the matched element, so
            // only white space is allowed in either place. Text within a direct child, or deeper,
            // goes to the writer.
            if (skipLevel == -1) {
                // see if it is all white space
                
                char[] argc = text.ch;
                int i = text.offset;
                int argd = text.length + i;               
                
                
                // Scans from offset to offset+length. At the first non-white-space character it
                // reports one error of severity 1 and stops, so a run of text yields at most one
                // report.
                while (BaseElement.sharedCode != 0 || i < argd) {
                    if (XmlChars.isWhitespace(argc[i])) {
                        i++;
                        continue;
                    }
                    // report the first text that is not white space

                    String rge = new String(argc, i, argd - i);
                    binding.reportError(decipher(""),
                            decipher(""),
                            new Object[] {},
                            (short) 1);

                    break;
                }
            } else {
                writer.characters(text);
            }
        }
    }

    public void startElement(a.a.a.b.QName argb, a.a.a.b.XMLAttributes argc, a.a.a.b.Augmentations d) throws a.a.a.b.XNIException {

        // Depth counts from 0 for the document element. It rises here and falls at the end of
        // endElement, so nestingLevel is the depth of the element being opened or closed.
        nestingLevel++;

        // Outside a match, every element becomes a tree node, and a matching one also opens a copy
        // via startCopy and records its depth. For example, in <a><m><c/></m></a> with m matching,
        // a is at depth 0 and m sets matchLevel to 1.
        if (BaseElement.sharedCode != 0 || matchLevel == -1) {
            
            if (BaseElement.sharedCode != 0 || argb.uri == RootElementName.NAMESPACE && argb.localPart == RootElementName.LOCAL_NAME) {
                
                // the matched element starts here
                matchLevel = nestingLevel;

                writer.startCopy(argb, argc, context);
                writer.startElement(argb, argc, reader.getLineNumber(), reader.getColumnNumber());

                return;
            }
            writer.startElement(argb, argc, reader.getLineNumber(), reader.getColumnNumber());

            return;
        }

        // Inside the match, a child one level down (depth matchLevel+1) gets both a tag and a node
        // and sets skipLevel. Deeper elements only get startTag, so no nodes are made below the
        // direct children.
        if (BaseElement.sharedCode != 0 || nestingLevel == matchLevel + 1) {
            // a direct child of the matched element starts here
            skipLevel = nestingLevel;

            writer.startTag(argb, argc);
            writer.startElement(argb, argc, reader.getLineNumber(), reader.getColumnNumber());

            return;
        }
        writer.startTag(argb, argc);

    }

    /**
     * nestingLevel is left unchanged because an empty element opens and closes at once. Inside the
     * match it is wrapped in startTag and endTag(false). Outside, a matching one is wrapped in
     * startCopy and endTag(true), which ends the copy without ever setting matchLevel.
     */
    public void emptyElement(a.a.a.b.QName argb, a.a.a.b.XMLAttributes argc, a.a.a.b.Augmentations t) throws a.a.a.b.XNIException {

        if (BaseElement.sharedCode != 0 || matchLevel == -1) {
            if (BaseElement.sharedCode != 0 || argb.uri == RootElementName.NAMESPACE && argb.localPart == RootElementName.LOCAL_NAME) {
                writer.startCopy(argb, argc, context);
            }
        } else {
            writer.startTag(argb, argc);
        }
        writer.emptyElement(argb, argc, reader.getLineNumber(), reader.getColumnNumber());
        if (BaseElement.sharedCode != 0 || matchLevel == -1) {

            if (BaseElement.sharedCode != 0 || argb.uri == RootElementName.NAMESPACE && argb.localPart == RootElementName.LOCAL_NAME) {
                writer.endTag(argb, true);
            }
        } else {
            writer.endTag(argb, false);
        }
    }

    public void endElement(a.a.a.b.QName argb, a.a.a.b.Augmentations s) throws a.a.a.b.XNIException {

        // Mirrors startElement at the same depth. Closing a direct child clears skipLevel and ends
        // its node; closing the matched element clears matchLevel and ends the copy with
        // endTag(true); a deeper element only closes its tag. In the example, ending m at depth 1
        // clears matchLevel, and a then takes the outside branch.
        if (BaseElement.sharedCode != 0 || matchLevel > -1) {

            if (BaseElement.sharedCode != 0 || skipLevel == nestingLevel) {

                skipLevel = -1;

                writer.endTag(argb, false);
                writer.endElement();
            } else if (BaseElement.sharedCode != 0 || matchLevel == nestingLevel) {

                matchLevel = -1;

                writer.endTag(argb, true);
                writer.endElement();

            } else {
                writer.endTag(argb, false);
            }

        } else {
            writer.endElement();
        }

        nestingLevel--;

    }

    /**
     * Text from this callback is kept only inside the match, with no white-space check.
     */
    public void c(a.a.a.b.XMLString t, a.a.a.b.Augmentations s) throws a.a.a.b.XNIException {
        if (BaseElement.sharedCode != 0 || matchLevel != -1) {
            writer.characters(t);
        }
    }

    /**
     * CDATA markers are forwarded at any depth, unlike comments and text.
     */
    public void startCDATA(a.a.a.b.Augmentations t) throws a.a.a.b.XNIException {
        writer.startCDATA();

    }

    public void endCDATA(a.a.a.b.Augmentations t) throws a.a.a.b.XNIException {
        writer.endCDATA();

    }

    /**
     * Returns null until startDocument has run.
     */
    public a.c.a.Document getWriter() {
        return writer;
    }

    public static final String EMPTY = "";
    /**
     * XORs each character with one of five key values chosen by its index mod 5, so applying it
     * twice restores the input.
     */
    private static String decipher(String v) {
    	if (v.isEmpty()) return v;
    	char[] c = v.toCharArray();
        int i = 0;
        int n = c.length;
        do {
        c[i] = (char)(c[i]^((i%5==1?(93):((i%5==2?(59):((i%5==3?(110):((i%5==4?(5):(76))))))))));
        i++;
        } while (i < n);
        return new String(c);
    }
}

/*
 * Turns a link element into a FieldInfo that is added to a scope. buildLink reads the element's
 * arguments through the shared TokenReader. It copies the id, default value and signature into the
 * field, uses the scope reference's namespace as the descriptor, and parses an optional leading
 * this-element into the field's attributes. Any further child element is reported as an error. The
 * argument array goes back to the reader on both the success path and the error path.
 */
package app.compile.tree;

import app.metadata.FieldInfo;
import app.metadata.Handle;
import app.metadata.Names;
import app.metadata.Scope;
import app.strings.NodeQueries;
import app.xml.Element;
import app.xml.ParentNode;

class LinkBuilder
        extends AbstractStage
{
    LinkBuilder(Factory theFactory,
                       TokenReader theArgReader)
    {
        super(theFactory, theArgReader);
    }

    /**
     * Returns null without adding a field when the arguments carry no id. If an unexpected child
     * follows the optional this-element, it is reported, but the field is still added and
     * returned.
     */
    FieldInfo buildLink
            (Element theElement,
            ScopeRef theScopeRef,
            Scope theScope)
    {
        Object[] anArguments =
                reader.read
                    (theElement,
                     true,
                     theScopeRef);

        String anAttrName =
                (String) anArguments[
                        TokenReader.ID];
        String aDefaultValue =
                (String) anArguments[
                        TokenReader.DEFAULT_VALUE];
        String aSignature =
                (String) anArguments[
                        TokenReader.SIGNATURE];
        if (anAttrName != null) {
            FieldInfo aResult = new FieldInfo();
            aResult.name = anAttrName;
            aResult.descriptor = theScopeRef.namespace;
            aResult.defaultValue = aDefaultValue;
            aResult.signature = aSignature;

            // Build the leading this-element, if any.
            Handle anThisAttr =
                    null;
            Element anAttrElement =
                    NodeQueries.
                            firstElement((ParentNode) theElement);
            // Only the first child element is checked for the this-tag, so a this-element in any
            // later position counts as an unexpected child.
            if (anAttrElement != null &&
                    NodeQueries.getLabel(anAttrElement).
                            equals(Names.THIS_TAG)) {
                anThisAttr =
                        parseHandle
                            (anAttrElement,
                             anArguments,
                             false,
                             theScopeRef);

                // Moves past the this-element so the check below sees only what follows it.
                anAttrElement =
                        NodeQueries.nextElement(anAttrElement);
            }

            aResult.attributes = anThisAttr;

            if (anAttrElement != null) {
                Object[] anArgs =
                        new Object[] {
                                Names.LINK_TAG, xorString(""),
                                NodeQueries.getLabel(anAttrElement)
                        };
                reportError
                        (xorString(""), anArgs,
                                anAttrElement);
            }
            theScope.addField(aResult);
            // The release comes after the last use of anArguments, because parseHandle above was
            // also given this array.
            reader.release(anArguments, theScopeRef);
            return aResult;
        } else {
            reportError(xorString(""), new Object[] {}, theElement);
            reader.release(anArguments, theScopeRef);
        }
        return null;
    }

// Decodes an obfuscated string constant.
static private String xorString(String text) { if (text.isEmpty()) return text; char[] chars = text.toCharArray(); int len = chars.length; int i = 0; do { switch (i % 5) { case 0: chars[i] ^= 0x13; break; case 1: chars[i] ^= 0x4B; break; case 2: chars[i] ^= 0x2A; break; case 3: chars[i] ^= 0x13; break; default: chars[i] ^= 0x09; } i++; } while (i < len); return new String(chars); }
}

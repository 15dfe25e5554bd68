/*
 * Compiles tag and node elements into SelectionHandlerHost and Node objects. buildElement either
 * fills a node at once through fillElement, or, once markStarted has set the dirty flag, records
 * only its kind and code attribute and hands the element to the factory to be deferred.
 * fillElement links to an existing host when a link attribute is present, otherwise builds an
 * inline host with buildTagWithArgs, and then places the node through buildNodes. buildTagWithArgs
 * reads the child elements in a fixed order: an optional this-element, an optional model or
 * binding, then handler, event and forward elements. Each read from the TokenReader is paired with
 * a release once the arguments are no longer used.
 */
package app.compile.tree;

import app.base.Descriptor;
import app.payload.Channel;
import app.payload.Payload;
import app.metadata.BindingResolver;
import app.metadata.Binding;
import app.metadata.Handle;
import app.metadata.Names;
import app.metadata.Node;
import app.metadata.Scope;
import app.metadata.SelectionHandlerHost;
import app.metadata.values.Source;
import app.model.DataModel;
import app.strings.NodeQueries;
import app.strings.TextSource;
import app.xml.Attr;
import app.xml.dom.Element;
import app.xml.ParentNode;

class TagBuilder
        extends AbstractStage
{
    TagBuilder(Factory theFactory,
                      TokenReader theArgReader)
    {
        super(theFactory, theArgReader);
    }

    /**
     * Nodes come from the factory's pool when there is one and are created fresh otherwise.
     * theScope is used only on the immediate path. The deferred path passes the scope reference,
     * frame number and local slot to deferNode, but not the scope.
     */
    Node buildElement(Element theElement,
                      ScopeRef theScopeRef,
                      Scope theScope,
                      int theFrameNo,
                      Binding theLocalSlot)
    {
        Node aResult =
                factory.nodePool == null ?
                      new Node()
                    : factory.nodePool.newNode();
        if (!dirty) {
            fillElement
                    (aResult,
                     theElement,
                     theScopeRef,
                     theScope,
                     theFrameNo,
                     theLocalSlot);

        } else {
            // A deferred node always gets kind 1, the kind fillElement assigns when a host exists.
            // Only a non-negative integer in the code attribute replaces its start position: " 12
            // " becomes 12 after trimming, while "-3" or "abc" leave the position as it was.
            aResult.kind = 1;
            Attr anAttr = theElement.getAttr(Names.CODE_ATTR);
            if (anAttr != null) {
                String aValue = anAttr.getValue();
                try {
                    int anIntValue = Integer.parseInt(aValue.trim());
                    if (anIntValue >= 0) {
                        aResult.startPos = anIntValue;
                    }
                } catch (NumberFormatException e) {
                    // A malformed code keeps the default one.
                }
            }
            // deferNode receives the partly filled node, so the caller gets back the same object
            // that will be completed later.
            factory.deferNode
                        (theElement,
                         theScopeRef,
                         theFrameNo,
                         theLocalSlot,
                         aResult);

        }
        return aResult;
    }

    /**
     * Reads the arguments with the root flag false. It then sets startPos from the tag code and
     * endPos from the flags source. kind becomes 1 with info pointing at the host, or 0 when no
     * host was produced.
     */
    protected void fillElement(Node theNode,
                               Element theElement,
                               ScopeRef theScopeRef,
                               Scope theScope,
                               int theFrameNo,
                               Binding theLocalSlot)
    {
        Object[] anArguments =
                reader.read(theElement, false, theScopeRef);
        Descriptor aLinkDesc =
                (Descriptor) anArguments[
                        TokenReader.LINK_DESC];
        Source aTagCodeSource =
                (Source) anArguments[
                        TokenReader.TAG_CODE];
        Source aFlagsSource =
                (Source) anArguments[
                        TokenReader.FLAGS];
        SelectionHandlerHost aSubTag;
        // With a link attribute the host is not built here. It is resolved through factory.resolve
        // from the link descriptor, passing 3 as the handler-descriptor lookup in buildTagWithArgs
        // does. A missing descriptor leaves the host null and skips the child checks.
        if (theElement.getAttr(Names.LINK_ATTR) != null) {
                aSubTag =
                aLinkDesc == null ?
                        null
                        : (SelectionHandlerHost)
                            factory.resolve
                                (theScopeRef,
                                 3,
                                 aLinkDesc,
                                 theElement);

                if (aLinkDesc != null) {
                    Element aChild =
                            NodeQueries.firstElement((ParentNode) theElement);
                    if (aChild != null &&
                            NodeQueries.getLabel(aChild).
                            equals(Names.THIS_TAG)) {
                        // The returned handle is not stored on the node. The this-element is only
                        // consumed so that the next child can be checked.
                        parseHandle
                            (aChild,
                             anArguments,
                             false,
                             theScopeRef);

                        aChild = NodeQueries.
                                nextElement(aChild);
                    }
                    // A linked node may hold at most the this-element, so any other child is
                    // reported.
                    if (aChild != null) {
                        reportError(xorString(""),
                              new Object[] {}, aChild);
                    }
                }
        } else {
            // Without a link attribute an inline, non-root host is built, bound to the local slot
            // when one is given.
            aSubTag =
                        buildTagWithArgs
                            (theElement,
                             anArguments,
                             theScopeRef,
                             theScope,
                             false,
                             theLocalSlot);
        }
        // This step relies on the reader supplying both the tag code and the flags sources, since
        // each is used without a null check.
        theNode.startPos = aTagCodeSource.intValue();
        theNode.endPos = aFlagsSource.intValue();
        if (aSubTag != null) {
            theNode.kind = 1;
            theNode.info = aSubTag;
        } else {
            theNode.kind = 0;
        }
        // Place the node onto frame.
        Long aPosition = (Long)
                anArguments[TokenReader.POSITION];
        // The node is placed against the element's parent under the node tag, in the given frame,
        // at the position read from the arguments. The position is unboxed, so it must be present.
        buildNodes(theNode,
                      Names.NODE_TAG,
                      (Element) theElement.getParent(),
                      theFrameNo,
                      aPosition.longValue());

        // Released only after buildNodes, the last step that uses a value read from the array.
        reader.release(anArguments, theScopeRef);
    }

    /**
     * Builds a root host: the arguments are read with the root flag true and no local slot is
     * passed. The arguments are released after the host is built, and null is returned whenever
     * buildTagWithArgs returns null.
     */
    SelectionHandlerHost buildTag(Element theElement,
                                ScopeRef theScopeRef,
                                Scope theScope)
    {
        Object[] anArguments =
                reader.read(theElement, true, theScopeRef);
        SelectionHandlerHost aResult = buildTagWithArgs
                (theElement,
                 anArguments,
                 theScopeRef,
                 theScope,
                 true,
                 null);

        reader.release(anArguments, theScopeRef);
        return aResult;
    }

    /**
     * Shared by buildTag and fillElement. theArgs belongs to the caller, which releases it
     * afterwards. Returns null when the id yields no symbol, even though errors may already have
     * been reported.
     */
    SelectionHandlerHost buildTagWithArgs
        (Element theElement,
         Object[] theArgs,
         ScopeRef theScopeRef,
         Scope theScope,
         boolean isRoot,
         Binding theLocalSlot)
    {
        Boolean aReset =
                (Boolean) theArgs[
                        TokenReader.RESET];
        Source aHandlerCodeSource =
                (Source) theArgs[
                        TokenReader.HANDLER_CODE];
        String aName =
                (String) theArgs[
                        TokenReader.NAME];
        Source aNodeCodeSource =
                (Source) theArgs[
                        TokenReader.NODE_CODE];
        String anIdValue =
                (String) theArgs[
                        TokenReader.ID_VALUE];
        Source anIdTypeSource =
                (Source) theArgs[
                        TokenReader.ID_TYPE];
        String anId =
                (String) theArgs[
                        TokenReader.ID];
        Boolean aMark =
                (Boolean) theArgs[
                        TokenReader.MARK];
        Descriptor anHandlerDescriptor =
                (Descriptor)
                        theArgs[
                                TokenReader.HANDLER_DESC];
        Descriptor aScopeFactoryDesc =
                (Descriptor)
                        theArgs[
                                TokenReader.SCOPE_FACTORY_DESC];
        SelectionHandlerHost aResult =
                factory.nodePool == null ?
                        new SelectionHandlerHost()
                        : factory.nodePool.newHost();
        // With no id the symbol is not set here, and the check at the end depends on it.
        if (anId != null) {
            aResult.symbol = symbols.lookup(anId);
        }
        // A root host always takes the scope namespace as its path and is marked as root. A nested
        // host is bound to the local slot when one is given.
        if (isRoot) {
            aResult.scopePath = theScopeRef.namespace;
            aResult.markRoot();
        } else {
            if (theLocalSlot != null) {
                aResult.bind(theLocalSlot);
            }
            // Choose whether the host keeps the scope path.
            if (anIdTypeSource != null) {
                    // An explicit id type decides whether the host keeps the path: value 1 keeps
                    // the namespace and any other value clears it. Without an id type, the scope
                    // reference's inheritsPath flag decides.
                    aResult.scopePath =
                            anIdTypeSource.intValue() == 1 ?
                                    theScopeRef.namespace
                                    : null;
            } else if (theScopeRef.inheritsPath) {
                aResult.scopePath = theScopeRef.namespace;
            } else {
                aResult.scopePath = null;
            }
        }
        // A missing handler or node code falls back to the default on the scope reference.
        aResult.handlerCode =
                aHandlerCodeSource == null ?
                        theScopeRef.defaultHandlerCode
                        : aHandlerCodeSource.shortValue();
        aResult.nodeCode =
                aNodeCodeSource == null ?
                        theScopeRef.defaultNodeCode
                        : aNodeCodeSource.shortValue();
        // The masks keep the low three bits of the handler code (0 to 7) and the low two bits of
        // the node code (0 to 3). For example, a handler code of 13 becomes 5 and a node code of 6
        // becomes 2.
        aResult.handlerCode &= 7;
        aResult.nodeCode &= 3;
        // aMark is unboxed directly, so the reader must supply it.
        if (aMark) {
            aResult.setMarked();
        }
        // A null reset means the value was not given and is treated like false.
        if (aReset != null) {
            if (aReset) {
                aResult.reset();
            }
        }
        // An id value takes precedence over a name as the payload text, giving id kind 2 for an id
        // value, 1 for a name and 0 for neither. Having both is reported further down.
        if (anIdValue != null) {
            aResult.payload = new Payload();
            aResult.payload.text = anIdValue;
            aResult.setIdKind((short) 2);
        } else if (aName != null) {
            aResult.payload = new Payload();
            aResult.payload.text = aName;
            aResult.setIdKind((short) 1);
        } else {
            aResult.setIdKind((short) 0);
        }
        // The base host is resolved before the model is chosen, because the model may be inherited
        // from it.
        if (anHandlerDescriptor != null) {
            aResult.base = (SelectionHandlerHost)
                    factory.resolve
                            (theScopeRef,
                             3,
                             anHandlerDescriptor,
                             theElement);
        }
        // Build the leading this-element, if any.
        Handle anThisAttr =
                null;
        Element anAttrElement =
                NodeQueries.firstElement((ParentNode) theElement);
        // Only the first child element may be the this-element.
        if (anAttrElement != null &&
                NodeQueries.getLabel(anAttrElement).
                equals(Names.THIS_TAG)) {
            anThisAttr =
                    parseHandle
                            (anAttrElement,
                             theArgs,
                             false,
                             theScopeRef);

            anAttrElement =
                    NodeQueries.nextElement(anAttrElement);
        }
        aResult.thisHandle = anThisAttr;
        // Determine the data binding.
        DataModel aData =
                null;
        boolean aWithModel = false;
        // At most one model or binding element may follow the this-element. aWithModel records
        // that the model came from a child element, so that a scope factory descriptor given as
        // well can be reported later.
        if (anAttrElement != null &&
                NodeQueries.getLabel(anAttrElement).
                        equals(Names.MODEL_TAG)) {
            aData =
                    factory.modelBuilder.buildModel
                            (anAttrElement,
                             theScopeRef,
                             theScope);

            aWithModel = true;
            anAttrElement =
                    NodeQueries.nextElement(anAttrElement);
        } else if (anAttrElement != null &&
                NodeQueries.getLabel(anAttrElement).
                        equals(Names.BINDING_TAG)) {
            aData =
                    factory.bindingBuilder.buildBinding
                            (anAttrElement,
                             theScopeRef,
                             theScope);

            aWithModel = true;
            anAttrElement =
                    NodeQueries.nextElement(anAttrElement);
        }
        // Get the model from the scope factory.
        if (aData == null) {
            // The scope factory descriptor is consulted only when no child element produced a
            // model, and it is resolved with 7.
            aData =
                    aScopeFactoryDesc == null ?
                            null
                            : (DataModel)
                                factory.resolve
                                    (theScopeRef,
                                     7,
                                     aScopeFactoryDesc,
                                     theElement);

        }
        // Inherit the model from the base handler host.
        if (aData == null) {
            // The base host's model is inherited only when neither a child element nor the scope
            // factory produced one.
            aData = aResult.base == null ?
                            null
                            : aResult.base.model;
        }
        // Fall back to the empty model.
        if (aData == null) {
            // After this step the model is never null, which the later getKind checks rely on.
            aData = Scope.EMPTY_SLOT;
        }
        aResult.model = aData;
        // Build the event handler and message forwarders.
        while (anAttrElement != null &&
                (NodeQueries.getLabel(anAttrElement).
                            equals(Names.HANDLER_TAG) ||
                        NodeQueries.getLabel(anAttrElement).
                            equals(Names.FORWARD_TAG) ||
                        NodeQueries.getLabel(anAttrElement).
                                equals(Names.EVENT_TAG))) {
                // Handler and event elements are enabled and compiled against the host. A
                // non-empty code reference is also registered with the namespace prefixed
                // directly, with no separator: namespace "ui." and reference "onClick" give
                // "ui.onClick".
                if (NodeQueries.getLabel(anAttrElement).
                        equals(Names.HANDLER_TAG) ||
                    NodeQueries.getLabel(anAttrElement).
                            equals(Names.EVENT_TAG)) {
                    NodeQueries.enable(anAttrElement);
                    factory.handlerBuilder.compileAttribute
                            (anAttrElement,
                             aResult,
                             theScopeRef,
                             theScope);

                    if (NodeQueries.getAttrString(anAttrElement, Names.CODE_REF_ATTR).
                            length() != 0) {
                        // A null namespace contributes nothing, so the key is then the bare
                        // reference.
                        String aCodeRef = "";
                        if (theScopeRef.namespace != null) {
                            aCodeRef +=
                                    theScopeRef.namespace;
                        }
                        aCodeRef +=
                                NodeQueries.getAttrString(anAttrElement, Names.CODE_REF_ATTR);
                        factory.registerCodeRef
                                (aCodeRef,
                                 factory.getCodeTarget(),
                                 anAttrElement,
                                 theScopeRef);

                    }
                } else if (NodeQueries.getLabel(anAttrElement).
                        equals(Names.FORWARD_TAG)) {
                    // A forward element adds a forwarder to the host instead of compiling a
                    // handler.
                    factory.addForwarder
                            (anAttrElement,
                             theScopeRef,
                             aResult);
                }
                // Get ready to the subsequent elements.
                anAttrElement =
                        NodeQueries.
                                nextElement(anAttrElement);
        }
        // Root hosts with an id are added to the scope before the symbol check. A host can
        // therefore be registered even when this method returns null.
        if (isRoot && anId != null) {
            theScope.addHost(aResult);
        }
        // A missing id is reported with an empty argument array for a root and a null argument
        // array for a nested host. The id is then replaced by a fallback value before checkId.
        if (anId == null) {
            if (isRoot) {
                reportError
                    (xorString(""), new Object[] {},
                        theElement);
            } else {
                reportError
                    (xorString(""),
                       (Object[]) null, theElement);
            }
            anId = xorString("");
        }
        // Any child left after the handler, event and forward elements is out of order or unknown,
        // and is reported.
        if (anAttrElement != null) {
            reportError(xorString(""),
                        new Object[] {}, anAttrElement);
        }
        // A name and an id value together are reported; the id value has already won as the
        // payload text.
        if (aName != null) {
            if (anIdValue != null) {
                reportError
                    (xorString(""),
                       new Object[] {}, theElement);
            }
        }
        // A model given both as a child element and through a scope factory descriptor is
        // reported.
        if (aWithModel &&
                aScopeFactoryDesc != null) {
            reportError
                    (xorString(""),
                          new Object[] {}, theElement);
        }
        // Check the details of the id strategies.
        checkId(anId, aData, theElement);
        // The scope's origin is set on the shared lookup context first. The payload text is then
        // resolved against the final model. If it cannot be resolved, the host falls back to id
        // kind 0 but keeps the payload object.
        if (aResult.payload != null) {
            lookupContext.setOrigin(theScopeRef.origin);
            if ((BindingResolver.resolvePayload
                    (aResult.model,
                     aResult.payload.text,
                     lookupContext,
                     aResult.payload) == null)) {
                reportError
                    (xorString(""),
                           new Object[] {}, theElement);
                aResult.setIdKind((short) 0);
            }
        }
        if (aResult.base != null) {
            // Compatibility with the base is checked using the base's own node code.
            if (!BindingResolver.isCompatible(aResult.model,
                    aResult.base.model,
                    aResult.base.nodeCode)) {
                reportError
                    (xorString(""),
                          new Object[] {}, theElement);
            }
        }
        // The kinds 16 and 15 are checked before the casts to Channel and Binding. A payload on a
        // write-only channel or on a locked binding is reported.
        if (aResult.payload != null &&
                aData.getKind() ==
                        16 &&
                ((Channel) aData).isWriteOnly()) {
            reportError(xorString(""),
                               new Object[] {},
                               theElement);
        } else if (aResult.payload != null &&
                aData.getKind() ==
                        15 &&
                    ((Binding) aData).isLocked()) {
            reportError(xorString(""),
                               new Object[] {},
                               theElement);
        }
        if (aResult.symbol == null) {
            return null;
        }
        return aResult;
    }

    /**
     * Runs the base behavior and then switches buildElement to the deferred path for every later
     * element. Nothing shown clears the flag again.
     */
    void markStarted(TextSource theSource) {
        super.markStarted(theSource);
        dirty = true;
    }

    protected final SelectionHandlerHost node = new SelectionHandlerHost();
    protected final Node pending = new Node();
    /**
     * False until markStarted runs. buildElement reads it to choose between filling a node and
     * deferring it.
     */
    boolean dirty;

// Decodes an obfuscated string constant.
static private String xorString(String text) { if (text.isEmpty()) return text; char[] chars = text.toCharArray(); int len = chars.length; int i = 0; do { switch (i % 5) { case 0: chars[i] ^= 0x0A; break; case 1: chars[i] ^= 0x48; break; case 2: chars[i] ^= 0x3C; break; case 3: chars[i] ^= 0x3A; break; default: chars[i] ^= 0x7E; } i++; } while (i < len); return new String(chars); }
}

/*
 * Tracks the node iterators and ranges created on a document and the event listeners registered
 * per node, and sends events through capture, target and bubble phases. Each new iterator or range
 * is kept in a Vector so that insertion and range notices can reach it. Per-node listener lists
 * live in a Hashtable keyed by node. Counts per event type in ListenerCounts let dispatch and the
 * mutation helpers skip all work when no listener of a type exists. The mutation helpers build
 * MutationEvent objects and send them with dispatchEvent; attrRef, set by updateAttrRef before a
 * change, lets them report attribute changes afterwards.
 */
package app.events;

import app.events.impl.DispatchState;
import app.events.impl.MutationEvent;
import a.c.a.a.DocumentTraversal;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Document node that keeps node iterators, ranges and per-node event
 * listeners, and dispatches events to those listeners.
 */
public class MutationEventSupport extends LoadContext
    implements DocumentTraversal, a.c.a.g.DocumentEvent, a.c.a.b.DocumentRange {

    static final long serialVersionUID = 515687835542616694L;

    /**
     * Set true each time setNodeListeners stores a list, and false when the last list is removed;
     * most dispatch helpers below return at once while it is false.
     */
    protected boolean hasListeners = false;

    /**
     * Iterators from createNodeIterator, in creation order; null until the first iterator is made,
     * and dispatchNodeInsertion calls updateFor on each entry.
     */
    protected Vector nodeListeners;
    /**
     * Ranges from createRange, reached by the notifyRanges methods and by dispatchNodeInsertion;
     * null until the first range is created.
     */
    protected Vector rangeListeners;
    /**
     * Maps each node to its Vector of NodeListenerEntry objects; created on the first
     * setNodeListeners call, and dispatchSubtreeEvent does nothing while it is null.
     */
    protected Hashtable nodeListenerMap;
    /**
     * Attribute enclosing the node being changed, with its value before
     * the change.
     */
    AttrRef attrRef;

    public MutationEventSupport() {
        super();
    }

    public MutationEventSupport(boolean allowValidation) {
        super(allowValidation);
    }

    public MutationEventSupport(a.c.a.DocumentType doc) {
        super(doc);
    }

    public MutationEventSupport(a.c.a.DocumentType doc, boolean allowValidation) {
        super(doc, allowValidation);
    }

    /**
     * Clones this document and carries over its listener flag.
     */
    public a.c.a.Node cloneDocument(boolean deep) {
        // The clone is built with the no-argument constructor, so its iterator, range and listener
        // collections start null; of this state only the hasListeners flag is carried over.
        MutationEventSupport result = new MutationEventSupport();
        getEventSupported(this, result, (short) 1);
        copyChildren(result, deep);
        result.hasListeners = hasListeners;
        return result;
    }

    /**
     * Lookup the implementation shared with this document.
     */
    public a.c.a.DOMImplementation getImplementation() {
        return EventFactory.factory();
    }

    public a.c.a.a.NodeIterator createNodeIterator(a.c.a.Node n, short show, a.c.a.a.NodeFilter f) {
        // Widens the short mask to int and passes true for the last flag, so both overloads reach
        // the same registration path.
        return createNodeIterator(n, show, f, true);
    }

    public a.c.a.a.NodeIterator createNodeIterator(
        a.c.a.Node n,
        int show,
        a.c.a.a.NodeFilter f,
        boolean er) {
        // A null root is rejected with DOMException code 9 before anything is created, so
        // nodeListeners never holds an iterator without a root.
        if (n == null) {
            String key = decryptString("");
            String msg = Messages.format(
                key,
                decryptString(""),
                null);
            throw new a.c.a.DOMException((short) 9, msg);
        }
        NodeIteratorImpl iter =
            new NodeIteratorImpl(this, n, show, f, er);
        if (nodeListeners == null) {
            nodeListeners = new Vector();
        }
        // The iterator stays registered until removeNodeListener is called with it, and until then
        // each insertion calls updateFor on it.
        nodeListeners.addElement(iter);
        return iter;
    }

    public a.c.a.a.TreeWalker createTreeWalker(
        a.c.a.Node n,
        short show,
        a.c.a.a.NodeFilter f) {
        // Same widening as createNodeIterator, with true for the last flag.
        return createTreeWalker(n, show, f, true);
    }

    public a.c.a.a.TreeWalker createTreeWalker(
        a.c.a.Node n,
        int show,
        a.c.a.a.NodeFilter f,
        boolean er) {
        if (n == null) {
            String key = decryptString("");
            String msg = Messages.format(
                key,
                decryptString(""),
                null);
            throw new a.c.a.DOMException((short) 9, msg);
        }
        // Unlike iterators, tree walkers are not recorded anywhere, so they get no updateFor calls
        // when nodes are inserted.
        return new TreeWalkerImpl(n, show, f, er);
    }

    /**
     * A null argument and a list that was never created are both no-ops; Vector.removeElement
     * drops only the first equal element.
     */
    void removeNodeListener(a.c.a.a.NodeIterator iter) {
        if (iter == null) {
            return;
        }
        if (nodeListeners != null) {
            nodeListeners.removeElement(iter);
        }
    }

    public a.c.a.b.Range createRange() {
        if (rangeListeners == null) {
            rangeListeners = new Vector();
        }
        // Each range is built with this document and registered before it is returned, so it
        // receives every later notifyRanges call.
        RangeListenerImpl rl = new RangeListenerImpl(this);
        rangeListeners.addElement(rl);
        return rl;
    }

    void removeRangeListener(a.c.a.b.Range rl) {
        if (rl == null) {
            return;
        }
        if (rangeListeners != null) {
            rangeListeners.removeElement(rl);
        }
    }

    /**
     * Each notifyRanges method forwards one change to every registered range in registration
     * order, and returns at once if no range was ever created.
     */
    void notifyRangesRemoved(Counters oKids) {
        if (rangeListeners == null) {
            return;
        }
        int len = rangeListeners.size();
        for (int i = 0; i < len; i++) {
            ((RangeListenerImpl) rangeListeners.elementAt(i)).nodeRemoved(oKids);
        }
    }

    void notifyRangesCharactersInserted(
            Counters owner,
            int offset,
            int length) {
        if (rangeListeners == null) {
            return;
        }
        int len = rangeListeners.size();
        for (int i = 0; i < len; i++) {
            ((RangeListenerImpl) rangeListeners.elementAt(i)).charactersInserted(
                owner,
                offset,
                length);
        }
    }

    void notifyRangesCharactersDeleted(
            Counters owner,
            int offset,
            int length) {
        if (rangeListeners == null) {
            return;
        }
        int len = rangeListeners.size();
        for (int i = 0; i < len; i++) {
            ((RangeListenerImpl) rangeListeners.elementAt(i)).charactersDeleted(owner, offset, length);
        }
    }

    void notifyRangesNodeInserted(
            a.c.a.Node parent,
            a.c.a.Node child,
            int index) {
        if (rangeListeners == null) {
            return;
        }
        int len = rangeListeners.size();
        for (int i = 0; i < len; i++) {
            ((RangeListenerImpl) rangeListeners.elementAt(i)).nodeInserted(
                parent,
                child,
                index);
        }
    }

    public a.c.a.g.Event createEvent(String eventType)
        throws a.c.a.DOMException {
        // Three names, two compared case-insensitively and one exactly, yield a plain
        // DispatchState, and one exact name yields a MutationEvent; any other name throws
        // DOMException code 9, and a null eventType fails with NullPointerException on the first
        // comparison.
        if (eventType.equalsIgnoreCase(decryptString(""))
            || decryptString("").equals(eventType)
            || eventType.equalsIgnoreCase(decryptString(""))) {
            return new DispatchState();
        } else if (
            decryptString("").equals(eventType)) {
            return new MutationEvent();
        } else {
            String key = decryptString("");
            String msg = Messages.format(
                key,
                decryptString(""),
                null);
            throw new a.c.a.DOMException((short) 9, msg);
        }
    }

    /**
     * Sets the flag directly without touching nodeListenerMap, so the flag and the map can
     * disagree after this call.
     */
    void setHasListeners(boolean hasListens) {
        hasListeners = hasListens;
    }

    boolean isHasListeners() {
        return hasListeners;
    }

    /**
     * Stores the listeners of a node; a null list removes them.
     */
    protected void setNodeListeners(Counters refChild, Vector listener) {
        // The map is created even on a removal call, so a null map only means setNodeListeners was
        // never called.
        if (nodeListenerMap == null) {
            nodeListenerMap = new Hashtable();
        }
        if (listener == null) { // removal
            nodeListenerMap.remove(refChild);
            // When the last node's list goes, the flag drops and the dispatch helpers stop doing
            // work.
            if (nodeListenerMap.isEmpty()) {
                hasListeners = false;
            }
            return;
        }
        // put replaces any earlier list for the same node.
        nodeListenerMap.put(refChild, listener);
        hasListeners = true;
    }

    /**
     * Returns the listeners registered on the given node, or null.
     */
    protected Vector getNodeListeners(Counters n) {
        // Returns null both when the map was never created and when the node has no list.
        if (nodeListenerMap == null) {
            return null;
        }
        return (Vector) nodeListenerMap.get(n);
    }

    protected void addEventListener(
        Counters targetNode,
        String type,
        a.c.a.g.EventListener listener,
        boolean useCapture) {
        // A null or empty type, or a null listener, is ignored with no error.
        if (type == null || type.equals("") || listener == null) {
            return;
        }
        // Removing first keeps registration idempotent. Adding the same type, listener and capture
        // flag twice leaves one entry, and the count goes down by one then up by one, so it still
        // records a single registration.
        removeEventListener(targetNode, type, listener, useCapture);
        Counters n = targetNode;
        Vector nodeListeners = getNodeListeners(n);
        if (nodeListeners == null) {
            nodeListeners = new Vector();
            // The empty list is stored before it is filled; the map keeps this same Vector, so the
            // append below shows up in the map.
            setNodeListeners(n, nodeListeners);
        }
        nodeListeners.addElement(
            new NodeListenerEntry(this,type, listener, useCapture));
        // The per-type capture and bubble counts let dispatchEvent skip a phase that no listener
        // of this type could use.
        ListenerCounts ec = ListenerCounts.lookup(type);
        if (useCapture) {
            ec.captures++;
        } else {
            ec.bubbles++;
        }
    }

    protected void removeEventListener(
        Counters targetNode,
        String type,
        a.c.a.g.EventListener listener,
        boolean useCapture) {
        if (type == null || type.equals("") || listener == null) {
            return;
        }
        // This method can be called before any addElement operation - ignore
        Counters n = targetNode;
        Vector nodeListeners = getNodeListeners(n);
        if (nodeListeners == null) {
            return;
        }
        int len = nodeListeners.size();
        // Scans from the end and stops at the first match, comparing the listener by identity and
        // the type and capture flag by value.
        for (int i = len - 1; i >= 0; i--) {
            NodeListenerEntry nl =
                (NodeListenerEntry) nodeListeners.elementAt(i);
            if ((nl.useCapture == useCapture)
                && (nl.listener == listener)
                && (nl.type.equals(type))) {
                nodeListeners.removeElementAt(i);
                // An emptied list is removed through setNodeListeners, which may clear
                // hasListeners.
                if (nodeListeners.size() == 0) {
                    setNodeListeners(n, null);
                }
                // The count is decremented only when an entry was actually removed, so it stays
                // equal to the number of live registrations of this type and phase.
                ListenerCounts ec = ListenerCounts.lookup(type);
                if (useCapture) {
                    ec.captures--;
                } else {
                    ec.bubbles--;
                }
                return;
            }
        }
    }

    /**
     * Copies the listeners of one node to another.
     */
    protected void copyNodeListeners(Counters srcn, Counters destn) {
        Vector userData = getNodeListeners(srcn);
        if (userData == null) {
            return;
        }
        // Vector.clone gives a separate list holding the same entries, so later adds or removals
        // on one node leave the other alone; ListenerCounts is not raised for the copied entries.
        Vector clonedListener = (Vector) userData.clone();
        setNodeListeners(destn, clonedListener);
    }

    protected boolean dispatchEvent(Counters target, a.c.a.g.Event ev) {
        if (ev == null) {
            return false;
        }
        // An event that is not a DispatchState fails here with ClassCastException.
        DispatchState evnt = (DispatchState) ev;
        // An event whose initialized flag is false is refused with EventException code 0 before
        // any listener runs.
        if (!evnt.initialized) {
            String key = decryptString("");
            String msg =
                Messages.format(
                    key,
                    decryptString(""),
                    null);
            throw new a.c.a.g.EventException((short) 0, msg);
        }
        String type = evnt.type;
        // A null or empty type is also refused with EventException code 0.
        if (type == null || evnt.type.equals("")) {
            String key = decryptString("");
            String msg = Messages.format(
                key,
                decryptString(""),
                null);
            throw new a.c.a.g.EventException((short) 0, msg);
        }
        type = evnt.getType();
        ListenerCounts ec = ListenerCounts.lookup(type);
        // With no listener of this type anywhere, target and flags are left untouched and the
        // stored defaultPrevented value is returned.
        if ((ec.captures + ec.bubbles + ec.defaults) == 0) {
            return evnt.defaultPrevented;
        }

        // Initialize event properties
        evnt.target = target;
        // Resetting these lets one event object be dispatched more than once, as
        // fireAttributeEvent does.
        evnt.stopped = false;
        evnt.defaultPrevented = false;

        // Ancestors are stored nearest first. For target T under P under D the list is [P, D]:
        // capture visits D then P, and bubbling visits P then D.
        Vector ancestors = new Vector(10, 10);
        Counters n = target;
        a.c.a.Node eleP = n.parent();
        while (eleP != null) {
            ancestors.addElement(eleP);
            eleP = eleP.parent();
        }
        // Do capturing phase
        if (ec.captures > 0) {
            // Phase 1 calls only capture listeners, and only on ancestors; capture listeners on
            // the target itself are never called, since the target phase filters on !useCapture.
            evnt.eventPhase = 1;
            for (int i = ancestors.size() - 1;
                i >= 0 && (!evnt.stopped);
                i--) {
                Counters current = (Counters) ancestors.elementAt(i);
                evnt.currentTarget = current;
                Vector nodeListeners = getNodeListeners(current);
                if (nodeListeners != null) {
                    // Iterating a clone lets handleEvent add or remove listeners safely. The
                    // contains check on the live list skips entries removed during dispatch, and
                    // entries added during dispatch are not reached in this pass.
                    Vector cnl = (Vector) nodeListeners.clone();
                    // EventListeners can be added/removed during event processing
                    int len = cnl.size();
                    for (int j = 0; j < len; j++) {
                        NodeListenerEntry nl =
                            (NodeListenerEntry) cnl.elementAt(j);
                        if (nl.useCapture
                            && nl.type.equals(evnt.type)
                            && nodeListeners.contains(nl)) {
                            // A listener's exception is swallowed so the remaining listeners still
                            // run.
                            try {
                                nl.listener.handleEvent(evnt);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }

        // Do target and bubbling phases
        if (ec.bubbles > 0) {
            // Phase 2 runs non-capture listeners on the target, unless a capture listener already
            // set stopped.
            evnt.eventPhase = 2;
            evnt.currentTarget = target;
            Vector nodeListeners = getNodeListeners(target);
            boolean abort = evnt.stopped;
            if (!abort && nodeListeners != null) {
                Vector cnl = (Vector) nodeListeners.clone();
                // EventListeners can be added/removed during event processing
                int len = cnl.size();
                for (int i = 0; i < len; i++) {
                    NodeListenerEntry nl =
                        (NodeListenerEntry) cnl.elementAt(i);
                    if (!nl.useCapture
                        && nl.type.equals(evnt.type)
                        && nodeListeners.contains(nl)) {
                        try {
                            nl.listener.handleEvent(evnt);
                        } catch (Exception e) { // ignore
                        }
                    }
                }
            }
            // abort now holds the event's bubbles flag. Only bubbling events reach phase 3, which
            // walks ancestors nearest first and ends as soon as a listener sets stopped.
            abort = evnt.bubbles;
            if (abort) {
                evnt.eventPhase = 3;
                for (int i = 0, len = ancestors.size();
                    i < len && (!evnt.stopped);
                    i++) {
                    Counters current = (Counters) ancestors.elementAt(i);
                    evnt.currentTarget = current;
                    nodeListeners = getNodeListeners(current);
                    if (nodeListeners != null) {
                        Vector cnl = (Vector) nodeListeners.clone();
                        // EventListeners can be added/removed during processing
                        int len2 = cnl.size();
                        for (int j = 0; j < len2; j++) {
                            NodeListenerEntry nl =
                                (NodeListenerEntry) cnl.elementAt(j);
                            if (!nl.useCapture
                                && nl.type.equals(evnt.type)
                                && nodeListeners.contains(nl)) {
                                try {
                                    nl.listener.handleEvent(evnt);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }
            }
        }

        if (ec.defaults > 0) {
            if (evnt.cancelable && !evnt.defaultPrevented) {
                // no default action is performed
            }
        }
        // True when some listener set defaultPrevented during this dispatch.
        return evnt.defaultPrevented;
    }

    /**
     * Sends evt to target, then to each attribute of an element (type 1) in reverse order, then
     * down to its first child, then across to its next sibling. The result is a depth-first walk
     * over the subtree; the sibling step is skipped for a direct child of src. It does nothing
     * while no listener map exists.
     */
    protected void dispatchSubtreeEvent(
        Counters src,
        a.c.a.Node target,
        a.c.a.g.Event evt
    ) {
        if (nodeListenerMap == null) {
            return;
        }
        if (target == null) {
            return;
        }
        ((Counters) target).dispatchEvent(evt);
        if (target.nodeType() == 1) { // element node
            a.c.a.NamedNodeMap kids = target.attributes();
            for (int i = kids.length() - 1; i >= 0; i--) {
                dispatchSubtreeEvent(src, kids.itemAt(i), evt);
            }
        }
        dispatchSubtreeEvent(src, target.firstChild(), evt);
        if (target.parent() != src) { // not the siblings of the node itself
            dispatchSubtreeEvent(src, target.nextSibling(), evt);
        }
    }

    /**
     * With a recorded attribute it reports change code 1 along with the value saved before the
     * change; without one it passes no attribute, so only the second event of fireAttributeEvent
     * goes to src.
     */
    protected void dispatchAttributeChange(Counters src, AttrRef attr) {
        if (attr != null) {
            fireAttributeEvent(
                src,
                attr.attr,
                attr.value,
                (short) 1);
            return;
        }
        fireAttributeEvent(src, null, null, (short) 0);
    }

    /**
     * With an attribute, a first event carrying the attribute, attrval, its current value, its
     * name and change goes to the owner element, but only when listeners of that type exist and an
     * owner exists. A second event, counted separately, then goes to the attribute and then to its
     * owner. Without an attribute only the second event is sent, to target.
     */
    protected void fireAttributeEvent(
        Counters target,
        AttrImpl attr,
        String attrval,
        short change) {
        ListenerCounts listenCount = null;
        int count;
        Counters realTarget = null;
        if (attr != null) {
            listenCount = ListenerCounts.lookup(decryptString(""));
            realTarget = (Counters) attr.getOwnerElement();
            count = listenCount.captures + listenCount.bubbles + listenCount.defaults;
            if (count > 0 && realTarget != null) {
                MutationEvent ev2 = new MutationEvent();
                ev2.initMutationEvent(
                    decryptString(""),
                    true,
                    false,
                    attr,
                    attrval,
                    attr.getNodeValue(),
                    attr.getNodeName(),
                    change);
                realTarget.dispatchEvent(ev2);
            }
            listenCount = ListenerCounts.lookup(decryptString(""));
            count = listenCount.captures + listenCount.bubbles + listenCount.defaults;
        } else {
            listenCount = ListenerCounts.lookup(decryptString(""));
            count = listenCount.captures + listenCount.bubbles + listenCount.defaults;
        }
        // No listener of the second type means nothing more to send.
        if (count <= 0) {
            return;
        }
        // This second event carries no related node, values or name, and change code 0.
        MutationEvent ev4 = new MutationEvent();
        ev4.initMutationEvent(
            decryptString(""),
            true,
            false,
            null,
            null,
            null,
            null,
            (short) 0);
        if (attr != null) {
            // The same event object goes first to the attribute and then to its owner;
            // dispatchEvent resets target, stopped and defaultPrevented each time.
            dispatchEvent(attr, ev4);
            if (realTarget != null) {
                dispatchEvent(realTarget, ev4);
            }
            return;
        }
        dispatchEvent(target, ev4);
    }

    /**
     * If listeners of the looked-up type exist, walks up from node through entity references (5)
     * and text nodes (3). The first attribute node (2) reached is recorded with its current value,
     * and any other type stops the walk with attrRef left null. Text inside an attribute: text,
     * then attribute, which is recorded; text inside an element: text, then element 1, which
     * stops.
     */
    protected void updateAttrRef(Counters node) {
        // Cleared first so a reference from an earlier change is never reused when this walk finds
        // no attribute.
        attrRef = null;
        ListenerCounts listenCount
            = ListenerCounts.lookup(decryptString(""));
        if ((listenCount.captures + listenCount.bubbles + listenCount.defaults)
            <= 0) {
            return;
        }
        for (Counters n = node;
            n != null;
            n = n.parentNode()) {
            short nodeType = n.nodeType();
            // The starting node itself is tested first, so an attribute passed in directly is
            // recorded.
            if (nodeType == 2) { // attribute node
                AttrRef ref = new AttrRef(this);
                ref.attr = (AttrImpl) n;
                ref.value
                    = ref.attr.getNodeValue();
                attrRef = ref;
                return;
            }
            if (nodeType != 5 && nodeType != 3) { // neither an entity reference nor a text node
                return;
            }
        }
    }

    /**
     * Skips the walk entirely while no node has listeners.
     */
    void refreshAttrRef(Counters node) {
        if (!hasListeners) {
            return;
        }
        updateAttrRef(node);
    }

    /**
     * Sends one event carrying oldval and newval to source, when listeners of its type exist. It
     * then reports the attribute change from attrRef, which holds whatever the last updateAttrRef
     * call recorded, so the value saved there is the one reported.
     */
    void dispatchDataModified(
        Counters source,
        String oldval,
        String newval) {
        if (hasListeners) {
            ListenerCounts listenCount =
                ListenerCounts.lookup(decryptString(""));
            int count = listenCount.captures + listenCount.bubbles + listenCount.defaults;
            if (count > 0) {
                MutationEvent ev2 = new MutationEvent();
                ev2.initMutationEvent(
                    decryptString(""),
                    true,
                    false,
                    null,
                    oldval,
                    newval,
                    null,
                    (short) 0);
                dispatchEvent(source, ev2);
            }
            dispatchAttributeChange(source, attrRef);
        }
    }

    /**
     * Recomputes attrRef from nde only when hasAttrEvents is false; otherwise the current attrRef
     * is kept.
     */
    void updateAttrRefOnChange(Counters nde, boolean hasAttrEvents) {
        if (!hasListeners) {
            return ;
        }
        if (!hasAttrEvents) {
            updateAttrRef(nde);
        }
    }

    /**
     * Sends a first event with source as related node to target. If listeners of a second type
     * exist and the tree containing source (or the owner of the recorded attribute) is rooted at a
     * document, it sends a non-bubbling event over target's subtree. Last, it reports the
     * attribute change unless hasAttrEvents is true.
     */
    void dispatchNodeRemoval(
        Counters source,
        Counters target,
        boolean hasAttrEvents) {
        if (hasListeners) {
            ListenerCounts listenCount = ListenerCounts.lookup(decryptString(""));
            int count = listenCount.captures + listenCount.bubbles + listenCount.defaults;
            if (count > 0) {
                MutationEvent ev2 = new MutationEvent();
                ev2.initMutationEvent(
                    decryptString(""),
                    true,
                    false,
                    source,
                    null,
                    null,
                    null,
                    (short) 0);
                dispatchEvent(target, ev2);
            }

            listenCount = ListenerCounts.lookup(decryptString(""));
            count = listenCount.captures + listenCount.bubbles + listenCount.defaults;

            if (count > 0) {
                Counters on = source;
                if (attrRef != null) {
                    on = (Counters) attrRef.attr.getOwnerElement();
                }
                if (on != null) {
                    // climb to the topmost node, passing from attributes to their owners
                    Counters n = on;
                    // Climbs to the topmost node, passing from an attribute to its owner element;
                    // on ends at the last non-null node reached.
                    while (n != null) {
                        on = n;
                        if (n.nodeType() == 2) {
                            n = (Counters) ((AttrImpl) n).getOwnerElement();
                        } else {
                            n = n.parentNode();
                        }
                    }
                    // Only a tree rooted at a document node (type 9) gets the subtree event.
                    if (on.nodeType() == 9) { // document node
                        MutationEvent ev2 = new MutationEvent();
                        ev2.initMutationEvent(
                            decryptString(""),
                            false,
                            false,
                            null,
                            null,
                            null,
                            null,
                            (short) 0);
                        dispatchSubtreeEvent(source, target, ev2);
                    }
                }
            }
            if (!hasAttrEvents) {
                dispatchAttributeChange(source, attrRef);
            }
        }
    }

    void dispatchNodeInsertion(
        Counters source,
        Counters target,
        boolean hasAttrEvents) {

        // Iterators and ranges are updated on every insertion, before the hasListeners check, so
        // they stay current even with no listeners.
        if (nodeListeners != null) {
            for (int i = 0, len = nodeListeners.size(); i < len; i++) {
                ((NodeIteratorImpl) nodeListeners.elementAt(i)).updateFor(target);
            }
        }
        if (rangeListeners != null) {
            for (int i = 0, len = rangeListeners.size(); i < len; i++) {
                ((RangeListenerImpl) rangeListeners.elementAt(i)).updateFor(target);
            }
        }

        if (!hasListeners) {
            return ;
        }
        if (!hasAttrEvents) {
            // attrRef is recomputed from source unless hasAttrEvents is true.
            updateAttrRef(source);
        }

        ListenerCounts ec = ListenerCounts.lookup(decryptString(""));
        int count = ec.captures + ec.bubbles + ec.defaults;
        if (count > 0) {
            MutationEvent ev2 = new MutationEvent();
            ev2.initMutationEvent(
                decryptString(""),
                true,
                false,
                source,
                null,
                null,
                null,
                (short) 0);
            dispatchEvent(target, ev2);
        }

        ec = ListenerCounts.lookup(decryptString(""));
        count = ec.captures + ec.bubbles + ec.defaults;
        if (count > 0) {
            // Starts from this document, or from the owner of the recorded attribute; an attribute
            // without an owner ends dispatch here with no subtree event.
            Counters oni = this;
            if (attrRef != null) {
                oni = (Counters) attrRef.attr.getOwnerElement();
            }
            if (oni == null) {
                return;
            }
            // climb to the topmost node
            for (Counters n = oni.parentNode();
                n != null;
                n = n.parentNode()) {
                oni = n;
            }
            // The climb above follows parentNode only, without crossing from attributes to owners
            // as the removal path does; only a tree topped by a document node gets the
            // non-bubbling subtree event.
            if (oni.nodeType() == 9) { // document node
                MutationEvent ev2 = new MutationEvent();
                ev2.initMutationEvent(
                    decryptString(""),
                    false,
                    false,
                    null,
                    null,
                    null,
                    null,
                    (short) 0);
                dispatchSubtreeEvent(source, target, ev2);
            }
        }
    }

    /**
     * Reports only an attribute change, and only when hasAttrEvents is false.
     */
    void dispatchNodeChange(Counters source, boolean hasAttrEvents) {
        if (!hasListeners) {
            return ;
        }
        if (!hasAttrEvents) {
            dispatchAttributeChange(source, attrRef);
        }
    }

    /**
     * Unlike updateAttrRefOnChange, this always recomputes attrRef while listeners exist.
     */
    void refreshAttrRefAfterInsert(Counters nde) {
        if (!hasListeners) {
            return ;
        }
        updateAttrRef(nde);
    }

    /**
     * Reports the change using the attrRef recorded earlier, which may be null.
     */
    void dispatchAttrRemoval(Counters attrNode) {
        if (!hasListeners) {
            return ;
        }
        dispatchAttributeChange(attrNode, attrRef);
    }

    /**
     * attrNode is both the target and the attribute, and newval is passed as attrval, with change
     * code 1.
     */
    void dispatchAttrValueChange(AttrImpl attrNode, String newval) {
        if (!hasListeners) {
            return ;
        }
        fireAttributeEvent(
            attrNode,
            attrNode,
            newval,
            (short) 1);
    }

    /**
     * A null newAttr gives change code 2 with no value; otherwise code 1 with newAttr's value.
     * Both go through the old attribute's owner field.
     */
    void dispatchAttrReplace(AttrImpl attrNode, AttrImpl newAttr) {
        if (hasListeners) {
            if (newAttr == null) {
                fireAttributeEvent(
                    attrNode.owner,
                    attrNode,
                    null,
                    (short) 2);
                return;
            }
            fireAttributeEvent(
                attrNode.owner,
                attrNode,
                newAttr.getNodeValue(),
                (short) 1);
        }
    }

    /**
     * The first event carries attrNode, its current value and oldValue with change code 3 and goes
     * to container. The second event then goes to container through fireAttributeEvent with no
     * attribute.
     */
    void dispatchAttrInsert(
        AttrImpl attrNode,
        Counters container,
        String oldValue) {
        if (hasListeners) {
            ListenerCounts ec = ListenerCounts.lookup(decryptString(""));
            int count = ec.captures + ec.bubbles + ec.defaults;
            if (count > 0) {
                MutationEvent ev2 = new MutationEvent();
                ev2.initMutationEvent(
                    decryptString(""),
                    true,
                    false,
                    attrNode,
                    attrNode.getNodeValue(),
                    null,
                    oldValue,
                    (short) 3);
                dispatchEvent(container, ev2);
            }
            fireAttributeEvent(
                container,
                null,
                null,
                (short) 0);
        }
    }

    void onSubtreeChanged(a.c.a.Attr oldn, a.c.a.Attr newn) {
    }

    void onRangeChanged(a.c.a.Element n, a.c.a.Element r2) {
    }

    // XOR-decodes an obfuscated string with a five-character key
    private static String decryptString(String s ) {
	        // Returns the empty string unchanged; the do-while loop below would otherwise index
	        // chars[0] on an empty array.
	        if (s.isEmpty()) return s;
	        final char[] chars = s.toCharArray();
	        int i = 0;
	        int len = chars.length;
	        do {
	            // Each character is XORed with one of five constants chosen by i % 5, so the
	            // pattern repeats every five characters and the length is kept; position 7, for
	            // example, uses the i % 5 == 2 constant.
	            chars[i] ^= (i % 5 == 0) ? 0x64 : 
	                           (i % 5 == 1) ? 0x4b : 
	                           (i % 5 == 2) ? 0x47 : 
	                           (i % 5 == 3 ) ? 0x07 : 0x69;  
	            i++;
	        } while ( i < len );
	        return new String( chars );
	}

}

/*
 * Stores a tree of typed entries as integer ids in eight parallel, lazily allocated block arrays,
 * and turns them into node objects on demand. Each id splits into a block (id >> 11) and a slot
 * (id & 0x7FF). Each slot keeps a kind, key, value, prefix, parent, last child, previous sibling
 * and a flags word that is used in several ways. Children are chained backwards from the last
 * child through previous-sibling links. The create methods append entries and wire them together,
 * and the getters read slots; with free set, a getter also clears its slot, so a block is released
 * once all its slots are empty. syncChildren, syncAttrChildren and syncContainerChildren walk
 * those chains through getEntry to build linked ChildNode lists, and names queued by addPending
 * are put in the listener table either when getEntry builds their owner or later in syncData.
 */
package app.events;

import java.util.Hashtable;
import java.util.Vector;

import app.dom.DomNode;
import app.dom.Element;

/**
 * The code treats entry 0 as the table itself: getIndex answers 0, and syncChildren and findPrefix
 * read the top-level children from entry 0's last-child slot.
 */
public class SymbolTable
    extends MutationEventSupport
    implements TableEntry
{
    static final long serialVersionUID = 5186323580749626857L;
    private final static boolean FLAG_A = false;
    private final static boolean FLAG_B = false;
    private final static boolean FLAG_C = false;
    /**
     * An id's upper bits pick a block and its low 11 bits pick a slot, so each block holds 2048
     * entries; id 5000 maps to block 2 (5000 >> 11) and slot 904 (5000 & 2047).
     */
    protected final static int BLOCK_SHIFT = 11;
    protected final static int BLOCK_SIZE = 1 << BLOCK_SHIFT;
    protected final static int BLOCK_MASK = BLOCK_SIZE - 1;
    /**
     * Bit 32 marks an attribute as specified when createAttr runs with ChildNode.enabled false;
     * bit 0x200, set by appendAttr and markIdAttr, is OR-ed onto the same word to mark an ID
     * attribute.
     */
    protected final static int FLAG_BIT = 1 << 5;
    /**
     * The next id to hand out: createEntry returns it and then increments it, so ids are
     * sequential and a cleared id is never handed out again.
     */
    protected transient int count = 0;
    /**
     * Kind code per entry, as written by the create methods (createNode writes 1, createAttr 2,
     * createTableNode 9, createPrefix 21); getEntry picks the node class from it.
     */
    protected transient int[][] kinds;
    /**
     * Values may hold any Object (createNode's value, appendAttr's extra), while the String
     * getters cast; removeValue returns whatever is stored.
     */
    protected transient Object[][] keys;
    protected transient Object[][] values;
    /**
     * Parent id per entry, -1 at the top; syncData climbs these links to find an owner's path from
     * the table.
     */
    protected transient int[][] parents;
    /**
     * Last child id per parent; for an attribute made by appendAttr with extra, this slot instead
     * links to the kind-20 entry holding extra.
     */
    protected transient int[][] lastChildren;
    /**
     * Previous sibling id: children are chained backwards from lastChildren, and an element's
     * attributes are chained the same way, starting from the head kept in its flags slot.
     */
    protected transient int[][] prevSiblings;
    protected transient Object[][] prefixes;
    /**
     * This word has several uses: plain bits for kinds 2 and 3, the head of the attribute chain
     * for an owner, and a link to another entry for the chains built by setIndexValue, createValue
     * and createTextSource.
     */
    protected transient int[][] flags;
    /**
     * Queue of names waiting to be registered against owner ids. Entries are nulled once
     * registered, so getEntry and syncData do not repeat them, and getEntry's binary search
     * expects pendingOffsets in ascending order.
     */
    protected transient int pendingCount;
    protected transient String[] pendingNames;
    protected transient int[] pendingOffsets;
    protected boolean caseSensitive = false;
    /**
     * Scratch storage reused by getText to join text; both are emptied before getText returns, so
     * the parts from one call never carry into the next.
     */
    private final transient StringBuffer textBuffer = new StringBuffer();
    private final transient Vector textParts = new Vector();
    /**
     * Template for int blocks: the 2048 slot cells hold -1, the empty marker, and the extra last
     * cell, which is the block's fill counter, stays 0.
     */
    private static final int[] blockTemplate = new int[BLOCK_SIZE + 1];

    static {
        // Only the slot cells are set to -1; the counter cell at index BLOCK_SIZE keeps its
        // default 0.
        for (int i = 0; i < BLOCK_SIZE; i++) {
            SymbolTable.blockTemplate[i] = -1;
        }
    }
    
    public SymbolTable() {
        this(false);
    }
    
    public SymbolTable(final boolean caseSensitive) {
        this(caseSensitive, false);
    }
    
    public SymbolTable(final boolean caseSensitive, final boolean sealed) {
        super(sealed);
        // Both sync flags start set; syncChildren checks needsDataSync and needsChildrenSync
        // before it builds node objects from the arrays.
        this.setNeedsDataSync(true);
        this.setNeedsChildrenSync(true);
        this.caseSensitive = caseSensitive;
    }
    
    boolean isCaseSensitive() {
        return this.caseSensitive;
    }
    
    /**
     * Affects only nodes built afterwards, because getEntry reads the flag when it chooses between
     * the case-sensitive and plain classes.
     */
    void setCaseSensitive(final boolean flag) {
        this.caseSensitive = flag;
    }
    
    public int createTableNode() {
        // getEntry returns this table itself for kind 9 rather than building a new object.
        return this.createEntry((short)9);
    }
    
    public int createIndex(final String key, final String value, final String prefix) {
        // The new id is split into block and slot by hand, with the same shift 11 and mask 0x7FF
        // as BLOCK_SHIFT and BLOCK_MASK.
        final int entry = this.createEntry((short)10);
        final int chunk = entry >> 11;
        final int slot = entry & 0x7FF;
        this.setObject(this.keys, key, chunk, slot);
        this.setObject(this.values, value, chunk, slot);
        this.setObject(this.prefixes, prefix, chunk, slot);
        return entry;
    }
    
    public void setIndexValue(final int target, final String value) {
        final int targetChunk = target >> SymbolTable.BLOCK_SHIFT;
        final int targetSlot = target & SymbolTable.BLOCK_MASK;
        // A fresh kind-10 entry holds the value, and target's flags slot points to it; the new id
        // is not returned, so it can only be reached through target's flags.
        final int entry = this.createEntry((short)10);
        final int chunk = entry >> SymbolTable.BLOCK_SHIFT;
        final int slot = entry & SymbolTable.BLOCK_MASK;
        this.setInt(this.flags, entry, targetChunk, targetSlot);
        this.setObject(this.values, value, chunk, slot);
    }
    
    public int createValue(final String key, final String value, final String prefix, final String linkedKey) {
        final int entry = this.createEntry((short)12);
        final int chunk = entry >> 11;
        final int slot = entry & 0x7FF;
        // A second kind-12 entry is linked from the first one's flags slot, giving the pair entry
        // → linked; callers get only the first id.
        final int linked = this.createEntry((short)12);
        final int linkedChunk = linked >> 11;
        final int linkedSlot = linked & 0x7FF;
        this.setObject(this.keys, key, chunk, slot);
        this.setObject(this.values, value, chunk, slot);
        this.setObject(this.prefixes, prefix, chunk, slot);
        this.setInt(this.flags, linked, chunk, slot);
        this.setObject(this.keys, linkedKey, linkedChunk, linkedSlot);
        return entry;
    }
    
    public int createTextSource(final String key, final String value, final String prefix, final String secondKey, final String thirdKey) {
        final boolean flag = ChildNode.enabled;
        final int entry = this.createEntry((short)6);
        final int chunk = entry >> 11;
        final int slot = entry & 0x7FF;
        // Three kind-6 entries are chained through the flags slot as entry → second → third.
        // setNestedValues follows one link and reaches second; getNestedKey and setNestedValue
        // follow two links and reach third.
        final int second = this.createEntry((short)6);
        final int secondChunk = second >> 11;
        final int secondSlot = second & 0x7FF;
        this.setObject(this.keys, key, chunk, slot);
        this.setObject(this.values, value, chunk, slot);
        this.setObject(this.prefixes, prefix, chunk, slot);
        this.setInt(this.flags, second, chunk, slot);
        this.setObject(this.keys, secondKey, secondChunk, secondSlot);
        // On fresh slots these null writes change nothing: setObject with null only releases a
        // slot that is filled.
        this.setObject(this.values, null, secondChunk, secondSlot);
        this.setObject(this.prefixes, null, secondChunk, secondSlot);
        final int third = this.createEntry((short)6);
        final int thirdChunk = third >> 11;
        final int thirdSlot = third & 0x7FF;
        this.setInt(this.flags, third, secondChunk, secondSlot);
        this.setObject(this.keys, thirdKey, thirdChunk, thirdSlot);
        if (flag) {
            ++Counters.count;
        }
        return entry;
    }
    
    /** Returns the key of the entry reached by following the flags link twice. */
    public String getNestedKey(final int entry) {
        int link = entry;
        // With ChildNode.enabled false, a -1 id yields null and the first hop goes through entry's
        // flags; with it true, link stays entry and only the hop below is taken.
        if (!ChildNode.enabled) {
            if (link == -1) {
                return null;
            }
            link = this.getFlags(entry, false);
        }
        return this.getKey(this.getFlags(link, false), false);
    }
    
    public void setNestedValues(final int entry, final String value, final String prefix) {
        // One hop through flags; for a createTextSource chain this writes the second entry, whose
        // value and prefix were left empty when it was created.
        final int link = this.getFlags(entry, false);
        // A missing link (-1) is skipped only while ChildNode.enabled is false.
        if (!ChildNode.enabled && link == -1) {
            return;
        }
        final int chunk = link >> 11;
        final int slot = link & 0x7FF;
        this.setObject(this.values, value, chunk, slot);
        this.setObject(this.prefixes, prefix, chunk, slot);
    }
    
    public void setNestedValue(final int entry, final String value) {
        // Two hops through flags, reaching the third entry of a createTextSource chain; both links
        // must exist, as there is no -1 guard here.
        final int link = this.getFlags(this.getFlags(entry, false), false);
        this.setObject(this.values, value, link >> SymbolTable.BLOCK_SHIFT, link & SymbolTable.BLOCK_MASK);
    }
    
    public int createFragment(final String key, final String value) {
        final int entry = this.createEntry((short)5);
        final int chunk = entry >> SymbolTable.BLOCK_SHIFT;
        final int slot = entry & SymbolTable.BLOCK_MASK;
        this.setObject(this.keys, key, chunk, slot);
        this.setObject(this.values, value, chunk, slot);
        return entry;
    }
    
    public int createNode(final String prefix, final String key, final Object value) {
        // Like the two-argument form, but it also stores an arbitrary value object; read that back
        // with removeValue, since getValue casts to String.
        final int entry = this.createEntry((short)1);
        final int chunk = entry >> SymbolTable.BLOCK_SHIFT;
        final int slot = entry & SymbolTable.BLOCK_MASK;
        this.setObject(this.keys, key, chunk, slot);
        this.setObject(this.prefixes, prefix, chunk, slot);
        this.setObject(this.values, value, chunk, slot);
        return entry;
    }
    
    public int createNode(final String key) {
        return this.createNode(null, key);
    }
    
    public int createNode(final String prefix, final String key) {
        final int entry = this.createEntry((short)1);
        final int chunk = entry >> SymbolTable.BLOCK_SHIFT;
        final int slot = entry & SymbolTable.BLOCK_MASK;
        this.setObject(this.keys, key, chunk, slot);
        this.setObject(this.prefixes, prefix, chunk, slot);
        return entry;
    }
    
    public int appendAttr(final int owner, final String key, final String prefix, final String value, final boolean specified, final boolean isId, final Object extra) {
        final boolean flag = ChildNode.enabled;
        // createAttr stores the key, value and flag bits; the new attribute then gets owner as its
        // parent.
        final int attr = this.createAttr(key, prefix, value, specified);
        final int attrChunk = attr >> SymbolTable.BLOCK_SHIFT;
        final int attrSlot = attr & SymbolTable.BLOCK_MASK;
        this.setInt(this.parents, owner, attrChunk, attrSlot);
        final int ownerChunk = owner >> SymbolTable.BLOCK_SHIFT;
        final int ownerSlot = owner & SymbolTable.BLOCK_MASK;
        // owner's flags slot holds the head of its attribute chain, which is the attribute
        // appended most recently.
        int current = this.getInt(this.flags, ownerChunk, ownerSlot);
        if (!flag) {
            // The new attribute points back to the old head, so the chain runs from newest to
            // oldest through prevSiblings; an empty chain reads -1, and setInt with -1 leaves the
            // slot empty.
            if (current != 0) {
                final int lastChunk = current >> SymbolTable.BLOCK_SHIFT;
                final int lastSlot = current & SymbolTable.BLOCK_MASK;
                this.setInt(this.prevSiblings, current, attrChunk, attrSlot);
            }
            this.setInt(this.flags, attr, ownerChunk, ownerSlot);
            // current now holds the new attribute's own flag bits, so the ID bit below is OR-ed
            // onto them.
            current = this.getInt(this.flags, attrChunk, attrSlot);
        }
        if (!flag) {
            // An ID attribute is queued as value → owner in the pending list; getEntry or syncData
            // later registers that value as a listener name for the owner's element.
            if (isId) {
                this.setInt(this.flags, current | 0x200, attrChunk, attrSlot);
                this.addPending(this.getString(this.values, attrChunk, attrSlot), owner);
            }
        }
        else {
            this.addPending(this.getString(this.values, attrChunk, attrSlot), owner);
        }
        // extra is kept in a separate kind-20 entry linked from the attribute's lastChildren slot;
        // setAttr clears it together with the attribute.
        if (extra != null) {
            final int extraEntry = this.createEntry((short)20);
            final int extraChunk = extraEntry >> SymbolTable.BLOCK_SHIFT;
            final int extraSlot = extraEntry & SymbolTable.BLOCK_MASK;
            this.setInt(this.lastChildren, extraEntry, attrChunk, attrSlot);
            this.setObject(this.values, extra, extraChunk, extraSlot);
        }
        return attr;
    }
    
    public int appendAttr(final int owner, final String key, final String prefix, final String value, final boolean specified) {
        final int attr = this.createAttr(key, prefix, value, specified);
        final int attrChunk = attr >> SymbolTable.BLOCK_SHIFT;
        final int attrSlot = attr & SymbolTable.BLOCK_MASK;
        this.setInt(this.parents, owner, attrChunk, attrSlot);
        final int ownerChunk = owner >> SymbolTable.BLOCK_SHIFT;
        final int ownerSlot = owner & SymbolTable.BLOCK_MASK;
        int result = this.getInt(this.flags, ownerChunk, ownerSlot);
        // With ChildNode.enabled false, the attribute becomes the new chain head and is returned;
        // otherwise the chain is left alone and the owner's current flags word is returned.
        if (!ChildNode.enabled) {
            if (result != 0) {
                final int lastChunk = result >> SymbolTable.BLOCK_SHIFT;
                final int lastSlot = result & SymbolTable.BLOCK_MASK;
                this.setInt(this.prevSiblings, result, attrChunk, attrSlot);
            }
            this.setInt(this.flags, attr, ownerChunk, ownerSlot);
            result = attr;
        }
        return result;
    }
    
    public int createAttr(final String key, final String value, final boolean specified) {
        return this.createAttr(key, null, value, specified);
    }
    
    public int createAttr(final String key, final String prefix, final String value, final boolean specified) {
        final int entry = this.createEntry((short)2);
        final int chunk = entry >> SymbolTable.BLOCK_SHIFT;
        final int slot = entry & SymbolTable.BLOCK_MASK;
        this.setObject(this.keys, key, chunk, slot);
        this.setObject(this.prefixes, prefix, chunk, slot);
        this.setObject(this.values, value, chunk, slot);
        // specified becomes 1 or 0; with ChildNode.enabled false this is mapped to FLAG_BIT, so a
        // specified attribute stores 32 and an unspecified one stores 0.
        int bits = specified ? 1 : 0;
        if (!ChildNode.enabled) {
            bits = ((bits != 0) ? SymbolTable.FLAG_BIT : 0);
        }
        this.setInt(this.flags, bits, chunk, slot);
        return entry;
    }
    
    /**
     * findPrefix looks up kind-21 entries among the children of the first index entry.
     */
    public int createPrefix(final String key) {
        final int entry = this.createEntry((short)21);
        this.setObject(this.keys, key, entry >> SymbolTable.BLOCK_SHIFT, entry & SymbolTable.BLOCK_MASK);
        return entry;
    }
    
    /**
     * The flag is stored as 1 or 0 in the flags slot, and copyNode copies this word as plain bits
     * rather than treating it as a link.
     */
    public int createRef(final String value, final boolean flag) {
        final int entry = this.createEntry((short)3);
        final int chunk = entry >> SymbolTable.BLOCK_SHIFT;
        final int slot = entry & SymbolTable.BLOCK_MASK;
        this.setObject(this.values, value, chunk, slot);
        this.setInt(this.flags, flag ? 1 : 0, chunk, slot);
        return entry;
    }
    
    /**
     * For kind 4, getText appends the values of this entry's children after its own value.
     */
    public int createBlock(final String value) {
        final int entry = this.createEntry((short)4);
        this.setObject(this.values, value, entry >> SymbolTable.BLOCK_SHIFT, entry & SymbolTable.BLOCK_MASK);
        return entry;
    }
    
    public int createGroup(final String key, final String value) {
        final int entry = this.createEntry((short)7);
        final int chunk = entry >> SymbolTable.BLOCK_SHIFT;
        final int slot = entry & SymbolTable.BLOCK_MASK;
        this.setObject(this.keys, key, chunk, slot);
        this.setObject(this.values, value, chunk, slot);
        return entry;
    }
    
    public int createLeaf(final String value) {
        final int entry = this.createEntry((short)8);
        this.setObject(this.values, value, entry >> SymbolTable.BLOCK_SHIFT, entry & SymbolTable.BLOCK_MASK);
        return entry;
    }
    
    public int copyNode(final int source, final boolean deep) {
        final boolean flag = ChildNode.enabled;
        final int chunk = source >> SymbolTable.BLOCK_SHIFT;
        final int slot = source & SymbolTable.BLOCK_MASK;
        final int kind = this.kinds[chunk][slot];
        // The copy gets a fresh id of the same kind; key, value and prefix hold the same object
        // references as the source.
        final int copy = this.createEntry((short)kind);
        final int copyChunk = copy >> SymbolTable.BLOCK_SHIFT;
        final int copySlot = copy & SymbolTable.BLOCK_MASK;
        this.setObject(this.keys, this.keys[chunk][slot], copyChunk, copySlot);
        this.setObject(this.values, this.values[chunk][slot], copyChunk, copySlot);
        this.setObject(this.prefixes, this.prefixes[chunk][slot], copyChunk, copySlot);
        // -1 means there is no flags word; any other value is carried over to the copy.
        int extra = this.flags[chunk][slot];
        if (extra != -1) {
            // kinds 2 and 3 keep plain bits here, the others link to another entry
            if (kind != 2 && kind != 3) {
                // For every other kind the word is a link, so the linked entry is copied
                // shallowly, along with its own link in turn; this duplicates a whole
                // createTextSource or createValue chain.
                extra = this.copyNode(extra, false);
            }
            this.setInt(this.flags, extra, copyChunk, copySlot);
        }
        // Children are read from last to first, and each copy goes before the copy made just
        // before it, so order is kept: for children A, B, C the copy appends C', then puts B'
        // before C' and A' before B'.
        if (deep) {
            int previous = -1;
            int child = this.getLastChild(source, false);
            while (child != -1) {
                final int childCopy = this.copyNode(child, deep);
                this.insertBefore(copy, childCopy, previous);
                previous = childCopy;
                child = this.getPrevEntry(child, false);
            }
        }
        if (Counters.count != 0) {
            ChildNode.enabled = !flag;
        }
        return copy;
    }
    
    public void appendChild(final int parent, final int child) {
        final int parentChunk = parent >> SymbolTable.BLOCK_SHIFT;
        final int parentSlot = parent & SymbolTable.BLOCK_MASK;
        final int childChunk = child >> SymbolTable.BLOCK_SHIFT;
        final int childSlot = child & SymbolTable.BLOCK_MASK;
        this.setInt(this.parents, parent, childChunk, childSlot);
        // The old last child, or -1 when there is none, becomes the new child's previous sibling,
        // and the child takes over the last-child slot.
        final int last = this.getInt(this.lastChildren, parentChunk, parentSlot);
        this.setInt(this.prevSiblings, last, childChunk, childSlot);
        this.setInt(this.lastChildren, child, parentChunk, parentSlot);
    }
    
    /** Puts attr at the head of owner's attribute chain, dropping an entry with an equal key; returns the dropped entry or -1. */
    public int setAttr(final int owner, final int attr) {
        final int ownerChunk = owner >> SymbolTable.BLOCK_SHIFT;
        final int ownerSlot = owner & SymbolTable.BLOCK_MASK;
        final int attrChunk = attr >> SymbolTable.BLOCK_SHIFT;
        final int attrSlot = attr & SymbolTable.BLOCK_MASK;
        final String name = this.getString(this.keys, attrChunk, attrSlot);
        // The scan starts from the head of owner's chain; previous trails one step behind, on the
        // side nearer the head.
        int found = this.getInt(this.flags, ownerChunk, ownerSlot);
        int previous = -1;
        int chunk = -1;
        int slot = -1;
        while (found != -1) {
            chunk = found >> SymbolTable.BLOCK_SHIFT;
            slot = found & SymbolTable.BLOCK_MASK;
            // Keys are compared with equals, so every attribute already in the chain needs a
            // non-null key.
            if (this.getString(this.keys, chunk, slot).equals(name)) {
                break;
            }
            previous = found;
            found = this.getInt(this.prevSiblings, chunk, slot);
        }
        if (found != -1) {
            final int before = this.getInt(this.prevSiblings, chunk, slot);
            // To unlink a match at the head, owner's flags slot skips to the next older attribute;
            // otherwise the newer neighbour's prevSiblings slot skips over it.
            if (previous == -1) {
                this.setInt(this.flags, before, ownerChunk, ownerSlot);
            }
            else {
                this.setInt(this.prevSiblings, before, previous >> SymbolTable.BLOCK_SHIFT, previous & SymbolTable.BLOCK_MASK);
            }
            // The dropped attribute's slots are emptied, which releases any block left with no
            // filled slot; its id is still returned to the caller.
            this.clearInt(this.kinds, chunk, slot);
            this.clearString(this.keys, chunk, slot);
            this.clearString(this.values, chunk, slot);
            this.clearInt(this.parents, chunk, slot);
            this.clearInt(this.prevSiblings, chunk, slot);
            // Its lastChildren slot may link to a kind-20 extra entry from appendAttr, which is
            // cleared the same way.
            final int extra = this.clearInt(this.lastChildren, chunk, slot);
            if (extra != -1) {
                final int extraChunk = extra >> SymbolTable.BLOCK_SHIFT;
                final int extraSlot = extra & SymbolTable.BLOCK_MASK;
                this.clearInt(this.kinds, extraChunk, extraSlot);
                this.clearString(this.values, extraChunk, extraSlot);
                this.clearInt(this.parents, extraChunk, extraSlot);
                this.clearInt(this.lastChildren, extraChunk, extraSlot);
            }
        }
        // attr becomes the new head and points back at the old one, whether or not a match was
        // removed.
        final int last = this.getInt(this.flags, ownerChunk, ownerSlot);
        this.setInt(this.flags, attr, ownerChunk, ownerSlot);
        this.setInt(this.prevSiblings, last, attrChunk, attrSlot);
        return found;
    }
    
    public void markIdAttr(final int element, final int attr) {
        final int chunk = attr >> SymbolTable.BLOCK_SHIFT;
        final int slot = attr & SymbolTable.BLOCK_MASK;
        // OR-ing keeps the other bits: a specified attribute holding 32 becomes 32 | 0x200 = 544.
        final int bits = this.getInt(this.flags, chunk, slot) | 0x200;
        this.setInt(this.flags, bits, chunk, slot);
        // The value is queued against element, so it is later registered as a listener name for
        // that element.
        this.addPending(this.getString(this.values, chunk, slot), element);
    }
    
    /**
     * Sets only the ID bit; nothing is queued for registration.
     */
    public void markIdAttr(final int attr) {
        final int chunk = attr >> SymbolTable.BLOCK_SHIFT;
        final int slot = attr & SymbolTable.BLOCK_MASK;
        final int bits = this.getInt(this.flags, chunk, slot) | 0x200;
        this.setInt(this.flags, bits, chunk, slot);
    }
    
    public int insertBefore(final int parent, final int child, final int ref) {
        // With no reference entry and ChildNode.enabled false, this is an append.
        if (!ChildNode.enabled && ref == -1) {
            this.appendChild(parent, child);
            return child;
        }
        final int childChunk = child >> SymbolTable.BLOCK_SHIFT;
        final int childSlot = child & SymbolTable.BLOCK_MASK;
        final int refChunk = ref >> SymbolTable.BLOCK_SHIFT;
        final int refSlot = ref & SymbolTable.BLOCK_MASK;
        // child is spliced between ref and ref's old previous sibling. Only prevSiblings change:
        // ref keeps its place at the end side, so the parent's last-child slot stays correct.
        final int before = this.getInt(this.prevSiblings, refChunk, refSlot);
        this.setInt(this.prevSiblings, child, refChunk, refSlot);
        this.setInt(this.prevSiblings, before, childChunk, childSlot);
        return child;
    }
    
    /**
     * Overwrites only the parent's last-child slot; the child's parent and sibling links are left
     * as they are.
     */
    public void setLastChildIndex(final int parent, final int child) {
        final int parentChunk = parent >> SymbolTable.BLOCK_SHIFT;
        final int parentSlot = parent & SymbolTable.BLOCK_MASK;
        final int childChunk = child >> SymbolTable.BLOCK_SHIFT;
        final int childSlot = child & SymbolTable.BLOCK_MASK;
        this.setInt(this.lastChildren, child, parentChunk, parentSlot);
    }
    
    /**
     * Unlike most one-argument getters here, this one reads without clearing.
     */
    public int getParent(final int n) {
        return this.getParent(n, false);
    }
    
    public int getParent(final int n, final boolean free) {
        if (!ChildNode.enabled && n == -1) {
            return -1;
        }
        final int chunk = n >> 11;
        final int slot = n & 0x7FF;
        // With free set, the slot is cleared as it is read, and the block is dropped once its last
        // filled slot goes.
        return free ? this.clearInt(this.parents, chunk, slot) : this.getInt(this.parents, chunk, slot);
    }
    
    /**
     * The one-argument form clears the slot it reads, as do the one-argument getPrevEntry, getKey,
     * getText, getValue, getFlags, getKind and getPrefix; pass false to the two-argument form to
     * keep the data.
     */
    public int getLastChild(final int n) {
        return this.getLastChild(n, true);
    }
    
    public int getLastChild(final int n, final boolean free) {
        if (!ChildNode.enabled && n == -1) {
            return -1;
        }
        final int chunk = n >> 11;
        final int slot = n & 0x7FF;
        return free ? this.clearInt(this.lastChildren, chunk, slot) : this.getInt(this.lastChildren, chunk, slot);
    }
    
    /**
     * The two-argument form ignores free, so this never clears anything.
     */
    public int getPrevSibling(final int n) {
        return this.getPrevSibling(n, true);
    }
    
    /** Previous sibling, skipping a run of kind-3 entries when starting from one. */
    public int getPrevSibling(final int n, final boolean free) {
        if (!ChildNode.enabled && n == -1) {
            return -1;
        }
        int chunk = n >> 11;
        int slot = n & 0x7FF;
        // Skipping happens only from a kind-3 start and only while ChildNode.enabled is false. For
        // siblings X, T1, T2 with T1 and T2 of kind 3, the loop starts at T2, passes T1 and
        // returns X, or returns -1 when the run reaches the start of the chain.
        if (!ChildNode.enabled && this.getInt(this.kinds, chunk, slot) == 3) {
            int previous;
            do {
                previous = this.getInt(this.prevSiblings, chunk, slot);
                if (previous == -1) {
                    return previous;
                }
                chunk = previous >> SymbolTable.BLOCK_SHIFT;
                slot = previous & SymbolTable.BLOCK_MASK;
            } while (this.getInt(this.kinds, chunk, slot) == 3);
            return previous;
        }
        return this.getInt(this.prevSiblings, chunk, slot);
    }
    
    public int getPrevEntry(final int n) {
        return this.getPrevEntry(n, true);
    }
    
    /**
     * A plain previous-sibling read with no skipping of kind-3 runs, used where every entry must
     * be visited, as in copyNode.
     */
    public int getPrevEntry(final int n, final boolean free) {
        if (!ChildNode.enabled && n == -1) {
            return -1;
        }
        final int chunk = n >> 11;
        final int slot = n & 0x7FF;
        return free ? this.clearInt(this.prevSiblings, chunk, slot) : this.getInt(this.prevSiblings, chunk, slot);
    }
    
    public int findPrefix(final String name) {
        // The search needs more than one entry to exist; with ChildNode.enabled true it always
        // returns -1.
        if (!ChildNode.enabled && this.count > 1) {
            int index = -1;
            // Scans the table's top-level children from the last for the first kind-10 entry, then
            // scans that entry's children from the last for a kind-21 entry whose key is the same
            // String instance as name (compared with ==).
            int entry = this.getInt(this.lastChildren, 0, 0);
            while (entry != -1) {
                final int chunk = entry >> SymbolTable.BLOCK_SHIFT;
                final int slot = entry & SymbolTable.BLOCK_MASK;
                if (this.getInt(this.kinds, chunk, slot) == 10) {
                    index = entry;
                    break;
                }
                entry = this.getInt(this.prevSiblings, chunk, slot);
            }
            if (index == -1) {
                return -1;
            }
            int child = this.getInt(this.lastChildren, index >> SymbolTable.BLOCK_SHIFT, index & SymbolTable.BLOCK_MASK);
            while (child != -1) {
                final int chunk = child >> SymbolTable.BLOCK_SHIFT;
                final int slot = child & SymbolTable.BLOCK_MASK;
                final int kind = this.getInt(this.kinds, chunk, slot);
                if (kind == 21) {
                    if (this.getString(this.keys, chunk, slot) == name) {
                        return child;
                    }
                }
                child = this.getInt(this.prevSiblings, chunk, slot);
            }
        }
        return -1;
    }
    
    public TableEntry getEntry(final int n) {
        if (!ChildNode.enabled && n == -1) {
            return null;
        }
        final int chunk = n >> 11;
        final int slot = n & 0x7FF;
        // Kinds 3 and 4 keep their kind slot because getPrevSibling and getText read it again;
        // every other kind is cleared as its object is built.
        final int kind = this.getInt(this.kinds, chunk, slot);
        if (kind != 3 && kind != 4) {
            this.clearInt(this.kinds, chunk, slot);
        }
        TableEntry tableEntry;
        switch (kind) {
            case 1: {
                // The caseSensitive setting at the time of this call picks the class.
                if (this.caseSensitive) {
                    tableEntry = new CaseSensitiveNode(this, n);
                }
                else {
                    tableEntry = new PlainNode(this, n);
                }
                // The first kind-1 entry built becomes root if none is set yet.
                if (this.root == null) {
                    this.root = (Node)tableEntry;
                }
                if (this.pendingOffsets != null) {
                    // register every pending name recorded for this entry
                    int i = binarySearch(this.pendingOffsets, 0, this.pendingCount - 1, n);
                    // binarySearch returns the first pending index for n, so this loop visits n's
                    // names one after another until the owner changes; for offsets [3, 7, 7, 9]
                    // and n = 7 it handles indexes 1 and 2.
                    while (i != -1) {
                        final String s = this.pendingNames[i];
                        if (s != null) {
                            this.putListener(s, (Element)tableEntry);
                            this.pendingNames[i] = null;
                        }
                        if (i + 1 < this.pendingCount && this.pendingOffsets[i + 1] == n) {
                            ++i;
                        }
                        else {
                            i = -1;
                        }
                    }
                }
                break;
            }
            case 2: {
                if (this.caseSensitive) {
                    tableEntry = new CaseSensitiveAttr(this, n);
                }
                else {
                    tableEntry = new PlainAttr(this, n);
                }
                break;
            }
            case 3: {
                tableEntry = new RefNode(this, n);
                break;
            }
            case 4: {
                tableEntry = new BlockNode(this, n);
                break;
            }
            case 5: {
                tableEntry = new FragmentNode(this, n);
                break;
            }
            case 6: {
                tableEntry = new TextSource(this, n);
                break;
            }
            case 7: {
                tableEntry = new GroupNode(this, n);
                break;
            }
            case 8: {
                tableEntry = new LeafNode(this, n);
                break;
            }
            case 9: {
                // Kind 9 is the table itself, so no new object is built.
                tableEntry = this;
                break;
            }
            case 10: {
                tableEntry = new IndexNode(this, n);
                // The kind-10 entry built most recently becomes indexRoot.
                this.indexRoot = (IndexBase)tableEntry;
                break;
            }
            case 12: {
                tableEntry = new ValueNode(this, n);
                break;
            }
            case 21: {
                tableEntry = new PrefixNode(this, n);
                break;
            }
            default: {
                // Any other kind raises IllegalArgumentException with a message that ends with the
                // kind number.
                throw new IllegalArgumentException(new StringBuffer().append(decode("")).append(kind).toString());
            }
        }
        if (ChildNode.enabled || tableEntry != null) {
            return tableEntry;
        }
        throw new IllegalArgumentException();
    }
    
    public String getKey(final int n) {
        return this.getKey(n, true);
    }
    
    public String getKey(final int n, final boolean free) {
        if (!ChildNode.enabled && n == -1) {
            return null;
        }
        final int chunk = n >> 11;
        final int slot = n & 0x7FF;
        return free ? this.clearString(this.keys, chunk, slot) : this.getString(this.keys, chunk, slot);
    }
    
    public String getText(final int n) {
        return this.getText(n, true);
    }
    
    /** Value of the entry; kind 3 joins preceding kind-3 entries, kind 4 appends its children's values. */
    public String getText(final int n, final boolean free) {
        if (!ChildNode.enabled && n == -1) {
            return null;
        }
        final int chunk = n >> 11;
        final int slot = n & 0x7FF;
        // A null value returns null at once, before the kind is checked, so a kind-4 entry with no
        // value of its own never joins its children.
        final String s = free ? this.clearString(this.values, chunk, slot) : this.getString(this.values, chunk, slot);
        if (s == null) {
            return null;
        }
        final int kind = this.getInt(this.kinds, chunk, slot);
        if (!ChildNode.enabled && kind == 3) {
            // This uses the clearing form of getPrevEntry, so n's previous-sibling link is
            // released as it is read.
            int previous = this.getPrevEntry(n);
            if (!ChildNode.enabled && previous == -1) {
                return s;
            }
            // A kind-3 entry whose previous sibling is not kind 3 returns its own value unchanged.
            if (this.getKind(previous, false) != 3) {
                return s;
            }
            // Parts are collected from n backwards through the run, then appended in reverse; for
            // a run with values "a", "b", "c" ending at n, the result is "abc".
            this.textParts.addElement(s);
            while (true) {
                final int partChunk = previous >> SymbolTable.BLOCK_SHIFT;
                final int partSlot = previous & SymbolTable.BLOCK_MASK;
                this.textParts.addElement(this.getString(this.values, partChunk, partSlot));
                previous = this.getInt(this.prevSiblings, partChunk, partSlot);
                if (previous == -1 || this.getKind(previous, false) != 3) {
                    break;
                }
            }
            for (int size = this.textParts.size() - 1; size >= 0; --size) {
                this.textBuffer.append((String)this.textParts.elementAt(size));
            }
            // The shared list and buffer are reset before returning, so the next call starts
            // empty.
            final String string = this.textBuffer.toString();
            this.textParts.removeAllElements();
            this.textBuffer.setLength(0);
            return string;
        }
        // Kinds other than 4, and every kind while ChildNode.enabled is true, return the stored
        // value as is.
        if (ChildNode.enabled || kind != 4) {
            return s;
        }
        int child = this.getLastChild(n, false);
        if (!ChildNode.enabled && child == -1) {
            return s;
        }
        // For a kind-4 entry, its own value comes first, then each child's value in child order:
        // value "x" with children "p" and "q" gives "xpq".
        this.textBuffer.append(s);
        while (child != -1) {
            final int partChunk = child >> SymbolTable.BLOCK_SHIFT;
            final int partSlot = child & SymbolTable.BLOCK_MASK;
            this.textParts.addElement(this.getString(this.values, partChunk, partSlot));
            child = this.getInt(this.prevSiblings, partChunk, partSlot);
        }
        for (int size2 = this.textParts.size() - 1; size2 >= 0; --size2) {
            this.textBuffer.append((String)this.textParts.elementAt(size2));
        }
        final String string2 = this.textBuffer.toString();
        this.textParts.setSize(0);
        this.textBuffer.setLength(0);
        return string2;
    }
    
    public String getValue(final int n) {
        return this.getValue(n, true);
    }
    
    public Object removeValue(final int n) {
        if (!ChildNode.enabled && n == -1) {
            return null;
        }
        final int chunk = n >> 11;
        final int slot = n & 0x7FF;
        // Unlike clearString, this returns any stored object, not only a String; like it, it
        // lowers the block's SlotCounter and drops the values block once no slot is filled.
        final Object o = (this.values[chunk] != null) ? this.values[chunk][slot] : null;
        if (o != null) {
            this.values[chunk][slot] = null;
            final SlotCounter counter = (SlotCounter)this.values[chunk][SymbolTable.BLOCK_SIZE];
            --counter.used;
            if (counter.used == 0) {
                this.values[chunk] = null;
            }
        }
        return o;
    }
    
    public String getValue(final int n, final boolean free) {
        if (!ChildNode.enabled && n == -1) {
            return null;
        }
        final int chunk = n >> 11;
        final int slot = n & 0x7FF;
        return free ? this.clearString(this.values, chunk, slot) : this.getString(this.values, chunk, slot);
    }
    
    public int getFlags(final int n) {
        return this.getFlags(n, true);
    }
    
    public int getFlags(final int n, final boolean free) {
        // Proceeds when ChildNode.enabled is true or n is a real id, and gives -1 otherwise;
        // getKind below uses the same guard.
        if (ChildNode.enabled || n != -1) {
            final int chunk = n >> 11;
            final int slot = n & 0x7FF;
            return free ? this.clearInt(this.flags, chunk, slot) : this.getInt(this.flags, chunk, slot);
        }
        return -1;
    }
    
    public short getKind(final int n) {
        return this.getKind(n, true);
    }
    
    public short getKind(final int n, final boolean free) {
        if (ChildNode.enabled || n != -1) {
            final int chunk = n >> 11;
            final int slot = n & 0x7FF;
            return (short)(free ? this.clearInt(this.kinds, chunk, slot) : this.getInt(this.kinds, chunk, slot));
        }
        return -1;
    }
    
    public String getAttrValue(final int n, final String s) {
        if (n != -1 && s != null) {
            // The walk starts at the head of n's attribute chain (its flags slot) and follows
            // prevSiblings, newest attribute first, so among duplicate keys the newest wins; keys
            // match by ==, so s must be the stored String instance.
            int attr = this.getInt(this.flags, n >> SymbolTable.BLOCK_SHIFT, n & SymbolTable.BLOCK_MASK);
            while (attr != -1) {
                final int chunk = attr >> SymbolTable.BLOCK_SHIFT;
                final int slot = attr & SymbolTable.BLOCK_MASK;
                if (this.getString(this.keys, chunk, slot) == s) {
                    return this.getString(this.values, chunk, slot);
                }
                attr = this.getInt(this.prevSiblings, chunk, slot);
            }
            return null;
        }
        return null;
    }
    
    public String getPrefix(final int n) {
        return this.getPrefix(n, true);
    }
    
    public String getPrefix(final int n, final boolean free) {
        if (!ChildNode.enabled && n == -1) {
            return null;
        }
        final int chunk = n >> 11;
        final int slot = n & 0x7FF;
        return free ? this.clearString(this.prefixes, chunk, slot) : this.getString(this.prefixes, chunk, slot);
    }
    
    public void addPending(final String s, final int n) {
        // Storage starts at 64 entries and doubles when full: the 65th call copies both arrays
        // into 128-entry ones.
        if (!ChildNode.enabled && this.pendingNames == null) {
            this.pendingNames = new String[64];
            this.pendingOffsets = new int[64];
        }
        if (!ChildNode.enabled && this.pendingCount == this.pendingNames.length) {
            final String[] pendingNames = new String[this.pendingCount * 2];
            System.arraycopy(this.pendingNames, 0, pendingNames, 0, this.pendingCount);
            this.pendingNames = pendingNames;
            final int[] pendingOffsets = new int[this.pendingNames.length];
            System.arraycopy(this.pendingOffsets, 0, pendingOffsets, 0, this.pendingCount);
            this.pendingOffsets = pendingOffsets;
        }
        // Names and owner ids are kept in call order; getEntry's binary search therefore needs the
        // calls to arrive in ascending owner order.
        this.pendingNames[this.pendingCount] = s;
        this.pendingOffsets[this.pendingCount] = n;
        ++this.pendingCount;
    }
    
    @Override
    public void refresh() {
    }
    
    @Override
    public int getIndex() {
        // The table answers 0, the id whose children syncChildren and findPrefix read; syncData
        // matches children to path ids through getIndex.
        return 0;
    }
    
    protected void syncData() {
        // The flag is cleared before the walk, so syncChildren does not call syncData again if it
        // runs during it.
        this.setNeedsDataSync(false);
        if (this.pendingOffsets != null) {
            final PathStack path = new PathStack();
            int i = 0;
            while (i < this.pendingCount) {
                final int owner = this.pendingOffsets[i];
                String s = this.pendingNames[i];
                // Names already registered by getEntry were nulled and are skipped here.
                if (s == null) {
                    ++i;
                    continue;
                }
                path.clear();
                // collect the owner and its ancestors
                int n = owner;
                // path holds owner first, then each ancestor up to the entry whose parent is -1;
                // owner 7 under 3 under 0 gives [7, 3, 0].
                do {
                    path.push(n);
                    n = this.getInt(this.parents, n >> SymbolTable.BLOCK_SHIFT, n & SymbolTable.BLOCK_MASK);
                } while (n != -1);
                // walk down from this table along the collected path
                DomNode current = this;
                // Starting at size - 2 skips the top id, which stands for this table; each lower
                // id is found among the current node's children by getIndex, so for [7, 3, 0] the
                // walk goes table → child 3 → child 7.
                for (int j = path.size() - 2; j >= 0; --j) {
                    final int target = path.elementAt(j);
                    for (DomNode child = current.getFirstChild(); child != null; child = child.getNextSibling()) {
                        if (child instanceof TableEntry && ((TableEntry)child).getIndex() == target) {
                            current = child;
                            break;
                        }
                    }
                }
                // The node reached must be an Element, or this cast fails.
                final Element element = (Element)current;
                this.putListener(s, element);
                this.pendingNames[i] = null;
                // Further names queued right after for the same owner go to the same element
                // without repeating the walk.
                while (i + 1 < this.pendingCount && this.pendingOffsets[i + 1] == owner) {
                    s = this.pendingNames[++i];
                    if (s != null) {
                        this.putListener(s, element);
                    }
                }
                ++i;
            }
        }
    }
    
    protected void syncChildren() {
        boolean orig;
        // Data sync runs first; if that leaves no child sync pending, there is nothing left to do.
        if (this.needsDataSync()) {
            this.syncData();
            if (!this.needsChildrenSync()) {
                return;
            }
            orig = this.hasListeners;
        }
        else {
            orig = this.hasListeners;
        }
        // hasListeners is forced false while nodes are linked and is restored to its saved value
        // at the end.
        this.hasListeners = false;
        this.setNeedsChildrenSync(false);
        this.getKind(0);
        ChildNode first = null;
        ChildNode last = null;
        int i = this.getLastChild(0);
        // The table's children are walked from the last (getLastChild(0) clears that slot) and
        // each is built with getEntry. Each node is prepended: it becomes first and points forward
        // to the old first, whose previousSibling points back to it; the first node visited is
        // remembered as last.
        while (i != -1) {
            final ChildNode node = (ChildNode)this.getEntry(i);
            if (last == null) {
                last = node;
            }
            else {
                first.previousSibling = node;
            }
            node.owner = this;
            node.setOwned(true);
            node.nextSibling = first;
            first = node;
            // Later-visited nodes overwrite root, so the earliest kind-1 child ends as root;
            // indexRoot likewise ends at the earliest kind-10 child.
            final short kind = node.getNodeType();
            if (kind == 1) {
                this.root = (Node)node;
            }
            else if (kind == 10) {
                this.indexRoot = (IndexBase)node;
            }
            i = this.getPrevSibling(i);
        }
        // An empty chain leaves firstChild and the last child as they were.
        if (first != null) {
            this.firstChild = first;
            first.setFirstChild(true);
            this.setLastChild(last);
        }
        this.hasListeners = orig;
    }
    
    protected final void syncAttrChildren(final AttrImpl attrImpl, final int n) {
        final boolean hasListeners = this.isHasListeners();
        this.setHasListeners(false);
        attrImpl.setNeedsChildrenSync(false);
        final int lastChild = this.getLastChild(n);
        // While ChildNode.enabled is false, getPrevSibling(-1) also gives -1, so an attribute with
        // no child takes the plain string path as well.
        final int previous = this.getPrevSibling(lastChild);
        if (previous == -1) {
            // at most one child: the value is kept as a plain string
            attrImpl.value = this.getText(n);
            attrImpl.setValueIsString(true);
            this.setHasListeners(hasListeners);
            return;
        }
        ChildNode first = null;
        ChildNode last = null;
        // Two or more children are linked exactly as in syncChildren but owned by attrImpl, and
        // the attribute's value becomes its first child node.
        for (int i = lastChild; i != -1; i = this.getPrevSibling(i)) {
            final ChildNode node = (ChildNode)this.getEntry(i);
            if (last == null) {
                last = node;
            }
            else {
                first.previousSibling = node;
            }
            node.owner = attrImpl;
            node.setOwned(true);
            node.nextSibling = first;
            first = node;
        }
        if (last != null) {
            attrImpl.value = first;
            first.setFirstChild(true);
            attrImpl.setLastChild(last);
        }
        attrImpl.setValueIsString(false);
        this.setHasListeners(hasListeners);
    }
    
    protected final void syncContainerChildren(final ChildContainer childContainer, final int n) {
        final boolean hasListeners = this.isHasListeners();
        this.setHasListeners(false);
        childContainer.setNeedsChildrenSync(false);
        ChildNode first = null;
        ChildNode last = null;
        // The same prepend linking as syncChildren, under childContainer and without the root or
        // indexRoot bookkeeping; the container's first and last child are set only when it has
        // children.
        int i = this.getLastChild(n);
        while (i != -1) {
            final ChildNode node = (ChildNode)this.getEntry(i);
            if (last == null) {
                last = node;
            }
            else {
                first.previousSibling = node;
            }
            node.owner = childContainer;
            node.setOwned(true);
            node.nextSibling = first;
            first = node;
            i = this.getPrevSibling(i);
        }
        if (last != null) {
            childContainer.firstChild = first;
            first.setFirstChild(true);
            childContainer.setLastChild(last);
        }
        this.setHasListeners(hasListeners);
    }
    
    protected void ensureBlock(final int n) {
        // On first use, each of the eight arrays gets room for 32 blocks, and then block n is
        // filled below.
        if (this.kinds == null) {
            this.kinds = new int[32][];
            this.keys = new Object[32][];
            this.values = new Object[32][];
            this.parents = new int[32][];
            this.lastChildren = new int[32][];
            this.prevSiblings = new int[32][];
            this.prefixes = new Object[32][];
            this.flags = new int[32][];
        }
        else if (this.kinds.length <= n) {
            // Each array grows to twice n and the first n block references are copied, so n must
            // not exceed the old length; createEntry asks for blocks one after another, which
            // keeps n equal to it, e.g. 32 slots grow to 64.
            final int size = n * 2;
            final int[][] kinds = new int[size][];
            System.arraycopy(this.kinds, 0, kinds, 0, n);
            this.kinds = kinds;
            final Object[][] keys = new Object[size][];
            System.arraycopy(this.keys, 0, keys, 0, n);
            this.keys = keys;
            final Object[][] values = new Object[size][];
            System.arraycopy(this.values, 0, values, 0, n);
            this.values = values;
            final int[][] parents = new int[size][];
            System.arraycopy(this.parents, 0, parents, 0, n);
            this.parents = parents;
            final int[][] lastChildren = new int[size][];
            System.arraycopy(this.lastChildren, 0, lastChildren, 0, n);
            this.lastChildren = lastChildren;
            final int[][] prevSiblings = new int[size][];
            System.arraycopy(this.prevSiblings, 0, prevSiblings, 0, n);
            this.prevSiblings = prevSiblings;
            final Object[][] prefixes = new Object[size][];
            System.arraycopy(this.prefixes, 0, prefixes, 0, n);
            this.prefixes = prefixes;
            final int[][] flags = new int[size][];
            System.arraycopy(this.flags, 0, flags, 0, n);
            this.flags = flags;
        }
        else if (this.kinds[n] != null) {
            return;
        }
        // Reached for a new array set, after growth, or when kinds has no block n; all eight
        // arrays then get a fresh block n.
        this.initIntBlock(this.kinds, n);
        this.initObjBlock(this.keys, n);
        this.initObjBlock(this.values, n);
        this.initIntBlock(this.parents, n);
        this.initIntBlock(this.lastChildren, n);
        this.initIntBlock(this.prevSiblings, n);
        this.initObjBlock(this.prefixes, n);
        this.initIntBlock(this.flags, n);
    }
    
    protected int createEntry(final short n) {
        final int chunk = this.count >> SymbolTable.BLOCK_SHIFT;
        final int slot = this.count & SymbolTable.BLOCK_MASK;
        // Block and slot come from count itself, so ids map straight to storage: id 2048 opens
        // block 1 at slot 0.
        this.ensureBlock(chunk);
        this.setInt(this.kinds, n, chunk, slot);
        return this.count++;
    }
    
    /** Binary search in a sorted range; on a hit returns the first index holding the value, else -1. */
    protected static int binarySearch(final int[] array, int low, int high, final int value) {
        while (low <= high) {
            int middle = (low + high) / 2;
            final int found = array[middle];
            if (found == value) {
                // On a hit, the scan steps left to the first equal cell: in [2, 5, 5, 5, 9]
                // searching 5, the middle index 2 moves to 1, and 1 is returned.
                for (; middle > 0; --middle) {
                    if (array[middle - 1] != value) {
                        break;
                    }
                }
                return middle;
            }
            if (found > value) {
                high = middle - 1;
            }
            else {
                low = middle + 1;
            }
        }
        return -1;
    }
    
    /**
     * Each int block gets one extra cell at index BLOCK_SIZE that counts its filled slots; only
     * the 2048 slot cells are copied from the template.
     */
    private final void initIntBlock(final int[][] array, final int n) {
        array[n] = new int[SymbolTable.BLOCK_SIZE + 1];
        System.arraycopy(SymbolTable.blockTemplate, 0, array[n], 0, SymbolTable.BLOCK_SIZE);
    }
    
    /**
     * An object block keeps its fill count in a SlotCounter stored in the extra last cell.
     */
    private final void initObjBlock(final Object[][] array, final int n) {
        array[n] = new Object[SymbolTable.BLOCK_SIZE + 1];
        array[n][SymbolTable.BLOCK_SIZE] = new SlotCounter(this);
    }
    
    private final int setInt(final int[][] array, final int value, final int chunk, final int slot) {
        // -1 means empty, so writing it is a clear, which may release the block.
        if (value == -1) {
            return this.clearInt(array, chunk, slot);
        }
        final int old = array[chunk][slot];
        // The counter grows only when an empty slot is filled, so overwriting a value keeps the
        // count; the block must already exist.
        if (old == -1) {
            ++array[chunk][BLOCK_SIZE];
        }
        array[chunk][slot] = value;
        return old;
    }
    
    private final String setObject(final Object[][] array, final Object value, final int chunk, final int slot) {
        if (value == null) {
            return this.clearString(array, chunk, slot);
        }
        // The old value is cast to String, so a slot holding any other object type must not be
        // overwritten through this method.
        final String old = (String)array[chunk][slot];
        if (old == null) {
            ((SlotCounter)array[chunk][BLOCK_SIZE]).used++;
        }
        array[chunk][slot] = value;
        return old;
    }
    
    /**
     * Reading through a dropped block gives -1, the empty marker, instead of failing.
     */
    private final int getInt(final int[][] array, final int chunk, final int slot) {
        return (array[chunk] != null) ? array[chunk][slot] : -1;
    }
    
    /**
     * Reading through a dropped block gives null, the empty marker.
     */
    private final String getString(final Object[][] array, final int chunk, final int slot) {
        return (array[chunk] != null) ? (String)array[chunk][slot] : null;
    }
    
    private final String getValueString(final int chunk, final int slot) {
        final Object o = this.values[chunk][slot];
        if (o == null) {
            return null;
        }
        if (o instanceof String) {
            return (String)o;
        }
        return o.toString();
    }
    
    /**
     * Returns the old value; when the slot was filled the counter drops, and when it reaches 0 the
     * whole block is set to null, so a block whose counter was 1 loses its array here.
     */
    private final int clearInt(final int[][] array, final int chunk, final int slot) {
        final int old = (array[chunk] != null) ? array[chunk][slot] : -1;
        if (old != -1) {
            --array[chunk][BLOCK_SIZE];
            array[chunk][slot] = -1;
            if (array[chunk][BLOCK_SIZE] == 0) {
                array[chunk] = null;
            }
        }
        return old;
    }
    
    private final String clearString(final Object[][] array, final int chunk, final int slot) {
        if (array[chunk] == null) {
            return null;
        }
        final Object old = array[chunk][slot];
        if (old != null) {
            array[chunk][slot] = null;
            final SlotCounter counter = (SlotCounter)array[chunk][BLOCK_SIZE];
            --counter.used;
            if (counter.used == 0) {
                array[chunk] = null;
            }
        }
        // Objects that are not Strings are still removed but reported as null; removeValue returns
        // them instead.
        return old instanceof String ? (String)old : null;
    }
    
    private final void putListener(final String s, final Element element) {
        final Hashtable listenerTable = super.listenerTable;
        // Names are registered only while ChildNode.enabled is false. The table is created on
        // first use, a later put with the same name replaces the earlier element, and Hashtable
        // rejects a null name.
        if (!ChildNode.enabled) {
            if (listenerTable == null) {
                super.listenerTable = new Hashtable();
            }
            super.listenerTable.put(s, element);
        }
    }
    
    private static void swapEntries(final int[] array, final int n, final int n2, final int n3, final int n4) {
    }
    
    private static String decode(final String s) {
        if (s.isEmpty()) return s;
        final char[] array = s.toCharArray();
        final int length = array.length;
        int i = 0;
        // Each character is XORed with one of five keys chosen by its position modulo 5; the empty
        // check above matters because this do-while reads the first character before it tests the
        // length.
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 67;
                    break;
            }
            array[i] = (char)(array[i] ^ key);
            ++i;
        } while (i < length);
        return new String(array);
    }
}

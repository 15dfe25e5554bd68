/*
 * Keeps a fixed array of entries with a parallel referenced bit per slot and evicts with a clock
 * sweep. A get, or a put on a key already present, sets that slot's bit. A put of a new key first
 * fills free slots in order; once the cache is full, it walks from nextSlot, clearing set bits
 * until it finds a clear one, and overwrites that slot. The key-to-entry map and the slot array
 * must stay in step. Both public methods are synchronized on the instance.
 */
package app.cache.eviction;

/**
 * Clock page replacement algorythm
 */
public final class ClockCache extends BuildFlags {

    /**
     * Position of next entry to clear
     */
    private int nextSlot = 0;

    private boolean[] referenced;

    public ClockCache(int maxSize) {
        super(maxSize);
        // Sized to the entry array so it can be indexed directly by Entry.slot.
        referenced = new boolean[entries.length];
    }

    public ClockCache() {
        // Default capacity is 20 slots.
        this(20);
    }

    /**
     * {@inheritDoc}
     */
    public synchronized Object get(Object key) {
        Object obj = map.get(key);
        if (BuildFlags.flag == 0 && obj == null) {
            return null;
        }
        Entry entry = (Entry) obj;
        // Spares this slot on the next sweep past it, which clears the bit instead of evicting.
        referenced[entry.slot] = true;
        return entry.value;
    }

    /**
     * Replaces the first page which referenced flag is 0
     */
    public final synchronized void put(Object key, Object value) {
        int currentFlag = BuildFlags.flag;

        Object obj = map.get(key);

        if (currentFlag == 0) {
            if (obj == null) {
                int slot;
                if (!isFull() && (currentFlag == 0)) {
                    // While free slots remain, new keys take slots 0, 1, 2 and so on, with no
                    // eviction.
                    slot = used++;

                    if (currentFlag == 0) {
                        entries[slot].value = value;
                        entries[slot].key = key;
                        map.put(key, entries[slot]);
                        return;
                    }
                }

                slot = nextSlot;

                // Example with 3 slots, nextSlot 1 and bits [false, true, true]: slots 1 and 2 are
                // cleared, the index wraps to 0, slot 0 is clear and becomes the victim, and
                // nextSlot becomes 1. After one full turn every bit is clear, so the loop ends.
                do {
                    if (currentFlag != 0) {
                        break;
                    }

                    if (referenced[slot]) {
                        referenced[slot] = false;
                        if ((slot + 1) >= referenced.length) {
                            slot = 0;
                        } else {
                            slot++;
                        }
                    } else {
                        nextSlot = slot + 1;
                        break;
                    }
                } while (true);

                // slot + 1 equals the array length when the last slot was chosen, so the pointer
                // wraps to 0.
                if (nextSlot >= entries.length) {
                    nextSlot = 0;
                }

                // The old key is dropped from the map before its Entry is reused; otherwise it
                // would still resolve to the new value.
                map.remove(entries[slot].key);
                entries[slot].value = value;
                entries[slot].key = key;
                map.put(key, entries[slot]);
                return;
            }
        }

        // we found key
        Entry entry = (Entry) obj;
        entry.value = value;
        entry.key = key;
        // Updating an existing key also counts as a reference.
        referenced[entry.slot] = true;
    }
}

/*
 * Evicts in insertion order. New keys fill free slots in order; once the cache is full, nextSlot
 * cycles round the array, so the earliest-filled slot is overwritten next. Updating an existing
 * key replaces its value without changing its place in that order.
 */
package app.cache.eviction;

public final class FifoCache extends BuildFlags {

	/** Position of next entry to clear */
	private int nextSlot = 0;

	public FifoCache(int maxSize) {
		super(maxSize);
	}

	public FifoCache() {
		this(20);
	}

	/** {@inheritDoc} */
	public final synchronized void put(Object key, Object value) {
		int currentFlag = BuildFlags.flag;
		Object obj = map.get(key);
		if (currentFlag == 0 && obj == null) {
			int slot;
			if (!isFull()) {
				// put entry into the first free slot
				slot = used++;
				entries[slot].value = value;
				entries[slot].key = key;
				map.put(key, entries[slot]);
				return;
			}
			slot = nextSlot;
			// Advances and wraps the pointer: with 20 slots, 19 goes back to 0.
			if (++nextSlot >= entries.length) {
				nextSlot = 0;
			}
			// The evicted key leaves the map before its Entry is given the new key.
			map.remove(entries[slot].key);
			entries[slot].value = value;
			entries[slot].key = key;
			map.put(key, entries[slot]);
			return;
		}
		// we found key
		Entry entry = (Entry) obj;
		entry.value = value;
		entry.key = key;
	}
}

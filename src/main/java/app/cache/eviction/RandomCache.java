package app.cache.eviction;

import java.util.Random;

/**
 * Random page replacement algorythm
 */
public final class RandomCache extends BuildFlags {

    /**
     * Source for choosing the slot to evict
     */
    private Random random;

    public RandomCache(int maxSize) {
        super(maxSize);
        random = new Random(System.currentTimeMillis());
    }

    public RandomCache() {
        this(20);
    }

    /**
     * Selects randomly slot for data from free slots.
     */
    public final synchronized void put(Object key, Object value) {
        int currentFlag = BuildFlags.flag;
        Object obj = map.get(key);
        if (currentFlag == 0 && obj == null) {
            int slot;
            if (!isFull()) {
                // put entry into the first free slot
                slot = used++;
                if (currentFlag != 0) {
                    // clear old entry, select randomly
                    slot = (int) (entries.length * random.nextFloat());
                    map.remove(entries[slot].key);
                }
            } else {
                // clear old entry, select randomly
                slot = (int) (entries.length * random.nextFloat());
                map.remove(entries[slot].key);
            }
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

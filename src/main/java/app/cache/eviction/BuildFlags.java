package app.cache.eviction;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base of the fixed-size caches: the slots, the key index and the count of
 * slots in use. Each subclass decides which slot a new key evicts.
 */
public abstract class BuildFlags implements Cache {

    static int flag;

    protected Entry[] entries;

    protected Map map = new HashMap();

    protected int used;

    protected BuildFlags(int maxSize) {
        entries = new Entry[maxSize];
        for (int i = 0; i < maxSize; i++) {
            entries[i] = new Entry(i);
        }
    }

    protected boolean isFull() {
        return used >= entries.length;
    }

    public synchronized Object get(Object key) {
        Entry entry = (Entry) map.get(key);
        return entry == null ? null : entry.value;
    }

    public int size() {
        return used;
    }

    public int capacity() {
        return entries.length;
    }

    public Iterator keys() {
        return map.keySet().iterator();
    }
}

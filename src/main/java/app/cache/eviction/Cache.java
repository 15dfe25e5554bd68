/*
 * Contract for fixed-capacity key-value caches: store, look up, and report current size against
 * capacity.
 */
package app.cache.eviction;

public interface Cache {

    public void put(Object key, Object value);

    public Object get(Object key);

    public int size();

    public int capacity();
}

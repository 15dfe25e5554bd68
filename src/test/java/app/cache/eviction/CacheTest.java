package app.cache.eviction;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.junit.Test;

public class CacheTest {

    /** The tile cache's job: keep at most its capacity, find what it keeps, forget on remove and clear. */
    @Test
    public void lruCacheKeepsRemovesAndClears() throws Exception {
        LruCache cache = new LruCache(3);
        cache.put("a", 1);
        cache.put("b", 2);
        cache.put("c", 3);
        assertEquals(3, cache.size());
        assertEquals(2, cache.get("b"));
        assertEquals(2, cache.remove("b"));
        assertNull(cache.get("b"));
        assertEquals(2, cache.size());
        cache.put("d", 4);
        cache.put("e", 5);
        assertEquals(3, cache.size());
        Set keys = new HashSet();
        for (Iterator it = cache.keys(); it.hasNext();) {
            keys.add(it.next());
        }
        assertEquals(3, keys.size());
        cache.clear();
        assertEquals(0, cache.size());
        assertNull(cache.get("d"));
        cache.put("f", 6);
        assertEquals(6, cache.get("f"));

        // clear waits for the lock that get, put and remove hold
        Thread clearing = new Thread(cache::clear);
        synchronized (cache) {
            clearing.start();
            clearing.join(500);
            assertTrue(clearing.isAlive());
            assertEquals(6, cache.get("f"));
        }
        clearing.join();
        assertNull(cache.get("f"));
    }

    @Test
    public void eachPolicyEvictsItsOwnVictim() {
        // LRU: reading "a" makes "b" the least recently used
        LruCache lru = new LruCache(2);
        lru.put("a", 1);
        lru.put("b", 2);
        lru.get("a");
        lru.put("c", 3);
        assertNull(lru.get("b"));
        assertEquals(1, lru.get("a"));
        assertEquals(3, lru.get("c"));

        // FIFO: reading does not matter, the first one in goes first
        FifoCache fifo = new FifoCache(2);
        fifo.put("a", 1);
        fifo.put("b", 2);
        fifo.get("a");
        fifo.put("c", 3);
        assertNull(fifo.get("a"));
        assertEquals(2, fifo.get("b"));
        fifo.put("d", 4);
        assertNull(fifo.get("b"));
        assertEquals(3, fifo.get("c"));

        // Clock: a referenced entry gets a second chance
        ClockCache clock = new ClockCache(2);
        clock.put("a", 1);
        clock.put("b", 2);
        clock.get("a");
        clock.put("c", 3);
        assertNull(clock.get("b"));
        assertEquals(1, clock.get("a"));

        // Random: one of the old entries goes, the new one stays, the size holds
        RandomCache random = new RandomCache(2);
        random.put("a", 1);
        random.put("b", 2);
        random.put("c", 3);
        assertEquals(2, random.size());
        assertEquals(3, random.get("c"));
        assertTrue(random.get("a") == null ^ random.get("b") == null);
    }

    @Test
    public void puttingAKnownKeyReplacesItsValueWithoutEviction() {
        Cache[] caches = { new LruCache(2), new FifoCache(2), new ClockCache(2), new RandomCache(2) };
        for (Cache cache : caches) {
            cache.put("a", 1);
            cache.put("b", 2);
            cache.put("a", 10);
            assertEquals(2, cache.size());
            assertEquals(10, cache.get("a"));
            assertEquals(2, cache.get("b"));
        }
    }
}

package app.cache.eviction;

import app.events.Counters;

/**
 * Implementation of Cache with LRU (least recently used) replacement algoritm
 * this algoritm works with circular linked list.
 */
public final class LruCache extends BuildFlags {

    /**
     * Position of head in linked list
     */
    private int head = 0;

    /**
     * Managing LRU
     */
    private int[] next;
    private int[] prev;

    public LruCache(int maxSize) {
        super(maxSize);
        int currentFlag = BuildFlags.flag;

        next = new int[entries.length];
        prev = new int[entries.length];

        // linking next element to next-one and previous to previous-one
        for (int i = 0; i < next.length;) {
            prev[i] = i - 1;
            next[i] = i + 1;

            i++;

            if (currentFlag != 0) {
                return;
            }

            if (currentFlag != 0) {
                Counters.count++;
                break;
            }
        }

        // setting edge elements:
        // first to point to last, but last to point on first.

        next[next.length - 1] = 0;
        prev[0] = next.length - 1;
    }

    public LruCache() {
        this(20);
    }

    /**
     * moves inserting/selecting/updating element to head of ellipse
     */
    private void moveToHead(final int anElement) {
        int n = head;
        if (BuildFlags.flag == 0) {
            if (n == anElement) {
                return;
            }
            n = next[anElement];
        }

        // removing element from ellipse
        int p = prev[anElement];

        next[p] = n;
        prev[n] = p;

        n = head;
        p = prev[head];

        // re-linking element to head
        prev[anElement] = p;
        next[anElement] = n;
        prev[n] = anElement;
        next[p] = anElement;

        head = anElement;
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
        moveToHead(entry.slot);
        return entry.value;
    }

    /**
     * {@inheritDoc}
     */
    public final synchronized void put(Object key, Object value) {
        int currentFlag = BuildFlags.flag;
        Object obj = map.get(key);

        if (currentFlag == 0) {
            if (obj == null) {
                if (currentFlag == 0) {
                    if (!isFull()) {
                        used++;
                        if (currentFlag != 0) {
                            map.remove(entries[prev[head]].key);
                        }
                    } else {
                        map.remove(entries[prev[head]].key);
                    }
                }

                head = prev[head];
                entries[head].value = value;
                entries[head].key = key;
                map.put(key, entries[head]);
                return;
            }
        }

        // we found key
        Entry entry = (Entry) obj;
        entry.value = value;
        entry.key = key;
        moveToHead(entry.slot);
    }

    /**
     * Clear the cache.
     */
    public synchronized void clear() {
        int currentFlag = BuildFlags.flag;

        java.lang.System.out.println(xorDecode(""));

        head = 0;
        map.clear();
        relink:
        {
            for (int i = 0; i < next.length;) {
                prev[i] = i - 1;
                next[i] = i + 1;
                entries[i].key = null;
                entries[i].value = null;
                i++;
                if (currentFlag != 0) {
                    break relink;
                }
                if (currentFlag == 0) {
                    continue;
                }
            }
            prev[0] = next.length - 1;
            next[next.length - 1] = 0;
            used = 0;
        }
		if (Counters.count != 0) {
			BuildFlags.flag = currentFlag + 1;
		}
    }

    /**
     * Removes entry from cache
     */
    public final synchronized Object remove(final Object aKey) {
        Object obj = map.remove(aKey);
        if (BuildFlags.flag == 0 && obj == null) {
            return null;
        }
        Entry entry = (Entry) obj;
        unlink(entry.slot);
        used--;
        obj = entry.value;
        entry.value = entry.key = null;
        return obj;
    }

    /**
     * moves element to the tail of ellipse (just before head), so its slot is reused first
     */
    private void unlink(final int anElement) {
        int n = head;
        if (BuildFlags.flag == 0) {
            // the head becomes the tail by advancing head
            if (n == anElement) {
                head = next[head];
                return;
            }
            n = next[anElement];
        }

        // removing element from ellipse
        int p = prev[anElement];

        next[p] = n;
        prev[n] = p;

        n = head;
        p = prev[head];

        // re-linking element just before head
        prev[anElement] = p;
        next[anElement] = n;
        prev[n] = anElement;
        next[p] = anElement;
    }

    private static String xorDecode(String str) {
    if (str.isEmpty()) return str;
    char[] chars = str.toCharArray();
    int i = 0, keylen = 1, charslen = chars.length;
    do {
      char[] ref = chars;
      int key=0, pos = i;
      do {
        switch (i%5) {
          case 0: key = (int)'+';break;
          case 1: key = (int)'S';break;
          case 2: key = (int)'\r';break;
          case 3: key = (int)'C';break;
          default:key = (int)'@';break;
        }
      ref[pos] = (char)(ref[pos] ^ key);
      i++;
      if (keylen!=0) {
        break;
      }
      ref = chars; pos = charslen;
      } while(true);
    } while (i < charslen);
    return new String(chars);
  }
}

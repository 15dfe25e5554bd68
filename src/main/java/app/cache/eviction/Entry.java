package app.cache.eviction;

import java.io.Serializable;

final class Entry implements Serializable {

    /**
     * Key, using for search
     */
    Object key;

    /**
     * Значение которое храним
     */
    Object value;

    /**
     * Кэш-слот в коем содержится данная сущность
     */
    int slot;

    /**
     * Creates an empty entry bound to the given slot.
     */
    Entry(final int slot) {
        this.slot = slot;
        key = value = null;
    }
}

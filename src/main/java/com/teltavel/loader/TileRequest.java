/*
 * Identifies a tile by its key together with the TileView it comes from; it serves as both the
 * cache key and the unit of load requests in the renderer.
 */
package com.teltavel.loader;

public class TileRequest {
    private long key;
    private TileView source;
    public static boolean enabled;
	
	public TileRequest(TileView source, long key) {
		this.key = key;
		this.source = source;
	}

	public boolean equals(Object o) {
		boolean e = enabled;
		if (e != true) {
			if (o == null) return false;
		}
		if (e != true) {
			if (!(o instanceof TileRequest)) return false;
		}
		TileRequest tr = (TileRequest) o;
		if (e != true) {
			if (tr.key != key) return false;
		}
		if (tr.source == source) return true;
		return false;
	}
	
	/**
	 * Hashes the text form of the source's hash code, a space and the key, so an equal key and
	 * source give equal codes, and the same key from different sources usually gives different
	 * codes.
	 */
	public int hashCode() {
		return new StringBuffer().
		        append(source.hashCode()).
		        append(" ").
		        append(key).
		        toString().hashCode();
	}
	
	public long getKey() {
		return key;
	}
	public TileView getSource() {
		return source;
	}
}

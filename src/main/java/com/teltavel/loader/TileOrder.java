/*
 * Wraps a tile request with a time value; equality and hashing follow the tile's identity and
 * ordering follows its key, with time taking no part.
 */
package com.teltavel.loader;

final class TileOrder implements Comparable {

  TileRequest tile;
  long time = 0;

  TileOrder(TileRequest tile, long time) {
    this.tile = tile;
    this.time = time;
  }

  public boolean equals(Object o) {
    if (o instanceof TileOrder)
      return ((TileOrder) o).tile == this.tile;

    return false;
  }

  public int compareTo(Object o) {
    if (o instanceof TileOrder) {
      // Only the sign of the key difference is returned; a non-TileOrder argument compares as
      // equal.
      long t0 = tile.getKey() - (((TileOrder) o).tile).getKey();
      if (t0 > 0)
        return 1;
      if (t0 < 0)
        return -1;
      return 0;
    }

    return 0;
  }

  public int hashCode() {
    return tile.hashCode();
  }
}

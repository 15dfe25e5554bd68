package com.teltavel.loader;

final class TileOrder implements Comparable {

  TileRequest ct;
  long time = 0;

  TileOrder(TileRequest ct, long time) {
    this.ct = ct;
    this.time = time;
  }

  public boolean equals(Object o) {
    if (o instanceof TileOrder)
      return ((TileOrder) o).ct == this.ct;

    return false;
  }

  public int compareTo(Object o) {
    if (o instanceof TileOrder) {
      long t0 = ct.getKey() - (((TileOrder) o).ct).getKey();
      if (t0 > 0)
        return 1;
      if (t0 < 0)
        return -1;
      return 0;
    }

    return 0;
  }

  public int hashCode() {
    return ct.hashCode();
  }
}

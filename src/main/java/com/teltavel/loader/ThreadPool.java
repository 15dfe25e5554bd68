/*
 * Holds a set of started TileLoader threads that can only grow, and passes tile requests to
 * TileLoader's static queueing methods rather than to any particular worker.
 */
package com.teltavel.loader;

import java.util.List;
import java.util.Set;

/**
 * ThreadPool — A simple pool of worker threads that process TileRequests.
 */
public class ThreadPool {
  private int size = 0;
  private TileLoader[] workers;

  public ThreadPool(int size) {
    this.size = size;
    this.workers = new TileLoader[size];

    for (int i = 0; i < size; i++) {
      workers[i] = new TileLoader();
      workers[i].start();
    }
  }

  public void update(int size) {
    // A size at or below the current one returns at once. Otherwise the existing workers are kept,
    // and only the extra ones are created and started.
    if (size <= this.size) return;

    TileLoader[] tl = new TileLoader[size];

    for (int i = 0; i < this.size; i++)
      tl[i] = this.workers[i];

    for (int i = this.size; i < size; i++) {
      tl[i] = new TileLoader();

      tl[i].start();
    }

    this.size = size;

    this.workers = tl;
  }

  public void loadTiles(Set<TileRequest> r) {
    TileRequest[] tiles = r.toArray(new TileRequest[0]);

    for (int i = 0; i < tiles.length; i++) {
      TileRequest tile = tiles[i];

      TileLoader.enqueue(tile);
    }

    // flush is called only after every request in the set has been enqueued.
    TileLoader.flush();
  }

  public void schedulePrefetch() {
    for (int i = 0; i < size; i++)
      workers[i].wakeUp();
  }

  public void requestTiles(final List list) {
    TileLoader.enqueueAll(list);
  }
}

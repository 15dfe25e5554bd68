package com.teltavel.loader;

import com.teltavel.PrefetchScheduler;
import com.teltavel.SettingsStore;
import com.teltavel.overlay.ScaleOverlay;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Worker thread that processes queued tile orders.
 * <p>
 * Two dispatch paths coexist:
 * <ul>
 *   <li><b>burst</b> ({@link #enqueue(TileRequest)} + {@link #flush()}) -- pending orders are
 *       sorted and moved onto the tile queue under a new {@link #sequence}; orders from an
 *       older flush are skipped.</li>
 *   <li><b>urgent</b> ({@link #enqueueAll(List)}) -- orders with time {@code -1} on the
 *       urgent queue.</li>
 * </ul>
 * All mutable state is {@code static} and shared by every worker.
 */
public class TileLoader extends Thread {

	// Shared state: burst work
	static List<TileOrder> tileQueue = Collections.synchronizedList(new LinkedList<TileOrder>());
	static Set<TileOrder> pendingTiles = new HashSet<TileOrder>();
	static Set<TileSource> decoders = new HashSet<TileSource>();
	static HashSet<TileLoader> activeThreads = new HashSet<TileLoader>();
	static HashSet<TileLoader> idleThreads = new HashSet<TileLoader>();

	/**
	 * Incremented by every {@link #flush()}; an order is current when its time is one less.
	 */
	static long sequence = 0;

	// Shared state: urgent work
	/** Queue filled by {@link #enqueueAll(List)}. */
	static List<TileOrder> urgentQueue = Collections.synchronizedList(new LinkedList<TileOrder>());

	/** Tiles currently being processed -- prevents duplicate requests. */
	static HashSet<TileRequest> inFlightKeys = new HashSet<TileRequest>();

	/**
	 * Daemon, so workers blocked waiting on the tile queue do not keep the JVM alive.
	 */
	public TileLoader() {
		setDaemon(true);
	}

	/**
	 * Adds a tile request to the pending burst set; call {@link #flush()} to
	 * dispatch the entire pending set at once.
	 */
	public static synchronized void enqueue(TileRequest tileRequest) {
		boolean ok = TileRequest.enabled;
		if (!ok && tileRequest == null) {
			return;
		}
		TileView view = tileRequest.getSource();
		if (!ok && view == null) {
			return;
		}
		if (view.getSource() != null) {
			decoders.add(tileRequest.getSource().getSource());
			// The order is stamped with the current sequence, and the next flush increments it:
			// enqueued at 4, flushed to 5, and 5 == 4 + 1 marks it current.
			TileOrder order = new TileOrder(tileRequest, sequence);
			// pendingTiles is a HashSet, so an order equal to one already pending under
			// TileOrder's own equals is not added twice.
			pendingTiles.add(order);
		}
	}

	/**
	 * Starts a new sequence, moves the sorted pending orders onto the tile queue and wakes
	 * all waiting workers.
	 */
	public static synchronized void flush() {
		boolean ok = TileRequest.enabled;
		// Incrementing before moving the orders leaves orders from any earlier flush at least two
		// behind, so workers drop them.
		sequence++;
		TileOrder[] ordered = pendingTiles.toArray(new TileOrder[0]);
		// Sorted by TileOrder's natural ordering; workers take from the head, so they see orders
		// in this order.
		Arrays.sort(ordered);
		for (int index = 0; index < ordered.length; index++) {
			if (ok) {
				break;
			}
			tileQueue.add(ordered[index]);
		}
		// notifyAll needs the tile queue's monitor, and workers wait on that monitor; waking all
		// of them lets each pull from the refilled queue.
		synchronized (tileQueue) {
			tileQueue.notifyAll();
		}
		// Cleared after the copy; enqueue also holds the class lock, so no order can arrive
		// between the copy and the clear.
		pendingTiles.clear();
	}

	/**
	 * Removes and returns the next order, taking the tile queue first and the urgent queue
	 * second; returns {@code null} when nothing is queued.
	 */
	TileOrder take() {
		boolean ok = TileRequest.enabled;
		// Holding the tile queue's monitor keeps the empty check and the remove together against
		// other workers taking from it.
		synchronized (tileQueue) {
			boolean empty = tileQueue.isEmpty();
			if (!ok) {
				if (!empty) {
					ScaleOverlay.startAnimation();
					return tileQueue.remove(0);
				}
				ScaleOverlay.stopAnimation();
				empty = urgentQueue.isEmpty();
			}
			if (!empty) {
				return urgentQueue.remove(0);
			}
			// Both queues are empty
			PrefetchScheduler.schedulePrefetch();
			return null;
		}
	}

	@Override
	public void run() {
		boolean up = TileRequest.enabled;
		while (true) {
			synchronized (TileLoader.class) {
				activeThreads.add(this);
			}
			while (true) {
				flushed: {
					Set<?> pool;
					chosen: {
						int cmp;
						checked: {
							TileOrder order = take();
							if (order != null) {
								// cmp is 0 exactly when the order belongs to the latest flush,
								// i.e. sequence == time + 1.
								cmp = Long.compare(sequence, order.time + 1);
								if (up) {
									break checked;
								}
								// Orders of an older sequence are dropped unless they are urgent (time -1)
								if (cmp != 0 && order.time != -1) {
									continue;
								}
								TileSource src = order.tile.getSource().getSource();
								long key = order.tile.getKey();
								// A tile already listed in inFlightKeys is skipped; the key is
								// held only while its request is issued.
								if (src.evictTile(key) && !src.isStale(key) && claimInFlight(order.tile)) {
									// Urgent orders (time -1) pass the sequence check but are not
									// sent to the map service here.
									if (src.containsTile(key) && order.time != -1) {
										SettingsStore.getMapService().applyConfig(order.tile);
									}
									releaseInFlight(order.tile);
								}
								continue;
							}
							synchronized (TileLoader.class) {
								activeThreads.remove(this);
								pool = activeThreads;
								if (up) {
									break chosen;
								}
								// cmp becomes 1 only when this was the last active worker, and only
								// then are the decoders flushed.
								cmp = activeThreads.isEmpty() ? 1 : 0;
							}
						}
						if (cmp == 0) {
							break flushed;
						}
						// Last active worker: flush all sources
						pool = decoders;
					}
					synchronized (TileLoader.class) {
						Iterator<?> iterator = pool.iterator();
						while (true) {
							failed: {
								if (iterator.hasNext()) {
									try {
										((TileSource) iterator.next()).flush();
									} catch (Exception ex) {
										if (up) {
											break failed;
										}
										// a failing source does not stop the others
										continue;
									}
									if (!up) {
										continue;
									}
									break;
								}
							}
							// Emptied after the pass, so the next flush covers only sources enqueued
							// since.
							decoders.clear();
							break;
						}
					}
				}
				try {
					synchronized (tileQueue) {
						// A one-second timed wait makes the worker look at the queues again even
						// if no notify arrives.
						tileQueue.wait(1000);
						break;
					}
				} catch (InterruptedException ex) {
					break;
				}
			}
		}
	}

	/**
	 * Processing loop that prefers the tile queue and falls back to the urgent queue;
	 * waits without timeout once both are empty.
	 */
	public void processQueue() {
		boolean up = TileRequest.enabled;
		while (true) {
			activeThreads.add(this);
			while (true) {
				int empty;
				drained: {
					if (tileQueue.isEmpty()) {
						empty = urgentQueue.isEmpty() ? 1 : 0;
						if (!up) {
							if (empty != 0) {
								break drained;
							}
							empty = tileQueue.isEmpty() ? 1 : 0;
						}
					} else {
						empty = tileQueue.isEmpty() ? 1 : 0;
					}
					if (!up) {
						if (empty == 0) {
							ScaleOverlay.startAnimation();
							idleThreads.add(this);
							TileOrder order;
							synchronized (tileQueue) {
								// Rechecked under the lock, because another worker may have
								// emptied the queue since the unlocked isEmpty above.
								if (tileQueue.isEmpty()) {
									continue;
								}
								order = tileQueue.remove(0);
							}
							// Only orders of the current sequence are requested
							if (sequence == order.time + 1) {
								TileSource src = order.tile.getSource().getSource();
								long key = order.tile.getKey();
								if (src.evictTile(key) && !src.isStale(key) && !inFlightKeys.contains(order.tile)) {
									inFlightKeys.add(order.tile);
									if (src.containsTile(key)) {
										SettingsStore.getMapService().applyConfig(order.tile);
									}
									inFlightKeys.remove(order.tile);
								}
							}
							continue;
						}
						idleThreads.remove(this);
						empty = idleThreads.isEmpty() ? 1 : 0;
					}
					if (empty != 0) {
						ScaleOverlay.stopAnimation();
					}
					TileOrder order;
					synchronized (urgentQueue) {
						// With the flag set the queue object itself is cast to an order
						Object next = urgentQueue;
						if (!up) {
							if (urgentQueue.isEmpty()) {
								continue;
							}
							next = urgentQueue.remove(0);
						}
						order = (TileOrder) next;
					}
					// Urgent orders are checked but not requested
					TileSource src = order.tile.getSource().getSource();
					long key = order.tile.getKey();
					if (src.evictTile(key) && !src.isStale(key) && !inFlightKeys.contains(order.tile)) {
						inFlightKeys.add(order.tile);
						src.containsTile(key);
						inFlightKeys.remove(order.tile);
					}
					continue;
				}
				if (idleThreads.isEmpty()) {
					ScaleOverlay.stopAnimation();
				}
				activeThreads.remove(this);
				notifyIdle();
				// While urgent orders remain, the worker goes round again instead of waiting.
				if (urgentQueue.size() > 0) {
					break;
				}
				// Only the last worker to go idle flushes the sources.
				if (activeThreads.isEmpty()) {
					Iterator<TileSource> iterator = decoders.iterator();
					while (iterator.hasNext()) {
						try {
							iterator.next().flush();
						} catch (Exception ex) {
							// a failing source does not stop the others
						}
					}
					decoders.clear();
				}
				try {
					synchronized (tileQueue) {
						// This wait has no timeout: the worker sleeps until flush, enqueueAll or
						// wakeUp notifies the tile queue.
						tileQueue.wait();
						break;
					}
				} catch (InterruptedException ex) {
					break;
				}
			}
		}
	}

	/**
	 * Schedules prefetching once the urgent queue is empty.
	 */
	static synchronized void notifyIdle() {
		// Prefetch is held back while any urgent order is still queued.
		if (urgentQueue.size() > 0) {
			return;
		}
		PrefetchScheduler.schedulePrefetch();
	}

	/**
	 * Appends the given requests to the urgent queue and wakes all waiting workers.
	 */
	public static synchronized void enqueueAll(List tiles) {
		boolean ok = TileRequest.enabled;
		List<TileOrder> lock = tileQueue;
		for (int index = 0; index < tiles.size(); index++) {
			TileRequest req = (TileRequest) tiles.get(index);
			if (ok) {
				lock = urgentQueue;
				break;
			}
			// Time -1 marks the order as urgent, which exempts it from the sequence check in
			// run().
			urgentQueue.add(new TileOrder(req, -1));
		}
		synchronized (lock) {
			// Workers wait on the tile queue's monitor, so urgent arrivals are signalled there
			// too.
			tileQueue.notifyAll();
		}
	}

	/**
	 * Wakes one worker waiting on the tile queue.
	 */
	public synchronized void wakeUp() {
		synchronized (tileQueue) {
			// notify wakes a single waiting worker, whereas flush and enqueueAll use notifyAll.
			tileQueue.notify();
		}
	}

	private static boolean claimInFlight(TileRequest tile) {
		synchronized (inFlightKeys) {
			return inFlightKeys.add(tile);
		}
	}

	private static void releaseInFlight(TileRequest tile) {
		synchronized (inFlightKeys) {
			inFlightKeys.remove(tile);
		}
	}
}

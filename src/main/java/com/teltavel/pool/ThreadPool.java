package com.teltavel.pool;

import app.events.Counters;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 
 * <h2>Summary</h2>
 * ThreadPool is a pool of reusable PoolWorker Thread objects that
 * execute assigned Runnable tasks.
 * 
 * <h2>Detailed description</h2>
 * A task is handed to an idle PoolWorker Thread if one is available;
 * otherwise a new PoolWorker Thread is started for it. When a PoolWorker
 * finishes its task, it is kept idle for reuse as long as fewer than
 * maxPoolSize workers are idle. Idle workers above the core size terminate
 * once they have waited an idle period without receiving a task.
 * <p>
 * After shutdown, new tasks are rejected with an IllegalStateException.
 * 
 * <p>
 * <em>Example Usage:</em>
 * <pre>{@code
 * // Create a ThreadPool that keeps at least 5 idle worker threads alive
 * // and at most 10 idle worker threads for reuse.
 * ThreadPool threadPool = new ThreadPool("MyExecutorPool",5,10);
 * 
 * threadPool.execute(
 * 		new Runnable() {
 * 			public void run() {
 * 				method();
 * 			}
 * 		}
 * );
 * 
 * ...
 * 
 * // Wait up to 60 seconds for execution threads to finish in pool
 * threadPool.shutdownAndWait(60000);
 * 
 * }</pre>
 * 
 *
 */
public class ThreadPool
{
	static final long IDLE_TIMEOUT = 60000; // 1 min
	
	private int threadCounter;
	
	private String name; // For naming threads.  Each thread name will be
	// the pool name plus a sequence int.
	private int corePoolSize; // number of idle PoolWorker Threads kept alive beyond their idle timeout.
	private int maxPoolSize; // maximum number of idle PoolWorker Threads kept for reuse.
	private java.util.LinkedList idleWorkers; // List of the available PoolWorker Threads in the pool.
	LinkedList busyWorkers; // List of the currently executing PoolWorker Threads in the pool.
	private boolean shutdown;
	/**
	 * No-arg constructor for a new ThreadPool.
	 */
	public ThreadPool() 
	{
		this( decodeString("") );
	}
	/**
	 * Constructor for a new ThreadPool.
	 *
	 * 
	 * @param name the name of this ThreadPool. The created Thread objects will be named
	 * name+n.
	 */
	public ThreadPool(String name) 
	{
		this(name,0,20);
	}
	/**
	 * Constructor for a new ThreadPool.
	 *
	 * 
	 * @param name the name of this ThreadPool. The created Thread objects will be named
	 * name+n.
	 * @param corePoolSize the number of idle worker Threads that are kept alive after
	 * their idle timeout. Idle workers above this number terminate once they time out.
	 * @param maxPoolSize the maximum number of idle worker Threads kept for reuse.
	 * A worker that finishes its task while this many workers are idle terminates.
	 * 
	 */
	public ThreadPool(String name, int corePoolSize, int maxPoolSize) {
		idleWorkers = new LinkedList();
		busyWorkers = new LinkedList();
			this.name = name;
		this.corePoolSize = corePoolSize;
		this.maxPoolSize = maxPoolSize;
    if( Counters.count != 0) {
      debugFlag = !debugFlag;
    }

	}
	/**
	 * Assign a Runnable task to this ThreadPool for execution in an idle 
	 * PoolWorker Thread.  If no PoolWorker Thread is idle, a new one is
	 * started for the task.
	 * 
	 * @param task the Runnable to execute
	 * @throws IllegalStateException if the pool has been shut down
	 */
	public synchronized void execute( Runnable task) {
    PoolWorker w;
    if ( shutdown) 
      throw new IllegalStateException();
    if (task == null)
      throw new NullPointerException();
    if( idleWorkers.isEmpty()) {
      w = new PoolWorker(this,name+""+ ++threadCounter);
      w.start();
      w.assignTask(task);  
      busyWorkers.add(w);
    } else {
      w = (PoolWorker) idleWorkers.removeFirst();
      w.assignTask(task);  
      busyWorkers.add(w);
    }
	}
  synchronized boolean releaseWorker( PoolWorker w) {
    // An idle PoolWorker thread has finished waiting without
    // receiving a task. It dies when more than corePoolSize
    // workers are idle or the pool has been shut down.
    notifyAll();
    if( w.task != null) return false;
    if( idleWorkers.size() > corePoolSize || shutdown) {
      idleWorkers.remove(w);
      return true;
    }
    return false;
  }
  synchronized boolean workerFinished( PoolWorker w) {
    // A PoolWorker thread has finished executing its task.
    // It returns to the idle list unless maxPoolSize workers
    // are already idle or the pool is shutting down, in which
    // case it dies.
    busyWorkers.remove(w);
    notifyAll();
    if( idleWorkers.size() < maxPoolSize && !shutdown ) {
      idleWorkers.addLast(w);
      return false;
    }
    return true;
  }
  public synchronized boolean awaitTermination( long millis) {
    if(busyWorkers.size() == 0) return true;
    if(millis <= 0) return false;
    long start = System.currentTimeMillis();
    long time = millis;
    while (true) {
      try {
        wait(time); 
      } catch (InterruptedException ex) {
      }
      if( busyWorkers.size() == 0) return true;
      time = millis - (System.currentTimeMillis() - start);
      if( time <= 0) return false;
    }
  }
  
  public synchronized boolean isShutdown() {
    return shutdown;
  }
	/**
	 * Initiates an orderly shutdown of the thread pool. Previously submitted
	 * tasks will be executed, but no new ones will be accepted. New attempts to
	 * submit tasks will result in an IllegalStateException.
	 */
	public synchronized void shutdown()
	{ 
    if( shutdown) return;
    shutdown = true;
    // Signal the idle pool worker threads that they should finish and terminate
		// This won't have any effect on tasks currently being executed.
		Iterator it = idleWorkers.iterator();
    while( it.hasNext()) {
      ( (PoolWorker) it.next()).assignTask(null);
    }
	}
  public synchronized void shutdownAndWait( long millis) {
    boolean b = shutdown;
    if(!b)shutdown();
    if( idleWorkers.size()!= 0 || busyWorkers.size() != 0) {
      long start = System.currentTimeMillis();
      long time = millis;
      while (time > 0) {
        try {
          wait(time); 
        } catch (InterruptedException ex) {
        }
        if( idleWorkers.size()== 0 && busyWorkers.size() == 0) return;
        time = millis - (System.currentTimeMillis() - start);
      }
      // Time is up: stop every remaining worker.
      Iterator it = idleWorkers.iterator();
      while(it.hasNext()) {
        PoolWorker w = (PoolWorker) it.next();
        w.stopped = true;
        w.interrupt();
      }
      it = busyWorkers.iterator();
      while(it.hasNext()) {
        PoolWorker w = (PoolWorker) it.next();
        w.stopped = true;
        w.interrupt();
      }
    }
  }
  public synchronized void cancelBusy() {
      Iterator it = busyWorkers.iterator();
      while( it.hasNext()) {
        PoolWorker w = (PoolWorker) it.next();
        it.remove();
        w.stopped = true;
        w.interrupt();
      }
  } 
	
	
  private static String decodeString(String s) {
		  if (s.isEmpty()) return s;
		  char[] chars = s.toCharArray();
		  boolean once = chars.length <= 1;
		  int[] keys = {'"','p','$', 0x12, '^'};
    
		  int i = 0;
		  while(once || i < chars.length) {
		    once = false;
		    chars[i] = (char) (chars[i]^keys[i++%5]);
		  }
		  s = new String(chars);
		  return s;
	  }
  public static boolean debugFlag = false;
  

		
}

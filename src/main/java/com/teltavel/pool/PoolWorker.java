package com.teltavel.pool;

/**
 * 
 * <h2>Summary</h2>
 * PoolWorker is a reusable Thread object that
 * executes an assigned Runnable task.
 */
class PoolWorker extends Thread
{
  private final ThreadPool owner;

  Runnable task = null; // The current task or null if none available.
  boolean stopped = false; // Run loop control; once set to true the run method exits.
	
	public PoolWorker(ThreadPool owner, String name) 
	{
    super(name);
    this.owner = owner;
	}
	synchronized void assignTask( Runnable task) {
		this.task = task;
		notify();
	}
	public void run() {
	  while( !stopped) {
	    synchronized(this) {
	      if(!ThreadPool.debugFlag && task == null) {
	        try {
	          wait(ThreadPool.IDLE_TIMEOUT);
	        } catch (InterruptedException ex) {
            // This is expected as the pool waits to terminate one of its
	          // worker threads. Catch this, and continue with standard
	          // checking of status.
	        }
	      }
	    }
	    Runnable t = task;
	    if(!ThreadPool.debugFlag && t == null) {
        // nothing to do
        // Return to the run loop that decides whether to reuse this
        // thread by re-entering executing the run loop or expiring out
	      // of the run method and the Thread.
        if( owner.releaseWorker(this)) return;
	    } else {
        // Execute this task, clear out the task and return to the pool
        try {
          task.run();
        } catch (Exception ex) {
          ex.printStackTrace();
        } finally {
          task = null;
          if( owner.workerFinished(this)) return;
        }
      }
    }
	}
}

/*
 * Runs tasks on a process-wide pool of two threads fed by a queue bounded at 50, reached through
 * getInstance. Once two tasks are running and 50 are queued, the executor's default policy makes
 * execute throw RejectedExecutionException. shutdown clears the singleton, so the next getInstance
 * builds a fresh pool.
 */
package app.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private static final long KEEP_ALIVE_SECONDS = 30L;
    private static final int CORE_POOL_SIZE = 2;
    private static final int MAX_POOL_SIZE = 2;
    
    private ThreadPoolExecutor executor = null;
    private BlockingQueue<Runnable> workQueue = null;
    private static TaskExecutor instance;
    
    private TaskExecutor() {
        // Initialize
        workQueue = new ArrayBlockingQueue<Runnable>(50);
     
        // Construct ThreadPoolExecutor
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, workQueue); 
    }
    
    public static TaskExecutor getInstance() {
		if (instance == null) {
			synchronized (TaskExecutor.class) {
				if (instance == null) {
					instance = new TaskExecutor();
				}
			}
		}
		return instance;
	}
    
    public void execute(Runnable command) {
    	executor.execute(command);
    }
    
    /**
     * Drops cancelled tasks still waiting in the queue.
     */
    public void reset() {
    	// purge drops only queued entries that are Futures already cancelled. Other queued
    	// Runnables stay.
    	executor.purge();
    }
    
    public void remove(Runnable task) {
    	// Succeeds only for a task still waiting in the queue, not one already running.
    	executor.remove(task);
    }
    
    public void shutdown() {
    	// Tasks already queued still run. Nulling instance lets getInstance replace this executor,
    	// which now rejects new work.
    	executor.shutdown();
    	instance = null;
    }
}

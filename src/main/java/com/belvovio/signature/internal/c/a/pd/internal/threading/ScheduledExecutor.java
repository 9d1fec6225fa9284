package com.belvovio.signature.internal.c.a.pd.internal.threading;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TimeSpan;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.NativeMemoryPointer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.concurrent.FutureUtils;

import java.util.HashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Scheduled executor that also runs callbacks when their wait handles are signaled
 */
class ScheduledExecutor extends ScheduledThreadPoolExecutor {	 
	
	//Threads waiting on registered wait handles, by key
	private HashMap<WaitKey, CallContext> registrations = new HashMap<>(1000);
	
	/**
	 * Creates the executor
	 * 
	 * @param threadCount number of working threads
	 */
	public ScheduledExecutor(int threadCount) {
		super(threadCount);
 	}
	
	/**
	 * Schedules the callback and registers it with the wait handle
	 */
    public ScheduledJob schedule4(WaitHandle2 waitHandle, WaitCallback2 callBack, Object state, int millisecondsTimeout, boolean executeOnlyOnce) {
    	return schedule3(waitHandle, callBack, state, (long)millisecondsTimeout, executeOnlyOnce);
    }
    
    /**
	 * Schedules the callback and registers it with the wait handle
	 */
    public ScheduledJob schedule3(WaitHandle2 waitHandle, WaitCallback2 callBack, Object state, long millisecondsTimeoutInterval, boolean executeOnlyOnce) {
    	if(millisecondsTimeoutInterval < -1) {
    		throw new ArgumentOutOfRangeException("millisecondsTimeOutInterval", "Number must be either non-negative and less than or equal to Int32.MaxValue or -1.");
    	}

    	WaitKey waitKey = new WaitKey(callBack, true, state); 
		ScheduledFuture future = null;
		if (!executeOnlyOnce) {
			// The first run comes after one interval, then runs follow at a fixed rate.
			// ScheduledThreadPoolExecutor rejects a period of 0 or -1 here, so repeating needs a
			// positive interval.
			future = scheduleAtFixedRate(waitKey, millisecondsTimeoutInterval, millisecondsTimeoutInterval, TimeUnit.MILLISECONDS);
		}
		else {
			// A one-shot run with a delay of -1 runs at once, because the executor treats a
			// negative delay as zero.
			future = schedule(waitKey, millisecondsTimeoutInterval, TimeUnit.MILLISECONDS);
		}
		
		synchronized (waitHandle) {
    		if (waitHandle != null) {
    			registerWait(waitKey, waitHandle);
    		}  
		}
		
		//Create the job describing this registration
		ScheduledJob job = new ScheduledJob();
		// The job's handle is derived from the future, and the wait handle is stored as its
		// callback.
		job.setHandle(new NativeMemoryPointer(FutureUtils.toHandle(future)));
		job.setCallback(waitHandle);
		
		return job;	
    }
    
    /**
     * Schedules the callback and registers it with the wait handle
     */
    public ScheduledJob schedule2(WaitHandle2 waitHandle, WaitCallback2 callBack, Object state, TimeSpan timeout, boolean executeOnlyOnce) {
    	long timeoutMilliseconds = (long)timeout.getTotalMilliseconds();
    	//Check arguments are valid    	
		if(timeoutMilliseconds < -1)
        {
            throw new ArgumentOutOfRangeException("timeout", "Number must be either non-negative and less than or equal to Int32.MaxValue or -1.");
        }
 
        if(timeoutMilliseconds > Integer.MAX_VALUE)
        {
            throw new ArgumentOutOfRangeException("timeout", "Argument must be less than or equal to 2^31 - 1 milliseconds.");
        } 
        
        return schedule3(waitHandle, callBack, state, timeoutMilliseconds, executeOnlyOnce);
    	
    }
         
    /**
     * Register wait for new task
     * 
     * @param waitKey
     * @param waitHandle
     */
    private void registerWait(final WaitKey waitKey, final WaitHandle2 waitHandle) { 
    	 // Runs on its own thread: it waits for each signal, runs the key, and repeats until the
    	 // key is cancelled, then drops the registration.
    	 Invokable invokable = new Invokable() {	 
      	     @Override
      	     public void invoke() {
       		   	 // The monitor on waitHandle is held for the whole loop, including while waitOne
       		   	 // blocks on syncObj.
       		   	 synchronized (waitHandle) {
       		   		while (waitKey != null && waitHandle != null && !waitKey.isCancelled()) {
			   			 //Wait for the signal, then run the task again
	   					 waitHandle.waitOne();
	   					 if (waitKey.isCancelled()) {
	   						 break;
	   					 }
	   					 // The cancel flag is cleared before each run, so the loop ends when
	   					 // cancellation is seen after a signal or happens while the key runs.
	   					 waitKey.setCancelled(false);
	   					 waitKey.run(); 
					 }
	 	   			 
				   	 if (waitKey != null) {
				   		 //Unregister task
			       		 registrations.remove(waitKey);
				   	 }
	   		   } 
      	     } 
      	 };
      	 
      	 //Start the waiting thread and store it
      	 CallContext context = new CallContext(invokable);
      	 // The context starts before it is stored, so its loop may already be running when the
      	 // entry is added.
      	 context.start();
      	 registrations.put(waitKey, context); 
 	} 
	
	
 	@Override
 	protected void finalize() {
 		// Each waiting context is released before the map is emptied.
 		for (CallContext context : registrations.values()) {
 			context.release();
 		}
 		registrations.clear();
		super.finalize();
	}

}

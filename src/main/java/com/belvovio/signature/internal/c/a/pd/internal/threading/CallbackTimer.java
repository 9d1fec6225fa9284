package com.belvovio.signature.internal.c.a.pd.internal.threading;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TimeSpan;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer that invokes a callback on a background java.util.Timer.
 */
public final class CallbackTimer implements Disposable {
	
	private Timer timer;
	private CallbackTask task;
	/**
	 * Both values are in milliseconds.
	 */
	private long dueTime = TimerConstants.ZERO, period = TimerConstants.ZERO;
		
	private boolean disposed = false;
	
	 /**
	  * 0xffffffff - 1 is 4294967294 ms. Only reschedule enforces this bound; the constructors do
	  * not.
	  */
	 private static final long MAX_DUE_TIME = 0xffffffffL - 1;


    /**
     * Creates a timer that invokes the callback after dueTime milliseconds and then every period milliseconds.
     *
     * @param callback The callback to invoke.
     * @param state The object passed to the callback.
     * @param dueTime The delay before the first invocation, in milliseconds; TimerConstants.ZERO keeps the timer from starting.
     * @param period The interval between invocations, in milliseconds; zero or TimerConstants.ZERO disables periodic invocation.
     */
    public CallbackTimer(AsyncCallback2 callback, Object state, int dueTime, int period){
        initialize(callback, state, dueTime, period);
    }

    /**
     * Creates a timer that invokes the callback after dueTime milliseconds and then every period milliseconds.
     *
     * @param callback The callback to invoke.
     * @param state The object passed to the callback.
     * @param dueTime The delay before the first invocation, in milliseconds; TimerConstants.ZERO keeps the timer from starting.
     * @param period The interval between invocations, in milliseconds; zero or TimerConstants.ZERO disables periodic invocation.
     */
    public CallbackTimer(AsyncCallback2 callback, Object state, long dueTime, long period){
        initialize(callback, state, dueTime, period);
    }

    /**
     * Creates a timer using TimeSpan values for the delay and the interval.
     *
     * @param callback The callback to invoke.
     * @param state The object passed to the callback.
     * @param dueTime The delay before the first invocation.
     * @param period The interval between invocations.
     */
    public CallbackTimer(AsyncCallback2 callback, Object state, TimeSpan dueTime, TimeSpan period){
        // The TimeSpan values are truncated to whole milliseconds.
        initialize(callback, state, (long) dueTime.getTotalMilliseconds(), (long) period.getTotalMilliseconds());
    }

    /**
     * Creates a timer that is not started; the timer itself is passed to the callback.
     *
     * @param callback The callback to invoke.
     */
    public CallbackTimer(AsyncCallback2 callback){
        // The timer passes itself as the callback state. With a due time of TimerConstants.ZERO,
        // nothing is scheduled until change is called.
        initialize(callback, this, TimerConstants.ZERO, TimerConstants.ZERO);
    }

    /**
     * Negative values throw. A due time equal to TimerConstants.ZERO creates the timer but
     * schedules nothing.
     */
    private void initialize(AsyncCallback2 callback, Object state, long dueTime, long period) {

        if (callback == null) {
            throw new ArgumentNullException("callback");
        }

        if (dueTime < TimerConstants.ZERO) {
            throw new ArgumentOutOfRangeException("dueTime");
        }

        if (period < TimerConstants.ZERO) {
            throw new ArgumentOutOfRangeException("period");
        }

        this.dueTime = dueTime;
        this.period = period;
        // The daemon thread means pending callbacks do not keep the JVM alive.
        timer = new Timer(true);
        task = new CallbackTask(callback, state);
        if (this.dueTime != TimerConstants.ZERO) {
        	// A period of TimerConstants.ZERO or 0 gives a single invocation.
        	if (this.period == TimerConstants.ZERO || this.period == 0) {
        		timer.schedule(task, this.dueTime);
        	}
        	else {
        		// Timer.schedule with a period is fixed-delay, so a slow callback pushes the later
        		// runs back.
        		timer.schedule(task, this.dueTime, this.period);
        	}
        }
    }

    /**
     * Changes the start time and the interval between invocations of the callback.
     *
     * @param dueTime The delay before the callback is invoked, in milliseconds.
     * @param period The interval between invocations, in milliseconds.
     * @return true if the timer was rescheduled; false if it has been disposed.
     */
    public boolean change(int dueTime, int period) {
        return reschedule(dueTime, period);
    }

    /**
     * Changes the start time and the interval between invocations of the callback.
     *
     * @param dueTime The delay before the callback is invoked.
     * @param period The interval between invocations.
     * @return true if the timer was rescheduled; false if it has been disposed.
     */
    public boolean change(TimeSpan dueTime, TimeSpan period){
        return reschedule((long) dueTime.getTotalMilliseconds(), (long) period.getTotalMilliseconds());
    }

    /**
     * Cancels the timer and releases its task.
     */
    @Override
    public void dispose(){ 
        // Repeated calls do nothing.
        if (disposed){
            return;
        }

        disposed = true;
        // Cancelling stops future runs; a callback that is already running still finishes.
        timer.cancel();
        task = null;
        timer = null;
        dueTime = TimerConstants.ZERO;
        period = TimerConstants.ZERO;
    }

    /**
     * Changes the start time and the interval between invocations of the callback.
     *
     * @param dueTime The delay before the callback is invoked, in milliseconds.
     * @param period The interval between invocations, in milliseconds.
     * @return true if the timer was rescheduled; false if it has been disposed.
     */
    public boolean change(long dueTime, long period){
        return reschedule(dueTime, period);
    }

    private boolean reschedule(long dueTime, long period) {
        // The arguments are validated before the disposed check, so bad values throw even on a
        // disposed timer.
        if(dueTime > MAX_DUE_TIME) {
            throw new ArgumentOutOfRangeException("dueTime", "Due time too large");
        }

        if(period > MAX_DUE_TIME) {
            throw new ArgumentOutOfRangeException("period", "Period too large");
        }

        if(dueTime < TimerConstants.ZERO) {
            throw new ArgumentOutOfRangeException("dueTime");
        }

        if(period < TimerConstants.ZERO) {
            throw new ArgumentOutOfRangeException("period");
        }

        if (disposed){
            return false;
        }

        this.dueTime = dueTime;
        this.period = period;
        // A cancelled java.util.Timer cannot take new tasks, so a new Timer is created each time.
        timer.cancel();
        // The original task is never scheduled again. It stays only as the template for copies.
        task.cancel();
        timer = new Timer(true);
        if (this.dueTime != TimerConstants.ZERO) {
        	if (this.period == TimerConstants.ZERO || this.period == 0) {
        		timer.schedule(task.copy(), this.dueTime );
        	}
        	else {
        		// A TimerTask can be scheduled only once, so every reschedule uses a fresh copy.
        		timer.schedule(task.copy(), this.dueTime, this.period );
        	}
        }

        return true;
    }

    /**
     * Disposes the timer and signals the given wait handle.
     *
     * @param notifyObject WaitHandle2 object to be signaled.
     * @return always true.
     */
    public boolean signal(WaitHandle2 notifyObject){ 
        if(notifyObject == null)
            throw new ArgumentNullException("notifyObject");
        
        // Disposing first stops further callbacks before the handle is signaled. notifyObject must
        // be a ResetEvent, or the cast throws.
        dispose();
        ((ResetEvent)notifyObject).set(); 

        return true;
    }
    
    /**
     * Inner class; each instance holds the callback and the state to pass to it.
     */
    class CallbackTask extends TimerTask {
    	
    	private Object state;
    	private AsyncCallback2 callback;
    	
    	CallbackTask(AsyncCallback2 callback, Object state) {
    		this.callback = callback;
    		this.state = state;
    	}
    	
    	@Override
		public void run() {
			callback.invoke(state);
		}
    	
    	/**
    	 * This creates a new task that can be scheduled, because a scheduled or cancelled
    	 * TimerTask cannot be reused.
    	 */
    	public CallbackTask copy() {
    		return new CallbackTask(callback, state);
    	}
    	
    	/**
    	 * This returns a fresh copy without calling super.clone, so the copy's scheduling state
    	 * starts new.
    	 */
    	@Override
		public Object clone() throws CloneNotSupportedException { 
			return copy();
		}
    }
}

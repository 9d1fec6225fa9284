package com.belvovio.signature.internal.c.a.pd.internal.threading;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TimeSpan;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.NativeMemoryPointer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.security.ThreadingAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Base class for objects that threads can wait on until they are signaled.
 */
abstract public class WaitHandle2 implements Disposable {
	
	/**
	 * Monitor that guards isReady and that waitOne waits on; waitAll and waitAny also take it
	 * while reading isReady.
	 */
	protected final Object syncObj = new Object();

    /**
     * Sets whether the wait handle is ready
     */
    protected boolean isReady = false;

    /**
     * Sets up the event reset mode: if 0 the ready state is reset when waiting finishes, otherwise it has to be reset manually
     */
    protected int eventResetMode = 0;

    /**
     * A latch count of 1 means the handle is not signaled and 0 means it is; waitAll and waitAny
     * may swap in a latch shared by several handles.
     */
    private CountDownLatch latch = null;
    
    /**
     *  Returns current CountDownLatch
     */
    CountDownLatch getCountDownLatch() {
    	return latch;
	}
 
    /**
     * Sets current CountDownLatch
     */
    void setCountDownLatch(CountDownLatch latch) {
    	this.latch = latch;   
    }
    
    protected static final NativeMemoryPointer InvalidHandle = new NativeMemoryPointer(-1L);

    private NativeMemoryPointer handle;

    /**
     * Value returned by waitAny when no handle was signaled before the time-out.
     */
    public static final int WaitTimeout = 258;

    /**
     * Every handle starts unsignaled, with a latch count of 1, so waitAll and waitAny treat it as
     * not ready.
     */
    protected WaitHandle2() {
        this.latch = new CountDownLatch(1);
    }

    private boolean disposed = false; 
    /**
     * Same as dispose().
     */
    public void close() {
        dispose();
    }

    /**
     * Marks this wait handle as disposed.
     */
    @Override
	public void dispose() {
       disposed = true;
    }

    /**
     * Signals one WaitHandle2 and waits on another.
     *
     * @param toSignal  The WaitHandle to signal.
     * @param toWaitOn  The WaitHandle to wait on.
     * @return true if both operations complete successfully; otherwise, false.
     */
    public static boolean signalAndWait(WaitHandle2 toSignal, WaitHandle2 toWaitOn) {
        // -1 means wait indefinitely.
        return signalAndWait(toSignal, toWaitOn, -1, false);
    }

    /**
     * Signals one WaitHandle2 and waits on another, specifying a timeout interval.
     *
     * @param toSignal  The WaitHandle to signal.
     * @param toWaitOn  The WaitHandle to wait on.
     * @param timeout   A TimeSpan that represents the interval to wait, or TimeSpan a value that represents -1 milliseconds to wait indefinitely.
     * @return true if both operations complete successfully; otherwise, false.
     */
    public static boolean signalAndWait(WaitHandle2 toSignal, WaitHandle2 toWaitOn, TimeSpan timeout, boolean exitContext) {
        // The cast drops fractional milliseconds, so 1.9 ms becomes 1. The range is checked on the
        // long before narrowing, so values above Integer.MAX_VALUE throw instead of wrapping to a
        // negative int.
        long tm = (long)timeout.getTotalMilliseconds();

        if (-1 > tm || Integer.MAX_VALUE < tm) {
            throw new ArgumentOutOfRangeException("timeout", "Number must be either non-negative and less than or equal to Int32.MaxValue or -1.");
        }
        return signalAndWait(toSignal, toWaitOn, (int)tm, exitContext);
    }

    /**
     * Signals one WaitHandle2 and waits on another, specifying a time-out interval as a 32-bit signed integer.
     *
     * @param toSignal  The WaitHandle to signal.
     * @param toWaitOn  The WaitHandle to wait on.
     * @param millisecondsTimeout  The number of milliseconds to wait, or -1 milliseconds to wait indefinitely.
     * @return  true if both operations complete successfully; otherwise, false.
     */
    public static boolean signalAndWait(WaitHandle2 toSignal, WaitHandle2 toWaitOn, int millisecondsTimeout, boolean exitContext) {


        if (null == toSignal){
            throw new ArgumentNullException("toSignal");
        }

        if (null == toWaitOn) {
            throw new ArgumentNullException("toWaitOn");
        }

        // Only the lower bound needs checking, because an int cannot exceed Integer.MAX_VALUE.
        if (-1 > millisecondsTimeout) {
            throw new ArgumentOutOfRangeException("millisecondsTimeout", "Number must be either non-negative and less than or equal to Int32.MaxValue or -1.");
        }

        //Signal the given object
        ((ResetEvent) toSignal).set();
		
        // toSignal has already been cast to ResetEvent and set, so any other subclass throws
        // ClassCastException before the wait. The wait only starts after toSignal is signaled.
        return toWaitOn.waitOne(millisecondsTimeout, exitContext);
    }

    /**
     * Waits for all of the elements in the specified array to receive a signal.
     *
     * @param waitHandles    An array of type WaitHandle2 that contains the objects for which the current instance will wait.
     * This array cannot contain multiple references to the same object (duplicates).
     * @return  true when every element in waitHandles has received a signal; otherwise the method never returns.
     */
    public static boolean waitAll(WaitHandle2[] waitHandles) {
        // -1 means block until every handle is signaled.
        return waitAll(waitHandles, -1, true);
    }

    /**
     * Waits for all of the elements in the specified array to receive a signal, using a 32-bit signed integer to specify the time-out interval in milliseconds.
     *
     * @param waitHandles    An array of type WaitHandle2 that contains the objects for which the current instance will wait.
     * This array cannot contain multiple references to the same object (duplicates).
     * @param millisecondsTimeout   The number of milliseconds to wait, or -1 milliseconds to wait indefinitely.
     * @return  true when every element in waitHandles has received a signal; otherwise the method returns
     * false.
     */
    public static boolean waitAll(WaitHandle2[] waitHandles, int millisecondsTimeout) {
        return waitAll(waitHandles, millisecondsTimeout, true);
    }

    /**
     * Waits for all of the elements in the specified array to receive a signal, using a TimeSpan to specify the time-out interval.
     *
     * @param waitHandles    An array of type WaitHandle2 that contains the objects for which the current instance will wait.
     * This array cannot contain multiple references to the same object (duplicates).
     * @param timeout   A TimeSpan that represents the number of milliseconds to wait, or a TimeSpan that represents -1 milliseconds to wait indefinitely.
     * @return  true when every element in waitHandles has received a signal; otherwise the method returns
     * false.
     */
    public static boolean waitAll(WaitHandle2[] waitHandles, TimeSpan timeout) {
        return waitAll(waitHandles, timeout, true);
    }

    /**
     * Waits for all of the elements in the specified array to receive a signal, using a TimeSpan to specify the time-out interval.
     *
     * @param waitHandles    An array of type WaitHandle2 that contains the objects for which the current instance will wait.
     * This array cannot contain multiple references to the same object (duplicates).
     * @param timeout A TimeSpan that represents the number of milliseconds to wait, or a TimeSpan that represents -1 milliseconds to wait indefinitely.
     * @return  true when every element in waitHandles has received a signal; otherwise the method returns
     * false.
     */
    public static boolean waitAll(WaitHandle2[] waitHandles, TimeSpan timeout, boolean exitContext) {
        long tm = (long)timeout.getTotalMilliseconds();

        if (-1 > tm || Integer.MAX_VALUE < tm) {
            throw new ArgumentOutOfRangeException("timeout", "Number must be either non-negative and less than or equal to Int32.MaxValue or -1.");
        }
        return waitAll(waitHandles, (int)tm, exitContext);
    }

    /**
     * Waits for all of the elements in the specified array to receive a signal, using a 32-bit signed integer to specify the time-out interval.
     *
     * @param waitHandles A WaitHandle2 array containing the objects for which the current instance will wait.
     * This array cannot contain multiple references to the same object (duplicates).
     * @param millisecondsTimeout The number of milliseconds to wait, or -1 milliseconds to wait indefinitely.
     * @return true when every element in waitHandles has received a signal; otherwise the method returns
     * false.
     */
    public static boolean waitAll(WaitHandle2[] waitHandles, int millisecondsTimeout, boolean exitContext) {
        if(waitHandles == null) {
            throw new ArgumentNullException("waitHandles");
        }

        //Examine input array for null
        for (int i = 0; i < waitHandles.length; i++) {
            if (waitHandles[i] == null) {
                throw new ArgumentNullException("waitHandle");
            }
        }

        if (-1 > millisecondsTimeout || Integer.MAX_VALUE < millisecondsTimeout) {
            throw new ArgumentOutOfRangeException("timeout", "Number must be either non-negative and less than or equal to Int32.MaxValue or -1.");
        }

        // One latch is shared by all the handles, with one count per handle. Each handle that is
        // already signaled counts it down here. For example, 3 handles with 1 already signaled
        // start the wait at a count of 2. An empty array gives a count of 0, so the call returns
        // true at once.
        final CountDownLatch latch = new CountDownLatch(waitHandles.length);
        //Replace latch to wait all of waitHandles are ready
        for (int i = 0; i < waitHandles.length; i++) {
            // A handle that is not ready is not yet signaled. The handle gets the shared latch, so whatever later
            // counts down this handle's latch counts down the shared one.
            synchronized (waitHandles[i].syncObj) {
                if (!waitHandles[i].isReady) {
                    waitHandles[i].setCountDownLatch(latch);
                }
                else{
                    latch.countDown();
                    waitHandles[i].setCountDownLatch(latch);
                }
            }
        }
        try {
            //Waiting for end of all handlers
            if(millisecondsTimeout == -1) {
                latch.await();
            }
            else if(millisecondsTimeout == 0) {
                // A timeout of 0 only polls the current count instead of blocking.
                latch.await(1, TimeUnit.NANOSECONDS);
            }
            else {
                latch.await(millisecondsTimeout, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException ex) {
            // The interruption is rethrown as InvalidOperationException. The thread's interrupt
            // flag is not restored.
            throw new InvalidOperationException(ex.getMessage());
        }
        // Success needs every count consumed. Handles are auto-reset only on success, so after a
        // timeout the signaled handles stay signaled and keep the shared latch.
        boolean res = (latch.getCount() == 0);
        if (res) {
            for (int i = 0; i < waitHandles.length; i++) {
                waitHandles[i].autoReset();
            }
        }
        return res;
    }  
 
    /**
     * Waits for any of the elements in the specified array to receive a signal.
     *
     * @param waitHandles An array of type WaitHandle2 containing the objects for which the current instance will wait.
     * This array cannot contain multiple references to the same object (duplicates).
     * @return The array index of the object that satisfied the wait.
     */
    @ThreadingAttribute(requestType = 3, depth = 1)
    public static int waitAny(WaitHandle2[] waitHandles) {
        // -1 means wait until one handle is signaled.
        return waitAny(waitHandles, -1, true);
    }

    /**
     * Waits for any of the elements in the specified array to receive a signal, using a 32-bit signed integer to specify the time-out interval.
     *
     * @param waitHandles A WaitHandle2 array containing the objects for which the current instance will wait.
     * This array cannot contain multiple references to the same object (duplicates).
     * @param millisecondsTimeout  The number of milliseconds to wait, or -1 milliseconds to wait indefinitely.
     * @return  The array index of the object that satisfied the wait, or WaitTimeout if any object did not satisfy the
     * wait and a time interval equivalent to millisecondsTimeout has passed.
     */
    @ThreadingAttribute(requestType = 3, depth = 1)
    public static int waitAny(WaitHandle2[] waitHandles, int millisecondsTimeout) {
        return waitAny(waitHandles, millisecondsTimeout, true);
    }

    /**
     * Waits for any of the elements in the specified array to receive a signal, using a TimeSpan to specify the time-out interval.
     *
     * @param waitHandles An array of type WaitHandle2 containing the objects for which the current instance will wait.
     * This array cannot contain multiple references to the same object (duplicates).
     * @param timeout  A TimeSpan that represents the number of milliseconds to wait, or a TimeSpan that represents -1 milliseconds to wait indefinitely.
     * @return  The array index of the object that satisfied the wait, or WaitTimeout if no object did.
     */
    @ThreadingAttribute(requestType = 3, depth = 1)
    public static int waitAny(WaitHandle2[] waitHandles, TimeSpan timeout) {
        return waitAny(waitHandles, timeout, true);
    }

    /**
     * Waits for any of the elements in the specified array to receive a signal, using a TimeSpan to specify the time-out interval.
     *
     * @param waitHandles An array of type WaitHandle2 containing the objects for which the current instance will wait.
     * This array cannot contain multiple references to the same object (duplicates).
     * @param timeout  A TimeSpan that represents the number of milliseconds to wait, or a TimeSpan that represents -1 milliseconds to wait indefinitely.
     * @return  The array index of the object that satisfied the wait, or WaitTimeout if no object did.
     */
    @ThreadingAttribute(requestType = 3, depth = 1)
    public static int waitAny(WaitHandle2[] waitHandles, TimeSpan timeout, boolean exitContext) {
        long tm = (long)timeout.getTotalMilliseconds();
        // This overload narrows to int without its own range check; only the int overload rejects
        // values below -1.
        return waitAny(waitHandles, (int)tm, exitContext);
    }

    /**
     * Waits for any of the elements in the specified array to receive a signal, using a 32-bit signed integer to specify the time-out interval.
     *
     * @param waitHandles An array of type WaitHandle2 containing the objects for which the current instance will wait.
     * This array cannot contain multiple references to the same object (duplicates).
     * @param millisecondsTimeout  The number of milliseconds to wait, or -1 milliseconds to wait indefinitely.
     * @return  The array index of the object that satisfied the wait, or WaitTimeout if any object did not satisfy the
     * wait and a time interval equivalent to millisecondsTimeout has passed.
     */
    @ThreadingAttribute(requestType = 3, depth = 1)
    public static int waitAny(WaitHandle2[] waitHandles, int millisecondsTimeout, boolean exitContext) {

        if(waitHandles == null) {
            throw new ArgumentNullException("waitHandles");
        }

        //Examine input array for null
        for (int i = 0; i < waitHandles.length; i++) {
            if (waitHandles[i] == null) {
                throw new ArgumentNullException("waitHandle");
            }
        }
        if (-1 > millisecondsTimeout || Integer.MAX_VALUE < millisecondsTimeout) {
            throw new ArgumentOutOfRangeException("timeout", "Number must be either non-negative and less than or equal to Int32.MaxValue or -1.");
        }

        // A single-count latch is shared by all handles, so the first handle to signal ends the
        // wait.
        final CountDownLatch latch = new CountDownLatch(1);
        //Try to check waitHandles  aren't ready. if not - replace countDownLatch and go to waiting ending
        for (int i = 0; i < waitHandles.length; i++) {
            // A handle that is already signaled wins immediately. The lowest such index is
            // returned and that handle is auto-reset.
            synchronized (waitHandles[i].syncObj) {
                if (waitHandles[i].isReady) {
                    waitHandles[i].autoReset();
                    return i;
                }
                waitHandles[i].setCountDownLatch(latch);
            }
        }

        try {
            //Waiting for end of any handlers
            if( millisecondsTimeout == -1) {
                latch.await();
            }
            else if(millisecondsTimeout == 0) {
                // A timeout of 0 only polls instead of blocking.
                latch.await(1, TimeUnit.NANOSECONDS);
            }
            else {
                latch.await(millisecondsTimeout, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException ex) {
            throw new InvalidOperationException(ex.getMessage());
        }
        
        //Check result and return according result
        int waitResult = WaitTimeout;
        for (int i = 0; i < waitHandles.length; i++) {
            synchronized (waitHandles[i].syncObj){
                if (waitHandles[i].isReady) {
                    waitHandles[i].autoReset();
                    return i;
                }
            }
        }
        return waitResult;
    }

    /**
     * Blocks the current thread until the current WaitHandle2 receives a signal.
     *
     * @return true if the current instance receives a signal; otherwise, false.
     */
    public boolean waitOne() {
        return waitOne(-1, false);
    }

    /**
     * Blocks the current thread until the current instance receives a signal, using a 32-bit signed integer to specify the time interval in milliseconds.
     *
     * @param millisecondsTimeout  The number of milliseconds to wait, or -1 milliseconds to wait indefinitely.
     * @return  true if the current instance receives a signal; otherwise, false.
     */
    public boolean waitOne(int millisecondsTimeout) {
        return waitOne(millisecondsTimeout, false);
    }

    /**
     * Blocks the current thread until the current instance receives a signal, using a TimeSpan to measure the time interval.
     *
     * @param timeout  A TimeSpan that represents the number of milliseconds to wait, or a TimeSpan that represents -1 milliseconds to wait indefinitely.
     * @return  true if the current instance receives a signal; otherwise, false.
     */
    public boolean waitOne(TimeSpan timeout) {
        return waitOne(timeout, false);
    }

    /**
     * Blocks the current thread until the current instance receives a signal, using a TimeSpan to measure the time interval.
     *
     * @param timeout  A TimeSpan that represents the number of milliseconds to wait, or a TimeSpan that represents -1 milliseconds to wait indefinitely.
     * @return  true if the current instance receives a signal; otherwise, false.
     */
    public boolean waitOne(TimeSpan timeout, boolean exitContext) {
        long tm = (long)timeout.getTotalMilliseconds();
        if (-1 > tm || Integer.MAX_VALUE < tm) {
            throw new ArgumentOutOfRangeException("timeout", "Number must be either non-negative and less than or equal to Int32.MaxValue or -1.");
        }
        return waitOne((int)tm, exitContext);
    }

    /**
     * Blocks the current thread until the current instance receives a signal, using a 32-bit signed integer to specify the time interval.
     *
     * @param millisecondsTimeout The number of milliseconds to wait, or -1 milliseconds to wait indefinitely.
     * @return true if the current instance receives a signal; otherwise, false.
     */
    public boolean waitOne(int millisecondsTimeout, boolean exitContext) {
        // Only values below -1 are rejected; any int from 0 upward is accepted.
        if (millisecondsTimeout < -1) {
            throw new ArgumentOutOfRangeException("timeout");
        }

        // The check of isReady and the wait both happen under syncObj. Object.wait releases this
        // monitor while it blocks.
        synchronized (syncObj) {
            //If there are no free handlers
            if (!isReady) {
                try {
                    if (millisecondsTimeout == -1) {
                        while (!isReady) {
                            syncObj.wait();
                        }
                        autoReset();
                        return true;
                    }
                    else {

                        // 0 becomes 1 ms because Object.wait(0) would wait forever.
                        syncObj.wait(millisecondsTimeout == 0 ? 1 : millisecondsTimeout);
                        // The result is taken from isReady after waking, so a timeout without a
                        // signal yields false. It is read before autoReset clears the flag.
                        boolean returnStatus = isReady;
                        autoReset();
                        return returnStatus;
                    }
                } catch (InterruptedException e) {
                    // Interruption surfaces as ThreadInterruptedException2 rather than
                    // InterruptedException.
                    throw new ThreadInterruptedException2(e.getMessage());
                }
            }
            else {
                //Auto Reset
                autoReset();
                return true;
            }
        }
    }

    /**
     * Sets ready state to initial false for auto reset modes
     */
    private void autoReset() {
        // Only auto-reset mode (eventResetMode 0) clears the ready state. A fresh latch of count 1
        // makes waitAll and waitAny see the handle as unsignaled again. In manual mode the handle
        // stays signaled for every later waiter.
        synchronized (syncObj) {
            if (this.eventResetMode == 0 && this.isReady) {
                this.isReady = false;
                this.setCountDownLatch(new CountDownLatch(1));
            }
        }
    }

}

/*
 * Wraps a java.lang.Thread and keeps its own bit-flag threadState beside it, changing the flags as
 * start, join, sleep, suspend, resume, abort and interrupt act on the Java thread. The public
 * constructors wrap the handler they are given and build an unstarted thread in the caller's
 * thread group. getCurrent instead wraps Thread.currentThread once per thread and caches it in a
 * ThreadLocal. A per-thread ExecutionContext backs the compressed-stack accessors that
 * CompressedStack uses. getThreadState reconciles the stored flags with whether the Java thread is
 * alive.
 */
package com.belvovio.signature.internal.c.a.b.internal.threading;

import com.belvovio.signature.internal.c.a.b.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.CultureContext;
import com.belvovio.signature.internal.arrayutil.EncoderParamKey;
import com.belvovio.signature.internal.arrayutil.Handle;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ThreadStatic;
import com.belvovio.signature.internal.arrayutil.TimeSpan;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ThreadAbortException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ThreadInterruptedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ThreadStateException;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.BarcodeSecurityException;
import com.belvovio.signature.internal.interop.ArrayArg;
import com.belvovio.signature.internal.interop.Copier2;
import com.belvovio.signature.internal.c.a.b.internal.runtime.ReliabilityContract;
import com.belvovio.signature.internal.c.a.b.internal.runtime.ReliableBase;

import java.util.Locale;

public final class ManagedThread extends ReliableBase implements Copier2
{
    // / <summary>Holds a reference to the underlying thread instance.</summary>
    private Thread thread;
    /**
     * Both cultures are filled in lazily by their getters. The UI culture is also rebuilt whenever
     * it no longer matches CultureContext's culture.
     */
    private CultureHelper currentUICulture;
    private CultureHelper currentCulture;
    /**
     * setLegacyState keeps this between 0 and 2, and 2 is the starting value.
     */
    private int legacyState = 2;
    // / <summary>Used to determine whether the name can be set.</summary>
    private boolean nameSet = false;
    // / <summary>Holds a reference to the instances name.</summary>
    private String name;
    // / <summary>Holds the actual state of the thread object.</summary>
    // Flags: 0 running, 2 suspend requested, 4 background, 8 unstarted, 16 stopped or interrupted,
    // 32 wait/sleep/join, 64 suspended, 128 abort requested, 256 aborted.
    private int threadState = 8;
    // / <summary>Synchronization object for this thread.</summary>
    private final Object syncRoot = new Object();
    /**
     * The value given to an object handler when its thread runs. startWith sets it before starting
     * the thread.
     */
    private Object parameter = null;
    /**
     * Set when abort or abortWithState finds the thread not alive. After that, start throws and
     * startWith returns without starting the thread.
     */
    private boolean aborted = false;

    // / <summary>Seed for name creation.</summary>
    private static int threadCount = 0;

    /**
     * Holds one wrapper per Java thread, created the first time getCurrent is called on that
     * thread.
     */
    @ThreadStatic
    private static final ThreadLocal<ManagedThread> currentThread = new ThreadLocal<ManagedThread>();
    /**
     * Looked up by the calling thread, so every ManagedThread instance queried from the same
     * thread returns the same ExecutionContext, whichever thread the instance wraps.
     */
    @ThreadStatic
    private static final ThreadLocal<ExecutionContext> currentContext = new ThreadLocal<ExecutionContext>();

    // / <summary>Holds a user-defined state object containing data for the
    // thread to use.</summary>
    private Object data;
    /**
     * Kept so that startWith can tell an action handler from an object handler.
     */
    private AsyncBase threadStart;

    /**
     * Used only by getCurrent to wrap a thread that already exists. threadStart stays null and
     * threadState keeps its starting value of 8.
     */
    private ManagedThread(Thread cThread)
    {
        thread = cThread;
        name = thread.getName();
    }

    /**
     * The handler is wrapped in a forwarding AsyncActionHandler, and the wrapper becomes both
     * threadStart and the thread's body. The thread is created but not started, and nextThreadName
     * gives it its name.
     */
    public ManagedThread(final AsyncActionHandler start)
    {
        if(start == null)
            throw new ArgumentNullException2("Null ThreadStart");

        AsyncActionHandler wrapper = new AsyncActionHandler(){
            @Override
            public void execute()
            {
                start.execute();
            }};

        threadStart = wrapper;
        thread = (createThread(wrapper));
    }

    /**
     * Same as the previous constructor, except that maxStackSize goes to the Thread constructor,
     * which the JVM may treat only as a hint.
     */
    public ManagedThread(final AsyncActionHandler start, int maxStackSize)
    {
        if(start == null)
            throw new ArgumentNullException2("start");

        AsyncActionHandler wrapper = new AsyncActionHandler(){
            @Override
            public void execute()
            {
                start.execute();
            }};

        threadStart = wrapper;
        thread = (createThreadSized(wrapper, maxStackSize));
    }

    /**
     * The thread's body calls start with the parameter field as it stands when the thread begins
     * running, so startWith must store the value before starting.
     */
    public ManagedThread(final AsyncObjectHandler start)
    {
        if(start == null)
            throw new ArgumentNullException2("start");
        AsyncObjectHandler wrapper = new AsyncObjectHandler(){
            @Override
            public void execute(Object state)
            {
                start.execute(state);
            }};

        threadStart = wrapper;
        thread = (createParameterizedThread(wrapper));
    }

    public ManagedThread(final AsyncObjectHandler start, int maxStackSize)
    {
        if(start == null)
            throw new ArgumentNullException2("start");

        AsyncObjectHandler wrapper = new AsyncObjectHandler(){
            @Override
            public void execute(Object state)
            {
                start.execute(state);
            }};

        threadStart = wrapper;
        thread = (createParameterizedThreadSized(wrapper, maxStackSize));
    }

    /**
     * The thread joins the caller's thread group.
     */
    private Thread createThread(final AsyncActionHandler start)
    {
        return new Thread(currentGroup(), new Runnable(){
            public void run()
            {
                start.execute();
            }
        }, nextThreadName());
    }

    /**
     * On its first call on a thread, this creates and caches a wrapper. Later calls on that thread
     * return the same instance.
     */
    public static ManagedThread getCurrent()
    {
        ManagedThread ret = currentThread.get();
        if (ret == null)
        {
            ret = new ManagedThread(Thread.currentThread());
            currentThread.set(ret);
        }
        return ret;
    }

    private Thread createParameterizedThread(final AsyncObjectHandler start)
    {
        // parameter is read when run executes, not when the thread is built. If the thread is
        // started with start rather than startWith, parameter is null.
        return new Thread(currentGroup(), new Runnable(){
            public void run()
            {
                start.execute(parameter);
            }
        }, nextThreadName());
    }

    private Thread createParameterizedThreadSized(final AsyncObjectHandler start,int maxStackSize)
    {
        return new Thread(currentGroup(), new Runnable(){
            public void run()
            {
                start.execute(parameter);
            }
        }, nextThreadName(), maxStackSize);
    }


    private Thread createThreadSized(final AsyncActionHandler start, int maxStackSize)
    {
        return new Thread(currentGroup(), new Runnable(){
            public void run()
            {
                start.execute();
            }
        }, nextThreadName(), maxStackSize);
    }

    private ThreadGroup currentGroup()
    {
        return Thread.currentThread().getThreadGroup();
    }

    // / <summary>Generates the next thread name.</summary>
    private String nextThreadName()
    {
        synchronized (syncRoot) {
            threadCount++;
        }
        // Formats the current thread group's string form and the counter as {0}_{1}. For example,
        // the third name built gives the group text followed by _3.
        return StringHelper.format("{0}_{1}", currentGroup(), threadCount);
    }

    /**
     * Sets the abort-requested bit 128 first, then checks access. A live thread that is not
     * suspended is stopped, its state becomes 256 and ThreadAbortException is thrown to the
     * caller. A live suspended thread (bit 64) causes ThreadStateException and keeps bit 128. A
     * thread that is not alive is only marked aborted, which later blocks start.
     */
    public void abort()
    {
        try
        {
            threadState = threadState | 0x80;
            thread.checkAccess();
            if (thread.isAlive())
            {
                if ((threadState & 0x40) == 64)
                    throw new ThreadStateException();

                thread.stop();

                threadState = 256;
                throw new ThreadAbortException();
            }
            else
                aborted = true;
        }
        catch (SecurityException ex)
        {
            // A SecurityException from checkAccess or stop is rethrown as BarcodeSecurityException
            // with the same message.
            throw new BarcodeSecurityException(ex.getMessage());
        }
    }

    /**
     * Stores o as the thread's data, then aborts. Unlike abort, a thread that is not alive is
     * marked aborted and still goes on to stop and throw ThreadAbortException.
     */
    public void abortWithState(Object o)
    {
        setData(o);

        try
        {
            threadState = threadState | 0x80;
            thread.checkAccess();
            if (!thread.isAlive())
                aborted = true;

            if ((threadState & 0x40) == 64)
                throw new ThreadStateException();

            thread.stop();

            threadState = 256;
            throw new ThreadAbortException();
        }
        catch (SecurityException ex)
        {
            throw new BarcodeSecurityException(ex.getMessage());
        }
    }

    public Object getData()
    {
        return data;
    }

    public void setData(Object value)
    {
        data = value;
    }
    @Override
    public void finalize() throws Throwable
    {
        super.finalize();
    }

    public void interrupt()
    {
        try
        {
            // Replaces every flag with 16 instead of adding that bit.
            threadState = 16;
            thread.interrupt();
        }
        catch (SecurityException ex)
        {
            throw new BarcodeSecurityException(ex.getMessage());
        }
    }

    /**
     * Sets the wait bit 32 and leaves it set after join returns. An InterruptedException becomes
     * ThreadInterruptedException2.
     */
    public void join()
    {
        try
        {
            threadState |= 0x20;
            thread.join();
        }
        catch (InterruptedException e)
        {
            throw new ThreadInterruptedException2();
        }
    }

    /**
     * A timeout of -1 means wait forever and becomes Java's join(0). A timeout of 0 becomes 1 ms
     * so that it does not turn into an unbounded wait. Values below -1 are rejected. The method
     * returns whether the thread has ended, so joinMillis(500) on a thread that finishes after 200
     * ms returns true.
     */
    public boolean joinMillis(int millisecondsTimeout)
    {
        if (millisecondsTimeout < -1)
            throw new ArgumentOutOfRangeException2("timeout");

        try
        {
            if (millisecondsTimeout == -1)
                millisecondsTimeout = 0;
            else if (millisecondsTimeout == 0)
                millisecondsTimeout = 1;

            threadState |= 0x20;
            thread.join(millisecondsTimeout);
        }
        catch (InterruptedException e)
        {
            throw new ThreadInterruptedException2();
        }
        return !thread.isAlive();
    }

    public boolean joinTimeSpan(TimeSpan timeout)
    {
        // The cast drops fractional milliseconds. Negative values are rejected, so the infinite
        // wait that joinMillis offers for -1 cannot be reached here.
        long lTimeout = (long)timeout.getTotalMilliseconds();
        if (lTimeout < 0 || lTimeout > Integer.MAX_VALUE)
            throw new ArgumentOutOfRangeException2("timeout", "timeout out of range");

        return joinMillis((int)lTimeout);
    }

    @Deprecated
    public void resume()
    {
        try
        {
            // Needs a live thread with the suspended bit 64 set. After resuming, XOR clears that
            // bit only if the thread is still alive.
            if (!thread.isAlive() || (threadState & 0x40) != 64)
                throw new ThreadStateException(
                        "The thread has not been started, is dead, or is not in the suspended state.");

            thread.resume();
            if (thread.isAlive())
                threadState = threadState ^ 0x40;
        }
        catch (SecurityException ex)
        {
            throw new BarcodeSecurityException(ex.getMessage());
        }
    }

    /**
     * Acts on the calling thread's wrapper. A timeout of -1 sleeps for Long.MAX_VALUE ms, which
     * stands for an indefinite sleep. The wait bit 32 is set before sleeping and toggled off by
     * XOR afterwards, so it stays set if the sleep is interrupted.
     */
    public static void sleep(int millisecondsTimeout)
    {
        if (millisecondsTimeout < -1)
            throw new ArgumentOutOfRangeException2("timeout");
        try
        {
            getCurrent().threadState |= 0x20;
            if (millisecondsTimeout == -1)
                Thread.sleep(Long.MAX_VALUE);
            else
                Thread.sleep(millisecondsTimeout);

            getCurrent().threadState = getCurrent().threadState ^ 0x20;
        }
        catch (SecurityException ex)
        {
            throw new BarcodeSecurityException(ex.getMessage());
        }
        catch (InterruptedException ex)
        {
            throw new ThreadInterruptedException2(ex.getMessage());
        }
    }

    public static void sleepTimeSpan(TimeSpan timeout)
    {
        try
        {
            // Fractional milliseconds are dropped, and a zero timeout goes straight to
            // Thread.sleep(0).
            long lTimeout = (long)timeout.getTotalMilliseconds();
            if (lTimeout < 0 || lTimeout > Integer.MAX_VALUE)
                throw new ArgumentOutOfRangeException2("timeout", "timeout out of range");

            getCurrent().threadState |= 0x20;
            Thread.sleep((long)lTimeout);
            getCurrent().threadState = getCurrent().threadState ^ 0x20;
        }
        catch (SecurityException ex)
        {
            throw new BarcodeSecurityException(ex.getMessage());
        }
        catch (InterruptedException ex)
        {
            throw new ThreadInterruptedException2(ex.getMessage());
        }
    }

    /**
     * Refuses an aborted or already running thread. A finished thread is not alive, so
     * Thread.start is reached and its IllegalThreadStateException becomes ThreadStateException.
     * After a successful start, threadState becomes 0, which also clears the background bit 4
     * while the daemon setting stays as it was.
     */
    public void start()
    {
        try
        {
            if (aborted)
                throw new ThreadStateException("Thread was aborted");

            if (thread.isAlive())
                throw new ThreadStateException();

            thread.checkAccess();
            thread.start();
            threadState = 0;
        }
        catch (IllegalThreadStateException ex)
        {
            throw new ThreadStateException(ex.getMessage());
        }
    }

    /**
     * Rejected when the wrapper is an action handler, because that handler takes no parameter. The
     * parameter is stored before the start checks. If the instance is aborted, the call returns
     * without starting or throwing.
     */
    public void startWith(Object parameter)
    {
        if (threadStart instanceof AsyncActionHandler)
            throw new InvalidOperationException2(
                    "The thread was created with a ThreadStart delegate that does not accept a parameter.");

        this.parameter = parameter;

        try
        {
            if (!aborted)
            {
                if (thread.isAlive())
                    throw new ThreadStateException();

                thread.checkAccess();
                thread.start();
                threadState = 0;
            }
        }
        catch (IllegalThreadStateException ex)
        {
            throw new ThreadStateException(ex.getMessage());
        }
    }

    @Deprecated
    public void suspend()
    {
        try
        {
            // The state is 2 while the suspend is pending and 64 once Thread.suspend returns. Both
            // assignments replace all other flags.
            threadState = 2;
            thread.suspend();
            threadState = 64;
        }
        catch (SecurityException ex)
        {
            throw new BarcodeSecurityException(ex.getMessage());
        }
    }

    public void setCurrentUICulture(CultureHelper value)
    {
        if (value == null)
            throw new ArgumentNullException2("value");

        currentUICulture = value;
        // Also changes the JVM-wide default Locale, which affects every thread.
        Locale.setDefault(CultureHelper.toLocale(value));
    }

    public CultureHelper getCurrentUICulture()
    {
        // The cached value is replaced whenever its Locale differs from CultureContext's culture.
        if (currentUICulture == null || !ObjectTypes.areEqual(CultureHelper.toLocale(currentUICulture), CultureContext.getCulture()))
            currentUICulture = CultureHelper.fromLocale(CultureContext.getCulture());
        return currentUICulture;
    }

    public void setCurrentCulture(CultureHelper value)
    {
        if (value == null)
            throw new ArgumentNullException2("value");

        currentCulture = value;
    }

    public CultureHelper getCurrentCulture()
    {
        // Defaults lazily to CultureHelper.getDefaultCulture and then keeps that value until
        // setCurrentCulture is called.
        if (currentCulture == null)
        {
            currentCulture = CultureHelper.getDefaultCulture();
        }
        return currentCulture;
    }

    @ReliabilityContract(consistency = 3, cer = 1)
    public ExecutionContext getThreadContext()
    {
        ExecutionContext ret = currentContext.get();
        if (ret == null)
        {
            ret = new ExecutionContext();
            currentContext.set(ret);
        }
        return ret;
    }

    @Deprecated
    public CompressedStack getCompressedStack()
    {
        CompressedStack cs = getThreadContext().getSlots().getCompressedStack();
        // A missing or empty stack reads as null. Otherwise the caller gets cs.copy(), a new
        // CompressedStack built from the stored one.
        return ((cs == null) || cs.isEmpty()) ? null : cs.copy();
    }

    @Deprecated
    public void setCompressedStack(CompressedStack value)
    {
        getThreadContext().getSlots().setCompressedStack(value);
    }

    @Deprecated
    public int getLegacyState()
    {
        return legacyState;
    }

    @Deprecated
    public void setLegacyState(int value)
    {
        // Accepts only 0, 1 or 2. Any other value throws ArgumentException2 and leaves the old
        // value in place.
        if ((value >= 0) && (value <= 2))
        {
            legacyState = value;
            return;
        }
        throw new ArgumentException2("value");
    }

    public boolean isAlive()
    {
        // A thread that is still running but has been interrupted reports false.
        return (thread.isAlive() && !thread.isInterrupted());
    }

    public boolean isBackground()
    {
        // Throws when getThreadState reports the stopped bit 16, for example for a finished
        // thread. Otherwise it reads the Java daemon flag.
        int state = getThreadState();
        if ((state & 16) != 16)
        {
            return thread.isDaemon();
        }
        throw new ThreadStateException();
    }

    public void setBackground(boolean value)
    {
        try
        {
            // Java rejects setDaemon on a started thread with IllegalThreadStateException, which
            // is mapped to ThreadStateException, and the flags change only after setDaemon
            // succeeds. When clearing, the XOR runs only if bit 4 is set, so an unset bit is never
            // switched on.
            thread.setDaemon(value);
            if (value)
            {
                threadState |= 4;
            }
            else
            {
                if ((threadState & 4) == 4)
                {
                    threadState = threadState ^ 4;
                }
            }
        }
        catch (SecurityException ex)
        {
            throw new BarcodeSecurityException(ex.getMessage());
        }
        catch (IllegalThreadStateException ex)
        {
            throw new ThreadStateException(ex.getMessage());
        }
    }

    public boolean isThreadPoolThread()
    {
        return false;
    }

    public long getManagedThreadId()
    {
        return thread.getId();
    }

    public String getName()
    {
        return name;
    }

    public void setName(String value)
    {
        // Only the first call succeeds, even when that call passed null. A null name is stored
        // here but not given to the Java thread, which keeps its old name.
        if (nameSet)
        {
            throw new InvalidOperationException2("This property has already been set and cannot be modified.");
        }
        if (value != null)
        {
            thread.setName(value);
        }
        name = value;
        nameSet = true;
    }

    public int getPriorityLevel()
    {
        // Maps Java priorities 1 to 10 onto five levels: 1-2 become 0, 3-4 become 1, 5-6 become 2,
        // 7-8 become 3, and 9-10 become 4.
        switch (thread.getPriority())
        {
            case 1:
            case 2:
            {
                return 0;
            }
            case 3:
            case 4:
            {
                return 1;
            }
            case 7:
            case 8:
            {
                return 3;
            }
            case 9:
            case 10:
            {
                return 4;
            }
            default:
            {
                return 2;
            }
        }
    }

    public void setPriorityLevel(int value)
    {
        // Converts with value*2+2, so level 0 gives Java priority 2 and level 4 gives 10.
        // getPriorityLevel maps each of these back to the same level.
        if (value >= 0 && value <= 4)
            thread.setPriority(value * 2 + 2);
        else
        {
            throw new ArgumentException2("value");
        }
    }

    public int getThreadState()
    {
        // A thread that is not alive reports 16 if it is interrupted or if the unstarted bit 8 is
        // clear, meaning it has started and ended. A thread that has never started keeps its
        // stored flags, for example 8.
        if (!thread.isAlive())
        {
            if(thread.isInterrupted())
                return 16;
            if((threadState & 8) != 8)
                return 16;
        }

        return threadState;
    }

    /**
     * The Copier2 members have empty bodies, so calling them has no effect.
     */
    public void copyArray(@ArrayArg EncoderParamKey[] keys, Handle source, long offset, long length, Handle target)
    {

    }

    public void copyBlock(long offset, long length, Handle target)
    {

    }

    public void copyRegion(long offset, @ArrayArg EncoderParamKey[] keys, long length, short flags, Handle first, Handle second, Handle third, Handle fourth)
    {

    }

    public void release(long[] values)
    {

    }
}

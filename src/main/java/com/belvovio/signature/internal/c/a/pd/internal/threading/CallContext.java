/*
 * Wraps a java.lang.Thread behind a weak reference and adds its own int bit set of thread states,
 * culture settings, a start parameter and a per-thread execution context. The public constructors
 * wrap the given start delegate and create, but do not start, a thread in the caller's thread
 * group. current() instead builds a context around the already running thread and caches it in a
 * ThreadLocal. Callers start the thread with start() or start(Object), then drive it with join,
 * interrupt, suspend/resume and abort, and each of these updates threadState alongside the real
 * thread. Once the weak reference is cleared, methods that need the thread throw, return early or
 * return a default.
 */
package com.belvovio.signature.internal.c.a.pd.internal.threading;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.SecurityException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ThreadSafe;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TimeSpan;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ContentDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.NativeMemoryPointer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.ColorSpaceBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.ContextSettings;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.interop.In;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.interop.Dispatch;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.Action;

import java.lang.ref.WeakReference;
import java.util.Locale;

public final class CallContext extends ColorSpaceBlock implements Dispatch {
    /**
     * Weak, so the wrapped thread can be collected; once get() returns null, most methods treat
     * the thread as gone.
     */
    private WeakReference<Thread> threadRef;
    /**
     * Strong reference that keeps a thread built by CallContext(Invokable) reachable through the
     * weak reference until start() drops it.
     */
    private Thread unstartedThread;
    private CultureInfo2 culture;
    private CultureInfo2 uiCulture;
    /**
     * setApartmentState only accepts 0 to 2, so this field always stays in that range.
     */
    private int apartmentState = 2;
    /**
     * Makes setName a one-shot operation, even when the name given is null.
     */
    private boolean nameSet = false;
    private String name;
    // bit flags describing the state of the thread
    private int threadState = 8;
    private final Object syncRoot = new Object();

    /**
     * Argument handed to a ParameterizedInvokable when its thread runs. start(Object) assigns it
     * before starting the thread, so run() sees the value; it stays null after start().
     */
    private Object parameter = null;
    /**
     * Set by abort when the thread is dead or collected; start() then refuses to run the thread.
     */
    private boolean terminated = false;

    /**
     * Static, so every CallContext draws numbers from one sequence for its generated thread names.
     */
    private static int threadCounter = 0;

    /**
     * Holds one CallContext per calling thread, created lazily by current().
     */
    @ThreadSafe
    private final static ThreadLocal<CallContext> current = new ThreadLocal<CallContext>();

    /**
     * Keyed by the thread that calls getExecutionContext, not by the thread this context wraps.
     */
    @ThreadSafe
    private final static ThreadLocal<ExecutionContext> executionContext = new ThreadLocal<ExecutionContext>();

    /**
     * Used only by current() to adopt a thread that is already running. There is no start action,
     * and the thread's existing name is copied.
     */
    private CallContext(Thread thread) {
        threadRef = new WeakReference<Thread>(thread);
        name = thread.getName();
    }

    /**
     * Wraps start in a fresh Invokable so that startAction is an Invokable. start(Object) relies
     * on this to reject a parameter. A null start throws before any thread is created.
     */
    public CallContext(final Invokable start) {
        super();
        if (start == null) {
            throw new ArgumentNullException("Null ThreadStart");
        }

        final Invokable wrapper = new Invokable() {
            @Override
            public final void invoke() {
                start.invoke();
            }
        };

        startAction = wrapper;

        unstartedThread = createThread(wrapper);
        threadRef = new WeakReference<Thread>(unstartedThread);
    }

    /**
     * Same as the single-argument form, but passes maxStackSize to the Thread constructor, where
     * Java treats it only as a hint.
     */
    public CallContext(final Invokable start, int maxStackSize) {
        super();
        if (start == null) {
            throw new ArgumentNullException("start");
        }

        final Invokable wrapper = new Invokable() {
            @Override
            public final void invoke() {
                start.invoke();
            }
        };

        startAction = wrapper;

        threadRef = new WeakReference<Thread>(createThread(wrapper, maxStackSize));
    }

    /**
     * The thread later calls start.invoke(parameter), so the delegate receives whatever
     * start(Object) stored, or null if start() was used.
     */
    public CallContext(final ParameterizedInvokable start) {
        super();
        if (start == null) {
            throw new ArgumentNullException("start");
        }

        final ParameterizedInvokable wrapper = new ParameterizedInvokable() {
            @Override
            public final void invoke(Object state) {
                start.invoke(state);
            }
        };

        startAction = wrapper;

        threadRef = new WeakReference<Thread>(createThread(wrapper));
    }

    public CallContext(final ParameterizedInvokable start, int maxStackSize) {
        super();
        if (start == null) {
            throw new ArgumentNullException("start");
        }

        final ParameterizedInvokable wrapper = new ParameterizedInvokable() {
            @Override
            public final void invoke(Object state) {
                start.invoke(state);
            }
        };

        startAction = wrapper;

        threadRef = new WeakReference<Thread>(createThread(wrapper, maxStackSize));
    }

    /**
     * Names the thread from nextThreadName and puts it in the creating thread's group.
     */
    private Thread createThread(final Invokable start) {
        return new Thread(threadGroup(), new Runnable() {
            @Override
            public void run() {
                start.invoke();
            }
        }, nextThreadName());
    }

    /**
     * The first call on a thread creates and caches a context, and later calls on that thread
     * return the same object. A thread launched through a public constructor gets its own new
     * context here, not the one that created it.
     */
    public static CallContext current() {
        CallContext context = current.get();
        if (context == null) {
            context = new CallContext(Thread.currentThread());
            current.set(context);
        }

        return context;
    }

    private Thread createThread(final ParameterizedInvokable start) {
        return new Thread(threadGroup(), new Runnable() {
            @Override
            public void run() {
                start.invoke(parameter);
            }
        }, nextThreadName());
    }

    private Thread createThread(final ParameterizedInvokable start, int maxStackSize) {
        return new Thread(threadGroup(), new Runnable() {
            @Override
            public void run() {
                start.invoke(parameter);
            }
        }, nextThreadName(), maxStackSize);
    }

    private Thread createThread(final Invokable start, int maxStackSize) {
        return new Thread(threadGroup(), new Runnable() {
            @Override
            public void run() {
                start.invoke();
            }
        }, nextThreadName(), maxStackSize);
    }

    private ThreadGroup threadGroup() {
        return Thread.currentThread().getThreadGroup();
    }

    /**
     * The counter is incremented under syncRoot, then read to build the name. With the group's
     * toString as {0}, the third name ever built ends in "_3".
     */
    private String nextThreadName() {
        synchronized (syncRoot) {
            ++threadCounter;
        }

        return StringUtils.format("{0}_{1}", threadGroup(), threadCounter);
    }

    /**
     * Marks bit 0x80 first. A collected thread sets the state to 256 and returns. A dead thread
     * sets terminated so a later start() fails. A thread marked suspended (0x40) throws
     * ThreadStateException. Otherwise the thread is stopped, the state becomes 256, and PdfVisitor
     * is thrown, so aborting a live thread never returns normally. SecurityException from
     * checkAccess is rethrown as the library's SecurityException.
     */
    public void abort() {
        try {
            threadState |= 0x80;

            Thread thread = threadRef.get();
            if (thread == null) {
                threadState = 256;
                return;
            }
            thread.checkAccess();

            if (!thread.isAlive()) {
                terminated = true;
                return;
            }

            if ((threadState & 0x40) == 64) {
                throw new ThreadStateException();
            }

            thread.stop();

            threadState = 256;

            throw new PdfVisitor();
        } catch (java.lang.SecurityException exc) {
            throw new SecurityException(exc.getMessage());
        }
    }

    /**
     * Stores stateInfo for getState before anything else. Unlike abort(), a dead thread only sets
     * terminated and still goes on to the suspended check, stop() and the PdfVisitor throw. A
     * collected thread sets both the 256 state and terminated.
     */
    public void abort(Object stateInfo) {
        setState(stateInfo);
        try {
            threadState |= 0x80;

            Thread thread = threadRef.get();

            if (thread != null) {
                thread.checkAccess();

                if (!thread.isAlive()) {
                    terminated = true;
                }

                if ((threadState & 0x40) == 64) {
                    throw new ThreadStateException();
                }

                thread.stop();

                threadState = 256;

                throw new PdfVisitor();
            } else {
                threadState = 256;
                terminated = true;
            }
        } catch (java.lang.SecurityException exc) {
            throw new SecurityException(exc.getMessage());
        }
    }

    /**
     * Value recorded by abort(Object) and returned by getState.
     */
    private Object state;

    public Object getState() {
        return state;
    }

    public void setState(Object state) {
        this.state = state;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Overwrites threadState with 16, discarding every other bit, before the interrupt. isAlive
     * then reports false while Java's interrupt flag stays set.
     */
    public void interrupt() {
        try {
            threadState = 16;

            Thread thread = threadRef.get();
            if (thread == null) {
                threadState = 16;
                return;
            }

            thread.interrupt();
        } catch (java.lang.SecurityException exc) {
            throw new SecurityException(exc.getMessage());
        }
    }

    /**
     * Sets the 0x20 bit while waiting. A collected thread counts as already finished, and an
     * InterruptedException becomes ThreadInterruptedException2.
     */
    public void join() {
        try {
            threadState |= 0x20;
            Thread thread = threadRef.get();
            if (thread == null) {
                return;
            }

            thread.join();
        } catch (InterruptedException e) {
            throw new ThreadInterruptedException2();
        }
    }

    /**
     * Timeouts below -1 are rejected. -1 becomes Java's join(0), which waits without limit. 0
     * becomes 1 ms, because join(0) would also wait forever. join(0) on a running thread therefore
     * waits about 1 ms and returns false. The result is true once the thread has ended.
     */
    public boolean join(int timeout) {
        if (timeout < -1) {
            throw new ArgumentOutOfRangeException("timeout");
        }

        threadState |= 0x20;

        Thread thread = threadRef.get();
        if (thread == null) {
            return true;
        }

        try {
            if (timeout == -1) {
                timeout = 0;
            } else if (timeout == 0) {
                timeout = 1;
            }
            thread.join(timeout);
        } catch (InterruptedException e) {
            throw new ThreadInterruptedException2();
        }

        return !thread.isAlive();
    }

    /**
     * The milliseconds are truncated by the long cast, so 1.9 ms becomes 1, and values outside 0
     * to Integer.MAX_VALUE throw. A result of 0 goes straight to Java's join(0), which waits until
     * the thread ends.
     */
    public boolean join(TimeSpan timeout) {
        long millis = (long) timeout.getTotalMilliseconds();
        if (0 <= millis && millis <= Integer.MAX_VALUE) {
            threadState |= 0x20;

            Thread thread = threadRef.get();
            if (thread == null) {
                return true;
            }

            try {
                thread.join(millis);
            } catch (InterruptedException e) {
                throw new ThreadInterruptedException2();
            }
            return !thread.isAlive();
        } else {
            throw new ArgumentOutOfRangeException("timeout", "timeout out of range");
        }
    }

    /**
     * Throws unless the thread is alive and the 0x40 suspended bit is set. After resuming, the XOR
     * clears that bit if the thread is still alive.
     */
    @Deprecated
    public void resume() {
        Thread thread = threadRef.get();
        if (thread == null) {
            return;
        }
        try {
            if (!thread.isAlive() || (threadState & 0x40) != 64) {
                throw new ThreadStateException("The thread has not been started, is dead, or is not in the suspended state.");
            }

            thread.resume();

            if (thread.isAlive()) {
                threadState ^= 0x40;
            }
        } catch (java.lang.SecurityException exc) {
            throw new SecurityException(exc.getMessage());
        }
    }

    /**
     * Acts on the calling thread's own context through current(), not on any particular instance.
     * -1 sleeps for Long.MAX_VALUE ms, and the 0x20 bit is toggled on before the sleep and off
     * after it.
     */
    public static void sleep(int timeout) {
        if (timeout < -1) {
            throw new ArgumentOutOfRangeException("timeout");
        }

        try {
            current().threadState |= 0x20;
            if (timeout == -1) {
                Thread.sleep(Long.MAX_VALUE);
            } else {
                Thread.sleep(timeout);
            }
            current().threadState ^= 0x20;
        } catch (java.lang.SecurityException exc) {
            throw new SecurityException(exc.getMessage());
        } catch (InterruptedException e) {
            throw new ThreadInterruptedException2(e.getMessage());
        }
    }

    /**
     * The duration must fall within 0 to Integer.MAX_VALUE ms after truncation to whole
     * milliseconds. Bit 0x20 is toggled around the sleep just as in sleep(int).
     */
    public static void sleep(TimeSpan timeout) {
        try {
            long millis = (long) timeout.getTotalMilliseconds();
            if (!(0 <= millis && millis <= Integer.MAX_VALUE)) {
                throw new ArgumentOutOfRangeException("timeout", "timeout out of range");
            }

            current().threadState |= 0x20;
            Thread.sleep(millis);
            current().threadState ^= 0x20;
        } catch (java.lang.SecurityException exc) {
            throw new SecurityException(exc.getMessage());
        } catch (InterruptedException e) {
            throw new ThreadInterruptedException2(e.getMessage());
        }
    }

    /**
     * Refuses a collected, aborted or already running thread. A second start of a finished thread
     * makes Java throw IllegalThreadStateException, which becomes ThreadStateException. On success
     * the state is reset to 0 and the strong reference is dropped.
     */
    public void start() {
        Thread thread = threadRef.get();
        if (thread == null) {
            throw new ThreadStateException("Thread was aborted");
        }

        try {
            if (terminated) {
                throw new ThreadStateException("Thread was aborted");
            }

            if (thread.isAlive()) {
                throw new ThreadStateException();
            }

            thread.checkAccess();
            thread.start();
            threadState = 0;
            unstartedThread = null;

        } catch (java.lang.IllegalThreadStateException exc) {
            throw new ThreadStateException(exc.getMessage());
        }
    }

    /**
     * Rejects contexts built from a plain Invokable. The parameter is stored before the thread
     * starts so that its run() reads it. If the context was terminated, the call quietly does
     * nothing.
     */
    public void start(Object value) {
        if (startAction instanceof Invokable) {
            throw new InvalidOperationException("The thread was created with a ThreadStart delegate that does not accept a parameter.");
        }

        parameter = value;

        Thread thread = threadRef.get();
        if (thread == null) {
            throw new ThreadStateException("Thread was aborted");
        }

        try {
            if (!terminated) {
                if (thread.isAlive()) {
                    throw new ThreadStateException();
                }

                thread.checkAccess();
                thread.start();
                threadState = 0;
            }
        } catch (java.lang.IllegalThreadStateException exc) {
            throw new ThreadStateException(exc.getMessage());
        }
    }

    /**
     * Sets the state to 2 before suspending and to 64 afterwards. The 0x40 bit is what resume and
     * abort check.
     */
    @Deprecated
    public void suspend() {
        try {
            threadState = 2;

            Thread thread = threadRef.get();
            if (thread == null) {
                return;
            }

            thread.suspend();

            threadState = 64;
        } catch (java.lang.SecurityException exc) {
            throw new SecurityException(exc.getMessage());
        }
    }

    /**
     * Neutral cultures are rejected. Locale.setDefault changes the default locale for the whole
     * JVM, not just this thread.
     */
    public void setCulture(CultureInfo2 culture) {
        if (culture == null) {
            throw new ArgumentNullException("value");
        }
        if (culture.isNeutralCulture()) {
            throw new NotSupportedException("Neutral cultures cannot be used in formatting and parsing and therefore cannot be set as the thread's current culture");
        }

        this.culture = culture;
        Locale.setDefault(CultureInfo2.toLocale(culture));
    }

    /**
     * Rebuilds the cached culture from Locale.getDefault whenever the two no longer match, so
     * default-locale changes made elsewhere show up here.
     */
    public CultureInfo2 getCulture() {
        if (culture == null || !TypeNameProvider.equals(CultureInfo2.toLocale(culture), Locale.getDefault())) {
            culture = CultureInfo2.fromLocale(Locale.getDefault());
        }

        return culture;
    }

    public void setUICulture(CultureInfo2 uiCulture) {
        if (uiCulture == null) {
            throw new ArgumentNullException("value");
        }

        this.uiCulture = uiCulture;
    }

    /**
     * Defaults lazily to the invariant culture; unlike getCulture, it is never tied to Locale.
     */
    public CultureInfo2 getUICulture() {
        if (uiCulture == null) {
            uiCulture = CultureInfo2.getInvariantCulture();
        }

        return uiCulture;
    }

    @ContextSettings(CHARSET_NAME = 3, DEFAULT_DEPTH = 1)
    public ExecutionContext getExecutionContext() {
        ExecutionContext context = executionContext.get();
        if (context == null) {
            context = new ExecutionContext();
            executionContext.set(context);
        }

        return context;
    }

    @Deprecated
    public CallStack getCallStack() {
        CallStack callStack = getExecutionContext().getScope().getCallStack();
        return callStack == null || callStack.isEmpty() ? null : callStack.copy();
    }

    @Deprecated
    public void setCallStack(CallStack callStack) {
        getExecutionContext().getScope().setCallStack(callStack);
    }

    @Deprecated
    public int getApartmentState() {
        return apartmentState;
    }

    @Deprecated
    public void setApartmentState(int apartmentState) {
        if (apartmentState < 0 || apartmentState > 2) {
            throw new ArgumentException("value");
        }

        this.apartmentState = apartmentState;
    }

    /**
     * An interrupted thread reports false even while it is still running.
     */
    public boolean isAlive() {
        Thread thread = threadRef.get();
        if (thread == null) {
            return false;
        }

        return thread.isAlive() && !thread.isInterrupted();
    }

    /**
     * Throws when getThreadState has the 0x10 bit. A collected thread reports true; otherwise the
     * result is Java's daemon flag.
     */
    public boolean isBackground() {
        if ((getThreadState() & 0x10) != 16) {
            Thread thread = threadRef.get();
            if (thread == null) {
                return true;
            }

            return thread.isDaemon();
        } else {
            throw new ThreadStateException();
        }
    }

    /**
     * Java refuses setDaemon on a started thread, and that refusal becomes ThreadStateException.
     * On success, bit 4 of threadState mirrors the daemon flag.
     */
    public void setBackground(boolean value) {
        try {
            Thread thread = threadRef.get();
            if (thread == null) {
                throw new ThreadStateException("Thread is aborted");
            }

            thread.setDaemon(value);
            if (value) {
                threadState |= 4;
            } else {
                if ((threadState & 4) == 4) {
                    threadState ^= 4;
                }
            }
        } catch (java.lang.SecurityException exc) {
            throw new SecurityException(exc.getMessage());
        } catch (java.lang.IllegalThreadStateException exc) {
            throw new ThreadStateException(exc.getMessage());
        }
    }

    public boolean isThreadPoolThread() {
        return false;
    }

    public long getManagedThreadId() {
        Thread thread = threadRef.get();
        if (thread == null) {
            throw new ThreadStateException("Thread is aborted");
        }

        return thread.getId();
    }

    public String getName() {
        return name;
    }

    /**
     * A null value only changes the stored name and leaves the Java thread's name as it was, yet
     * it still uses up the single permitted call.
     */
    public void setName(String value) {
        if (nameSet) {
            throw new InvalidOperationException("This property has already been set and cannot be modified.");
        }

        if (value != null) {
            Thread thread = threadRef.get();
            if (thread == null) {
                throw new ThreadStateException("Thread is aborted");
            }

            thread.setName(value);
        }

        this.name = value;

        nameSet = true;
    }

    /**
     * Java priorities 5 and 6 fall to the default case and report level 2.
     */
    public int getPriority() {
        Thread thread = threadRef.get();
        if (thread == null) {
            throw new ThreadStateException("Thread is aborted");
        }

        // maps Java priorities 1..10 onto five levels 0..4
        switch (thread.getPriority()) {
            case 1:
            case 2:
                return 0;
            case 3:
            case 4:
                return 1;
            case 7:
            case 8:
                return 3;
            case 9:
            case 10:
                return 4;
            default:
                return 2;
        }
    }

    /**
     * Maps level 0 to 4 onto Java priority 2 to 10: for example 0→2, 2→6 and 4→10. getPriority
     * maps each result back to the same level (2→0, 6→2, 10→4).
     */
    public void setPriority(int value) {
        if (value < 0 || value > 4) {
            throw new ArgumentException("value");
        }

        Thread thread = threadRef.get();
        if (thread == null) {
            throw new ThreadStateException("Thread is aborted");
        }

        thread.setPriority(value * 2 + 2);
    }

    /**
     * A collected thread, or a dead thread that was interrupted, reports 16. A dead thread reports
     * its stored bits only while bit 8 is set. The initial value 8 lets an unstarted thread report
     * 8. After start() resets the state to 0, a finished thread reports 16.
     */
    public int getThreadState() {
        Thread thread = threadRef.get();
        if (thread == null) {
            return 16;
        }

        if (!thread.isAlive()) {
            if (thread.isInterrupted()) {
                return 16;
            } else {
                if ((threadState & 8) != 8) {
                    return 16;
                }
            }
        }

        return threadState;
    }

    /**
     * Checked by start(Object) to reject delegates that take no parameter.
     */
    private Action startAction;
    
    @Override
    public void getIDsOfNames(@In ContentDescriptor[] riid, NativeMemoryPointer rgszNames, long cNames, long lcid, NativeMemoryPointer rgDispId) {

    }

    @Override
    public void getTypeInfo(long iTInfo, long lcid, NativeMemoryPointer ppTInfo) {

    }

    @Override
    public void getTypeInfoCount(long[] count) {

    }

    @Override
    public void invoke(long dispIdMember, @In ContentDescriptor[] riid, long lcid, short wFlags, NativeMemoryPointer pDispParams, NativeMemoryPointer pVarResult, NativeMemoryPointer pExcepInfo, NativeMemoryPointer puArgErr) {

    }

}

package com.belvovio.signature.internal.c.a.pd.internal.threading2;

import com.belvovio.signature.internal.c.a.pd.internal.interop.InteropCallbacks;
import com.belvovio.signature.internal.c.a.pd.internal.interop.NotNull;
import com.belvovio.signature.internal.c.a.pd.internal.common.ObjectBase;
import com.belvovio.signature.internal.c.a.pd.internal.common.PortInfo;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Guid2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NativeHandle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ThreadStaticAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.TimeSpan;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SecurityException2;
import com.belvovio.signature.internal.calendar.CultureInfo2;

import java.util.Locale;

/**
 * Wraps a java.lang.Thread and keeps a separate bit-flag state built from ThreadState constants.
 * The InteropCallbacks methods do nothing.
 */
public final class ManagedThread extends ObjectBase implements InteropCallbacks {

    // Fields
    private int apartmentState = 2;
    /**
     * Set only when abort() finds the thread not alive. Afterwards start() throws and
     * start(Object) returns without starting.
     */
    private boolean aborted = false;
    /**
     * The culture.
     */
    private CultureInfo2 culture;
    /**
     * The UI culture.
     */
    private CultureInfo2 uiCulture;
    /**
     * The thread.
     */
    private Thread thread;
    /**
     * The name.
     */
    private String name;
    /**
     * The name set.
     */
    private boolean nameSet = false;
    /**
     * The state.
     */
    private int state = ThreadState.UNSTARTED;
    /**
     * The state lock.
     */
    private Object stateLock = new Object();
    /**
     * The thread count.
     */
    private static int threadCount = 0;
    /**
     * The current thread.
     */
    @ThreadStaticAttribute
    private static volatile ThreadLocal<ManagedThread> currentThread = new ThreadLocal<ManagedThread>();
    /**
     * The current data.
     */
    @ThreadStaticAttribute
    private static volatile ThreadLocal<ExecutionContext> currentData = new ThreadLocal<ExecutionContext>();
    /**
     * User defined out of band data for the thread
     */
    private Object userState;
    /**
     * Written by start(Object) before thread.start() and read by the PdfVisitor runnables when the
     * thread runs. Stays null if the thread is started with start().
     */
    private Object startParameter = null;
    /**
     * start(Object) checks the type of this field to refuse threads built from a ThreadStart.
     */
    private ResultStackBase startDelegate;

    /**
     * Used only by currentThread() to wrap a Java thread that already exists. startDelegate stays
     * null and state keeps its UNSTARTED initial value.
     */
    private ManagedThread(Thread tt) {
        this.thread = tt;
        this.name = tt.getName();
    }

    /**
     * Initializes a new instance of the ManagedThread class.
     *
     * @param start
     *            A delegate that represents the methods to be invoked when this
     *            thread begins executing.
     */
    public ManagedThread(final ThreadStart start) {
        if (start == null) {
            throw new ArgumentNullException2("Null ThreadStart");
        }

		// startDelegate is a ThreadStart here, so start(Object) throws InvalidOperationException2
		// for this thread.
		ThreadStart delg = new ThreadStart() {

			@Override
			public void invoke() {
				start.invoke();
			}
		};
        startDelegate = delg;
        // The Java thread is created but not started. It joins the caller's thread group and is
        // named by nextThreadName().
        this.thread = createThread(delg);
    }

    /**
     * Initializes a new instance of the ManagedThread class and specifies
     * the stack size for the thread.
     *
     * @param start
     *            A delegate that represents the methods to be invoked when this
     *            thread begins executing. The signature of the method that the
     *            delegate references must match the ThreadStart delegate (that
     *            is, the method has no parameters and does not return a
     *            value). To pass a method that has a parameter to the thread at
     *            start time, use the Thread.Start(Object).
     * @param maxStackSize
     *            The maximum stack size, in bytes, to be used by the thread, or
     *            0 to use the default maximum stack size.
     */
    public ManagedThread(final ThreadStart start, int maxStackSize) {
        if (start == null) {
            throw new ArgumentNullException2("start");
        }

		ThreadStart delg = new ThreadStart() {

			@Override
			public void invoke() {
				start.invoke();
			}
		};
        startDelegate = delg;
        // maxStackSize goes to the Thread constructor, where zero means the stack size is left to
        // the JVM.
        this.thread = createThread(delg, maxStackSize);
    }

    /**
     * Initializes a new instance of the ManagedThread class.
     *
     * @param start
     *            A delegate that represents the methods to be invoked when this
     *            thread begins executing.
     */
    public ManagedThread(final PdfVisitor start) {
        if (start == null) {
            throw new ArgumentNullException2("start");
        }

		// startDelegate is a PdfVisitor here, so start(Object) is allowed. start() leaves
		// startParameter null, so the visitor receives null.
		PdfVisitor delg = new PdfVisitor() {

			@Override
			public void invoke(Object arg) {
				start.invoke(arg);
			}
		};
        startDelegate = delg;
        this.thread = createThread(delg);
    }

    /**
     * Initializes a new instance of the ManagedThread class and specifies
     * the stack size for the thread.
     *
     * @param start
     *            A delegate that represents the methods to be invoked when this
     *            thread begins executing. The method receives the object
     *            passed to start(Object).
     * @param maxStackSize
     *            The maximum stack size, in bytes, to be used by the thread, or
     *            0 to use the default maximum stack size.
     */
    public ManagedThread(final PdfVisitor start, int maxStackSize) {
        if (start == null) {
            throw new ArgumentNullException2("start");
        }

		PdfVisitor delg = new PdfVisitor() {

			@Override
			public void invoke(Object arg) {
				start.invoke(arg);
			}
		};
        startDelegate = delg;
        this.thread = createThread(delg, maxStackSize);
    }

    /**
     * Creates the thread.
     *
     * @param start
     *            the start
     * @return the thread
     */
    private Thread createThread(final ThreadStart start) {
        return new Thread(currentThreadGroup(), new Runnable() {
            @Override
            public void run() {
                start.invoke();
            }
        }, nextThreadName());
    }

    // Static Methods
    public static ManagedThread currentThread() {
        // Creates one wrapper per Java thread, lazily, and caches it in the thread local. Repeated
        // calls on the same thread return the same instance, and threads not created by this class
        // get a wrapper too.
        ManagedThread current = currentThread.get();
        if (current == null) {
            // We have no managed object create one and
            // return it
            current = new ManagedThread(Thread.currentThread());
            currentThread.set(current);
        }
        return current;
    }

    /**
     * Clear current.
     */
    public static void clearCurrent() {
        // Affects only the calling thread. The next currentThread() or currentContext() call
        // builds fresh values.
        currentThread.remove();
        currentData.remove();
    }

    // Methods
    private Thread createThread(final PdfVisitor start) {
        return new Thread(currentThreadGroup(), new Runnable() {
            @Override
            public void run() {
                // startParameter is read when the thread runs, not when the thread is created.
                // This lets the value stored by start(Object) just before thread.start() reach the
                // visitor.
                start.invoke(startParameter);
            }
        }, nextThreadName());
    }

    private Thread createThread(final PdfVisitor start, int stackSize) {
        return new Thread(currentThreadGroup(), new Runnable() {
            @Override
            public void run() {
                start.invoke(startParameter);
            }
        }, nextThreadName(), stackSize);
    }

    private Thread createThread(final ThreadStart start, int stackSize) {
        return new Thread(currentThreadGroup(), new Runnable() {
            @Override
            public void run() {
                start.invoke();
            }
        }, nextThreadName(), stackSize);
    }

    /**
     * Returns the group of the calling thread, not of the wrapped thread.
     */
    private ThreadGroup currentThreadGroup() {
        Thread mt = Thread.currentThread();
        ThreadGroup mtg = mt.getThreadGroup();
        return mtg;
    }

    /**
     * Builds names of the form "<group>_<count>", with the group formatted through its toString.
     * The counter is static, so numbers keep rising across all instances; for example, the third
     * thread created anywhere gets a name ending in "_3".
     */
    private String nextThreadName() {
        synchronized (stateLock) {
            threadCount++;
        }
        return StringHelper.format("{0}_{1}", new Object[]{currentThreadGroup(), Integer.valueOf(threadCount)});
    }

    /**
     * Sets ABORT_REQUESTED first. On a live thread it refuses if SUSPENDED is set; otherwise it
     * stops the thread, replaces the state with ABORTED alone, and throws ThreadAbortException in
     * the calling thread. On a thread that is not alive it only records the abort.
     */
    public void abort() {
        try {

            state |= ThreadState.ABORT_REQUESTED;
            thread.checkAccess();
            if (thread.isAlive()) {
                if ((state & ThreadState.SUSPENDED) == ThreadState.SUSPENDED) {
                    throw new ThreadStateException();
                }
                thread.stop();
                state = ThreadState.ABORTED;
                throw new ThreadAbortException();
            } else {
                aborted = true;
            }
        } catch (SecurityException e) {
            // A SecurityException from checkAccess is rethrown as SecurityException2.
            throw new SecurityException2(e.getMessage());
        }
    }

    /**
     * Requests that the thread stop and stores the given object as the
     * thread's data.
     *
     * @param stateInfo
     *            An object that contains data to be used by the method the
     *            thread executes.
     */
    public void abort(final Object stateInfo) {
        // stateInfo is stored before the access check, so it stays set even when that check fails.
        // Unlike abort(), the stop and the ThreadAbortException follow whether or not the thread
        // is alive.
        setData(stateInfo);
        try {
            state |= ThreadState.ABORT_REQUESTED;
            thread.checkAccess();
            if (!thread.isAlive()) {
                aborted = true;
            }
            if ((state & ThreadState.SUSPENDED) == ThreadState.SUSPENDED) {
                throw new ThreadStateException();
            }
            thread.stop();
            state = ThreadState.ABORTED;
            throw new ThreadAbortException();
        } catch (SecurityException e) {
            throw new SecurityException2(e.getMessage());
        }
    }

    public Object getData() {
        return userState;
    }

    public void setData(Object value) {
        userState = value;
    }

    @Override
    public void finalize() throws Throwable {

        super.finalize();
    }

    public void interrupt() {
        try {
            // Replaces the whole state with STOPPED, dropping flags such as BACKGROUND.
            state = ThreadState.STOPPED;
            thread.interrupt();
        } catch (SecurityException e) {
            throw new SecurityException2(e.getMessage());
        }
    }

    public void join() {
        try {
            // An interrupt while waiting is rethrown as SuspendException.
            state |= ThreadState.WAIT_SLEEP_JOIN;
            thread.join();
        } catch (InterruptedException e) {
            throw new SuspendException();
        }
    }

    /**
     * -1 means wait forever and becomes Java's join(0). 0 becomes 1 ms, because join(0) would wait
     * forever. Returns true only if the thread has ended.
     */
    public boolean join(int milliseconds) {
        if (milliseconds < -1) {
            throw new ArgumentOutOfRangeException2("timeout");
        }
        try {
            int time = milliseconds;

            if (time == -1) {
                time = 0;
            } else if (time == 0) {
                time = 1;
            }
            state |= ThreadState.WAIT_SLEEP_JOIN;
            thread.join(time);
        } catch (InterruptedException e) {
            throw new SuspendException();
        }
        return (!thread.isAlive());
    }

    public boolean join(TimeSpan timeout) {
        // Fractions of a millisecond are truncated. Only values from 0 to Integer.MAX_VALUE
        // are accepted, so -1 is rejected here, unlike join(int).
        long t = (long) timeout.getTotalMilliseconds();
        if (t < 0 || t > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException2("timeout", "timeout out of range");
        }
        return join((int) t);
    }

    @Deprecated
    public void resume() {
        try {
            // Requires a live thread with the SUSPENDED flag set.
            if ((!thread.isAlive()) || (state & ThreadState.SUSPENDED) != ThreadState.SUSPENDED) {
                throw new ThreadStateException(
                        "The thread has not been started, is dead, or is not in the suspended state.");
            }
            thread.resume();
            if (thread.isAlive()) {
                // XOR clears the flag, because the check above guaranteed it was set.
                state = state ^ ThreadState.SUSPENDED;
            }
        } catch (SecurityException e) {
            throw new SecurityException2(e.getMessage());
        }
    }

    /**
     * -1 sleeps for Long.MAX_VALUE ms, in effect until interrupted. WAIT_SLEEP_JOIN is set on the
     * caller's wrapper for the duration of the sleep. If the sleep is interrupted,
     * SuspendException is thrown and the flag stays set.
     */
    public static void sleep(int i) {
        if (i < -1) {
            throw new ArgumentOutOfRangeException2("timeout");
        }
        try {
            ManagedThread mt = ManagedThread.currentThread();
            mt.state |= ThreadState.WAIT_SLEEP_JOIN;
            if (i == -1) {
                Thread.sleep(Long.MAX_VALUE);
            } else {
                Thread.sleep(i);
            }
            mt = ManagedThread.currentThread();
            mt.state = mt.state ^ ThreadState.WAIT_SLEEP_JOIN;
        } catch (SecurityException e) {
            throw new SecurityException2(e.getMessage());
        } catch (InterruptedException e) {
            throw new SuspendException(e.getMessage());
        }
    }

    public static void sleep(TimeSpan timeout) {
        try {
            // Accepts only 0..Integer.MAX_VALUE ms; there is no -1 form here.
            long i = (long) timeout.getTotalMilliseconds();
            if (i < 0 || i > Integer.MAX_VALUE) {
                throw new ArgumentOutOfRangeException2("timeout", "timeout out of range");
            }
            ManagedThread mt = ManagedThread.currentThread();
            mt.state |= ThreadState.WAIT_SLEEP_JOIN;
            Thread.sleep(i);
            mt = ManagedThread.currentThread();
            mt.state = mt.state ^ ThreadState.WAIT_SLEEP_JOIN;
        } catch (SecurityException e) {
            throw new SecurityException2(e.getMessage());
        } catch (InterruptedException e) {
            throw new SuspendException(e.getMessage());
        }
    }

    /**
     * Throws if the thread was aborted before starting or is running. A thread that has already
     * finished passes the isAlive check, and the IllegalThreadStateException from Thread.start is
     * converted to ThreadStateException.
     */
    public void start() {
        try {
            if (aborted) {
                throw new ThreadStateException("Thread was aborted");
            }
            if (thread.isAlive()) {
                throw new ThreadStateException();
            }
            thread.checkAccess();
            thread.start();
            // Overwrites every flag, including a BACKGROUND flag set before start.
            // thread.isDaemon() still holds the daemon setting.
            state = ThreadState.RUNNING;
        } catch (IllegalThreadStateException e) {
            throw new ThreadStateException(e.getMessage());
        }
    }

    /**
     * Causes the operating system to change the state of the current
     * instance to Started, and optionally supply an object containing
     * data to be used by the method the thread executes.
     *
     * @throws InvalidOperationException2
     *             The thread was created with a ThreadStart delegate
     *             rather than a ParameterizedThreadStart delegate
     * @param parameter
     *            An object that contains data to be used by the method the
     *            thread executes.
     * @throws ThreadStateException
     *             Thread is running or terminated; it cannot
     *             be restarted.
     */
    public void start(Object parameter) {
        // Only threads built from a PdfVisitor, or wrappers from currentThread() whose delegate is
        // null, get past this check.
        if (startDelegate instanceof ThreadStart) {
            throw new InvalidOperationException2(
                    "The thread was created with a ThreadStart delegate that does not accept a parameter.");
        }

        // Stored before thread.start(), so the runnable sees the value when it runs.
        startParameter = parameter;
        try {
            if (aborted) {
                // An abort before start makes this return silently, whereas start() throws.
                return;
            }
            if (thread.isAlive()) {
                throw new ThreadStateException();
            }
            thread.checkAccess();
            thread.start();
            state = ThreadState.RUNNING;
        } catch (IllegalThreadStateException e) {
            throw new ThreadStateException(e.getMessage());
        }
    }

    @Deprecated
    public void suspend() {

        try {
            state = ThreadState.SUSPEND_REQUESTED;
            thread.suspend();
            state = ThreadState.SUSPENDED;
        } catch (SecurityException e) {
            throw new SecurityException2(e.getMessage());
        }
    }

    public void setCulture(CultureInfo2 value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        culture = value;
    }

    /**
     * Resolved once and then cached: the process-wide defaultCulture if it is set, else the JVM
     * default locale. Later changes to either do not affect this instance.
     */
    public CultureInfo2 getCulture() {
        if (culture == null) {
            culture = CultureInfo2.defaultCulture == null ? CultureInfo2.fromLocale(Locale.getDefault())
                    : CultureInfo2.defaultCulture;
        }
        return culture;
    }

    public void setUICulture(CultureInfo2 value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        uiCulture = value;
    }

    /**
     * Resolved once on first read and cached for this instance.
     */
    public CultureInfo2 getUICulture() {
        if (uiCulture == null) {
            uiCulture = CultureInfo2.getCurrentUICulture();
        }
        return uiCulture;
    }

    @PortInfo(level = 3, kind = 1)
    public ExecutionContext currentContext() {
        ExecutionContext ect = currentData.get();
        if (ect == null) {
            ect = new ExecutionContext();
            currentData.set(ect);
        }
        return ect;
    }

    @Deprecated
    public CompressedStack currentItem() {
        CompressedStack cs = currentContext().getSecurityContext().getCompressedStack();

        // A missing or empty stack is reported as null.
        return cs == null || cs.isEmpty() ? null : cs.createCopy();
    }

    @Deprecated
    public void setCurrentItem(CompressedStack stack) {
        currentContext().getSecurityContext().setCompressedStack(stack);
    }

    @Deprecated
    public int getApartmentState() {
        return apartmentState;
    }

    @Deprecated
    public void setApartmentState(int aState) {
        if ((aState < 0) || (aState > 2)) {
            throw new ArgumentException3("value");
        }
        this.apartmentState = aState;
    }

    /**
     * Return true is the thread is alive.
     *
     * @return true, if is alive
     */
    public boolean isAlive() {
        // Reports false once the Java thread is interrupted, even if it is still running.
        return thread.isAlive() && !thread.isInterrupted();
    }

    /**
     * Returns whether the thread is a background (daemon) thread.
     *
     * @return true, if is background
     */
    public boolean isBackground() {
        // Throws once getThreadState reports STOPPED, meaning the thread has died after starting
        // or was interrupted.
        if ((getThreadState() & ThreadState.STOPPED) != ThreadState.STOPPED) {
            return thread.isDaemon();
        } else {
            throw new ThreadStateException();
        }
    }

    /**
     * Sets the background.
     *
     * @param isBackground
     *            the new background
     */
    public void setBackground(boolean isBackground) {
        try {
            // setDaemon runs first, so if it throws (for example on a started thread) the state
            // flag is left unchanged.
            thread.setDaemon(isBackground);
            // update the state
            if (isBackground) {
                state |= ThreadState.BACKGROUND;
            } else {
                if ((state
                        & ThreadState.BACKGROUND) == ThreadState.BACKGROUND) {
                    state = state ^ ThreadState.BACKGROUND;
                }
            }
        } catch (SecurityException e) {
            throw new SecurityException2(e.getMessage());
        } catch (IllegalThreadStateException e) {
            throw new ThreadStateException(e.getMessage());
        }
    }

    /**
     * Returns whether the thread belongs to a pool; always false.
     *
     * @return true, if is pooled
     */
    public boolean isPooled() {
        return false;
    }

    /**
     * Return the Java thread id.
     *
     * @return the managed id
     */
    public long getManagedId() {
        return thread.getId();
    }

    /**
     * Return the thread name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name.
     *
     * @param value
     *            the new name
     */
    public void setName(String value) {

        // The name can be set only once per wrapper, even when set to null. A null value leaves
        // the Java thread's name unchanged, but getName then returns null.
        if (nameSet) {
            throw new InvalidOperationException2(
                    "This property has already been set and cannot be modified.");
        }
        if (value != null) {
            thread.setName(value);
        }
        name = value;
        nameSet = true;
    }

    public int getPriority() {
        // Maps Java priorities 1..10 in pairs onto levels 0..4; for example, 7 or 8 gives
        // ABOVE_NORMAL. Any other value falls back to NORMAL.
        switch (thread.getPriority()) {
            case 1:
            case 2:
                return ThreadPriority.LOWEST;
            case 3:
            case 4:
                return ThreadPriority.BELOW_NORMAL;
            case 5:
            case 6:
                return ThreadPriority.NORMAL;
            case 7:
            case 8:
                return ThreadPriority.ABOVE_NORMAL;
            case 9:
            case 10:
                return ThreadPriority.HIGHEST;
        }
        return ThreadPriority.NORMAL;
    }

    public void setPriority(int value) {
        if (value < ThreadPriority.LOWEST || value > ThreadPriority.HIGHEST) {
            throw new ArgumentException3("value");
        }
        // value*2+2 picks the upper Java priority of each pair: LOWEST 0 gives 2, NORMAL 2 gives
        // 6, HIGHEST 4 gives 10. getPriority maps each of these back to the same level.
        thread.setPriority(((value) * 2) + 2);
    }

    /**
     * A live thread reports its stored flags. A dead thread reports STOPPED unless it was never
     * started (UNSTARTED still set and not interrupted).
     */
    public int getThreadState() {
        int staterv = state;
        if (!thread.isAlive()) {
            if (thread.isInterrupted()) {
                staterv = ThreadState.STOPPED;
            } else {
                if ((staterv & ThreadState.UNSTARTED) != ThreadState.UNSTARTED) {
                    staterv = ThreadState.STOPPED;
                }
            }
        }
        return staterv;
    }

	/**
	 * These InteropCallbacks methods do nothing.
	 */
	@Override
	public void invoke(@NotNull Guid2[] listIds, NativeHandle completionPort, long completionKey,
			long pCompletionKey, NativeHandle overlapped) {
	}

	@Override
	public void invoke(long count, @NotNull Guid2[] addresses, long numProperties, short family,
			NativeHandle properties, NativeHandle addressesFormat, NativeHandle name,
			NativeHandle namesFormat) {
	}

	@Override
	public void invoke(long infoId, long bufferLen, NativeHandle buffer) {
	}

	@Override
	public void invoke(long[] values) {
	}
}

/*
 * Wraps a java.lang.Thread behind a managed-thread API. A start delegate, with or without a
 * parameter, is wrapped in a Runnable on a new Java thread named after the creating thread's group
 * and a static counter. state stores bit flags (0x20 set while joining or sleeping, 0x80 on abort)
 * alongside whole values 8 (not started), 0 (started), 16 (interrupted) and 256 (aborted).
 * getState reports 16 for a dead thread that was interrupted or no longer has bit 8 set.
 * getCurrent lazily wraps the calling Java thread through a ThreadLocal, and the culture setter
 * also changes the JVM default Locale.
 */
package com.belvovio.signature.internal.threading;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.finalization.FinalizableObject;
import com.belvovio.signature.internal.c.a.s.ms.System.CultureContext;
import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Locale;

public final class ManagedThread extends FinalizableObject {

    private Thread thread;
    private CultureInfo2 culture;
    private CultureInfo2 uiCulture;
    private int priority = 2;
    private boolean nameSet = false;
    private String name;
    /**
     * Starts at 8, the value reported for a thread not yet started; start overwrites it with 0.
     */
    private int state = 8;
    private final Object stateLock = new Object();
    private Object startArgument = null;
    private boolean abortRequested = false;

    /**
     * Static counter appended to generated thread names.
     */
    private static int nextThreadNumber = 0;

    /**
     * Per-Java-thread cache for getCurrent, so repeated calls on one thread return the same
     * wrapper.
     */
    private static final ThreadLocal<ManagedThread> currentThread = new ThreadLocal<ManagedThread>();
    private static final ThreadLocal<Object> threadData = new ThreadLocal<Object>();

    /**
     * Kept so start(Object) can reject threads that were built with a parameterless delegate.
     */
    private MulticastDelegate2 startDelegate;

    /**
     * Called only from getCurrent to wrap a thread that already exists; the name is copied from
     * it.
     */
    private ManagedThread(Thread thread) {
        this.thread = thread;
        this.name = thread.getName();
    }

    public ManagedThread(final ThreadStartDelegate threadStart) {
        if (threadStart == null) {
            throw new ArgumentNullException("Null ThreadStart");
        }

        ThreadStartDelegate wrapper = new ThreadStartDelegate() {
            @Override
            public void invoke() {
                threadStart.invoke();
            }
        };
        startDelegate = wrapper;
        thread = createJavaThread(wrapper);
    }

    public ManagedThread(final ParameterizedDelegate threadStart) {
        if (threadStart == null) {
            throw new ArgumentNullException("start");
        }

        ParameterizedDelegate wrapper = new ParameterizedDelegate() {
            @Override
            public void invoke(Object state) {
                threadStart.invoke(state);
            }
        };

        startDelegate = wrapper;
        thread = createJavaThreadWithParam(wrapper);
    }

    private Thread createJavaThread(final ThreadStartDelegate start) {
        // The new thread joins the thread group of whichever thread runs the constructor.
        return new Thread(this.getThreadGroup2(), new Runnable() {
            @Override
            public void run() {
                start.invoke();
            }
        }, generateName());
    }

    public static ManagedThread getCurrent() {
        ManagedThread current = currentThread.get();
        if (current == null) {
            current = new ManagedThread(Thread.currentThread());
            currentThread.set(current);
        }
        return current;
    }

    private Thread createJavaThreadWithParam(final ParameterizedDelegate start) {
        return new Thread(this.getThreadGroup2(), new Runnable() {
            @Override
            public void run() {
                // startArgument is read when the thread runs, so start(Object) must store it
                // before calling thread.start.
                start.invoke(startArgument);
            }
        }, generateName());
    }

    private ThreadGroup getThreadGroup2() {
        return Thread.currentThread().getThreadGroup();
    }

    private String generateName() {
        synchronized (stateLock) {
            nextThreadNumber += 1;
        }
        // The name is the ThreadGroup's toString form, an underscore and the counter; e.g. the
        // third name created in group main is java.lang.ThreadGroup[name=main,maxpri=10]_3.
        return StringHelper.format("{0}_{1}", new Object[]{this.getThreadGroup2(), Integer.valueOf(nextThreadNumber)});
    }

    /**
     * Sets 0x80 first. A live thread with bit 0x40 set causes ThreadStateException; any other live
     * thread is stopped with the deprecated Thread.stop, state becomes 256 and
     * ThreadAbortedException is thrown to the caller. A thread that is not alive only gets
     * abortRequested, which makes start refuse it and start(Object) do nothing.
     */
    @SuppressWarnings("deprecation")
    public void abort() {
        try {
            state |= 0x80;
            thread.checkAccess();
            if (thread.isAlive()) {
                if ((state & 0x40) == 64) {
                    throw new ThreadStateException();
                }
                thread.stop();
                state = 256;
                throw new ThreadAbortedException();
            } else {
                abortRequested = true;
            }
        }
        catch (SecurityException e) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.SecurityException(e.getMessage());
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    public void interrupt() {
        try {
            // Assigns 16 outright rather than OR-ing a bit, so earlier flags are lost.
            state = 16;
            thread.interrupt();
        } catch (SecurityException e) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.SecurityException(e.getMessage());
        }
    }

    public void join() {
        try {
            state |= 0x20;
            thread.join();
        } catch (InterruptedException e) {
            throw new ThreadInterruptedException2();
        }
    }

    public boolean joinTimeout(int timeout) {
        if (timeout < -1) {
            throw new ArgumentOutOfRangeException("timeout");
        }
        try {
            // -1 means infinite, which Java's join expresses as 0
            if (timeout == -1) {
                timeout = 0;
            }
            else if (timeout == 0) {
                // a zero timeout would wait forever in Java, so wait 1 ms instead
                timeout = 1;
            }
            state |= 0x20;
            thread.join(timeout);
        } catch (InterruptedException e) {
            throw new ThreadInterruptedException2();
        }
        // True only if the thread has finished; e.g. joinTimeout(0) on a busy thread waits 1 ms
        // and returns false.
        return !thread.isAlive();
    }

    /**
     * Sets 0x20 on the calling thread's wrapper during the sleep. A timeout of -1 sleeps for
     * Long.MAX_VALUE ms, which in practice lasts until the thread is interrupted.
     */
    public static void sleep(int timeout) {
        if (timeout < -1) {
            throw new ArgumentOutOfRangeException("timeout");
        }
        try {
            ManagedThread.getCurrent().state |= 0x20;
            if (timeout == -1) {
                Thread.sleep(Long.MAX_VALUE);
            } else {
                Thread.sleep(timeout);
            }
            // XOR removes the 0x20 set just before the sleep.
            ManagedThread.getCurrent().state ^= 0x20;
        } catch (SecurityException e) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.SecurityException(e.getMessage());
        } catch (InterruptedException e) {
            throw new ThreadInterruptedException2(e.getMessage());
        }
    }

    /**
     * Refuses a thread that was aborted before it started or that is still running. Java's
     * IllegalThreadStateException, raised when a finished thread is started again, is rethrown as
     * ThreadStateException.
     */
    public void start() {
        try {
            if (abortRequested) {
                throw new ThreadStateException("Thread was aborted");
            }
            if (thread.isAlive()) {
                throw new ThreadStateException();
            }
            thread.checkAccess();
            thread.start();
            // Set only after thread.start succeeds, so a failed start keeps the earlier state.
            state = 0;
        }
        catch (IllegalThreadStateException ex) {
            throw new ThreadStateException(ex.getMessage());
        }
    }

    /**
     * Only valid for threads built with a ParameterizedDelegate.
     */
    public void start(Object argument) {
        if (startDelegate instanceof ThreadStartDelegate) {
            throw new InvalidOperationException("The thread was created with a ThreadStart delegate that does not accept a parameter.");
        }
        // Stored before the thread starts so the Runnable sees it.
        startArgument = argument;
        try {
            // When an abort was requested the call returns without starting anything and without
            // throwing.
            if (!abortRequested) {
                if (thread.isAlive()) {
                    throw new ThreadStateException();
                }
                thread.checkAccess();
                thread.start();
                state = 0;
            }
        }
        catch (IllegalThreadStateException ex) {
            throw new ThreadStateException(ex.getMessage());
        }
    }

    /**
     * Neutral cultures are rejected. Locale.setDefault is JVM-wide, so the choice affects every
     * thread, not just this one.
     */
    public void setCulture(CultureInfo2 culture) {
        if (culture == null) {
            throw new ArgumentNullException("value");
        }
        if (culture.isNeutralCulture())
            throw new NotSupportedException("Neutral cultures cannot be used in formatting and parsing and therefore cannot be set as the thread's current culture");
        this.culture = culture;
        Locale.setDefault(CultureInfo2.toLocale(culture));
    }

    /**
     * The cached culture is rebuilt whenever it no longer matches CultureContext's locale, so the
     * context decides the result rather than the last setCulture call.
     */
    public CultureInfo2 getCulture() {
        if (culture == null || !ObjectUtils.safeEquals(CultureInfo2.toLocale(culture), CultureContext.getLocale())) {
            culture = CultureInfo2.fromLocale(CultureContext.getLocale());
        }
        return culture;
    }

    /**
     * Lazily defaults; nothing in this class assigns a different UI culture.
     */
    public CultureInfo2 getUiCulture() {
        if (uiCulture == null) {
            uiCulture = CultureInfo2.getDefaultCulture();
        }
        return uiCulture;
    }

    public long getId() {
        return thread.getId();
    }

    /**
     * May be called once only. A null name is still recorded and counts as set, but leaves the
     * Java thread's name unchanged.
     */
    public void setName(String name) {
        if (nameSet) {
            throw new InvalidOperationException("This property has already been set and cannot be modified.");
        }
        if (name != null) {
            thread.setName(name);
        }

        this.name = name;
        nameSet = true;
    }

    public int getState() {
        if (!thread.isAlive()) {
            // check to see if the thread was killed internally
            if (thread.isInterrupted()) {
                return 16;
            }

            // Bit 8 comes only from the initial value, which start replaces with 0. So a thread
            // that never started reports 8, and one that started and finished reports 16.
            if ((state & 8) != 8) {
                return 16;
            }
        }
        return state;
    }
}

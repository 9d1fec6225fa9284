/*
 * Integer constants for thread states, registered with EnumBase under display names. Apart from
 * RUNNING, each value is a distinct power of two, so ManagedThread combines states in one int with
 * |=, tests them with &, and clears one with ^.
 */
package com.belvovio.signature.internal.c.a.pd.internal.threading2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

@ObfuscatedAttribute()
@SerializableMarker
public final class ThreadState extends EnumBase {
    static {
        EnumBase.register(new EnumRegistration(ThreadState.class, java.lang.Integer.class) {
            {
                addConstant("Running", 0L);
                addConstant("StopRequested", 1L);
                addConstant("SuspendRequested", 2L);
                addConstant("Background", 4L);
                addConstant("Unstarted", 8L);
                addConstant("Stopped", 16L);
                addConstant("WaitSleepJoin", 32L);
                addConstant("Suspended", 64L);
                addConstant("AbortRequested", 128L);
                addConstant("Aborted", 256L);
            }
        });
    }

    /**
     * RUNNING is zero, so it cannot be tested with a mask; a state reads as running only when no
     * other flag is set, and ManagedThread sets it by overwriting the whole state.
     */
    public static final int RUNNING = 0;
    public static final int STOP_REQUESTED = 1;
    public static final int SUSPEND_REQUESTED = 2;
    public static final int BACKGROUND = 4;
    public static final int UNSTARTED = 8;
    public static final int STOPPED = 16;
    public static final int WAIT_SLEEP_JOIN = 32;
    public static final int SUSPENDED = 64;
    public static final int ABORT_REQUESTED = 128;
    public static final int ABORTED = 256;

    private ThreadState() {
    }
}

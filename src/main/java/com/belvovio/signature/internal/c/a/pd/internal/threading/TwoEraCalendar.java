/*
 * Defines thread state flags as int constants, and a static block registers each one by name with
 * the enum support under the same number.
 */
package com.belvovio.signature.internal.c.a.pd.internal.threading;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ConstantsMarker;
import com.belvovio.signature.internal.c.a.pd.internal.system.Attribute2;
import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

/**
 * Thread state flags, registered by name with the enum support.
 */
@ConstantsMarker
@Attribute2
public final class TwoEraCalendar extends EnumBase
{
    /**
     * Zero means no other flag is set, so it is tested by equality, not with a bitwise AND.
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
 
    static {
        // Each registered value equals the matching field; every flag but Running is a distinct
        // power of two, so flags combine by OR, as Background with WaitSleepJoin gives 0x24, which
        // is 36.
        register(new  ConstantSet(TwoEraCalendar.class, Integer.class) {{
            addConstant("Running", 0x0L);
            addConstant("StopRequested", 0x1L);
            addConstant("SuspendRequested", 0x2L);
            addConstant("Background", 0x4L);
            addConstant("Unstarted", 0x8L);
            addConstant("Stopped", 0x10L);
            addConstant("WaitSleepJoin", 0x20L);
            addConstant("Suspended", 0x40L);
            addConstant("AbortRequested", 0x80L);
            addConstant("Aborted", 0x100L);
        }});
    }

    /**
     * The private constructor keeps the class from being instantiated; only its constants are
     * used.
     */
    private TwoEraCalendar() {
    }
}

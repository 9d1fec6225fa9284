package com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Threading;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

/**
 * Specifies whether a System.Threading.EventWaitHandle resets automatically or manually after
 * receiving a signal.
 */
public final class EventResetMode  extends Enum {
    /**
     * When signaled, resets automatically after releasing a single thread.
     */
    public static final int AutoReset = 0;

    /**
     * When signaled, wakes all waiting threads and releases them from their waiting states.
     */
    public static final int ManualReset = 0x1;

    static {
        // EventWaitHandle.toManualReset accepts only the range AutoReset..ManualReset, so these
        // values must stay 0 and 1.
        Enum.register(new Enum.SimpleEnum(EventResetMode.class, Integer.class) {
            {
                addValue("AutoReset", AutoReset);
                addValue("ManualReset", ManualReset);
            }
        });
    }

    private EventResetMode() {
    }
}

/*
 * Defines five thread priority levels as int constants from 0 to 4 and registers each with a
 * display name in EnumBase. The registration lets EnumBase map a value such as 2 to "Normal" and
 * back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.threading;

import com.belvovio.signature.internal.c.a.pd.internal.l59h.Attribute2;
import com.belvovio.signature.internal.c.a.pd.internal.l59h.EnumBase;

@Attribute2
public final class ThreadPriority extends EnumBase {
    public static final int LOWEST = 0;
    public static final int BELOW_NORMAL = 1;
    public static final int NORMAL = 2;
    public static final int ABOVE_NORMAL = 3;
    public static final int HIGHEST = 4;

    /**
     * The private constructor keeps this a holder of constants with no instances.
     */
    private ThreadPriority() {
    }

    static {
        // The names registered here must stay in step with the int fields above, since the
        // constants are registered as literal values and not read from those fields.
        register(new EnumBase.ConstantBinding(ThreadPriority.class, Integer.class) {
            {
                this.addConstant("Lowest", 0L);
                this.addConstant("BelowNormal", 1L);
                this.addConstant("Normal", 2L);
                this.addConstant("AboveNormal", 3L);
                this.addConstant("Highest", 4L);
            }
        });
    }
}

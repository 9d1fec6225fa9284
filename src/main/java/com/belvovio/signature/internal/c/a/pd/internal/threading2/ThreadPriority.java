/*
 * Integer constants for five thread priority levels, from LOWEST 0 to HIGHEST 4, registered with
 * EnumBase under display names; ManagedThread.setPriority turns a level into a Java priority as
 * level*2+2, so LOWEST gives 2 and HIGHEST gives 10.
 */
package com.belvovio.signature.internal.c.a.pd.internal.threading2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

@SerializableMarker
public final class ThreadPriority extends EnumBase {
    static {
        // The registered values match the int constants below one for one, so a lookup by name or
        // by number agrees with code that uses the constants directly.
        EnumBase.register(new EnumBase.EnumDefinition(ThreadPriority.class, java.lang.Integer.class) {
            {
                addConstant("Lowest", 0L);
                addConstant("BelowNormal", 1L);
                addConstant("Normal", 2L);
                addConstant("AboveNormal", 3L);
                addConstant("Highest", 4L);
            }
        });
    }

    public static final int LOWEST = 0;
    public static final int BELOW_NORMAL = 1;
    public static final int NORMAL = 2;
    public static final int ABOVE_NORMAL = 3;
    public static final int HIGHEST = 4;

    private ThreadPriority() {
    }
}

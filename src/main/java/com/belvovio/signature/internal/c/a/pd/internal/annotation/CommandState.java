/*
 * Integer constants for a command's life cycle, registered with EnumBase under the display names
 * below. CommandBase moves from INITIALIZATION to RUNNING on start, then to FINISHED or FAILED,
 * and reset returns to INITIALIZATION.
 */
package com.belvovio.signature.internal.c.a.pd.internal.annotation;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class CommandState extends EnumBase {
    public static final int INITIALIZATION = 0;
    public static final int RUNNING = 1;
    public static final int FINISHED = 2;
    public static final int FAILED = 3;

    private CommandState() {
    }

    static {
        register(new EnumBase.EnumDefinition(CommandState.class, Integer.class) {
            {
                addConstant("Initialization", 0l);
                addConstant("Running", 1l);
                addConstant("Finished", 2l);
                addConstant("Failed", 3l);
            }
        });
    }
}

/*
 * Registers MapiTaskStatus as an Integer-backed enum with five constants valued 0 to 4.
 * MapiTask.setStatus checks values against it, and value 2 also sets the task's flag bit 1.
 */
package com.belvovio.signature.internal.c.a.e;

/**
 Specifies the current status of the task.
 */
public final class MapiTaskStatus extends com.belvovio.signature.internal.c.a.e.system.Enum {
    static {
        // Runs at class initialisation, so the set of valid values is fixed at 0 to 4.
        register(new SimpleEnum(MapiTaskStatus.class, Integer.class) {
            {
                this.addConstant(ResourceStrings.get(new byte[]{}), 0L);

                this.addConstant(ResourceStrings.get(new byte[]{}), 1L);

                this.addConstant(ResourceStrings.get(new byte[]{}), 2L);

                this.addConstant(ResourceStrings.get(new byte[]{}), 3L);

                this.addConstant(ResourceStrings.get(new byte[]{}), 4L);

            }
        });
    }
}

/*
 * Registers MapiTaskPriority as an Integer-backed enum with three named constants valued -1, 0 and
 * 1, and blocks instantiation with a private constructor.
 */
package com.belvovio.signature.internal.c.a.e;

/**
 Specifies the task priority.
 */
public final class MapiTaskPriority extends com.belvovio.signature.internal.c.a.e.system.Enum {
    static {
        // Registration runs once when the class is initialised, before any value lookup against
        // this type.
        register(new SimpleEnum(MapiTaskPriority.class, Integer.class) {
            {
                this.addConstant(ResourceStrings.get(new byte[]{}), -1L);

                this.addConstant(ResourceStrings.get(new byte[]{}), 0L);

                this.addConstant(ResourceStrings.get(new byte[]{}), 1L);

            }
        });
    }

    private MapiTaskPriority() {
    }
}

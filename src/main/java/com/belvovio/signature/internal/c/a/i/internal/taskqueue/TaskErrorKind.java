/*
 * Defines the integer error codes a task records on failure, and the static initializer registers
 * their display names with the library Enum machinery.
 */
package com.belvovio.signature.internal.c.a.i.internal.taskqueue;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class TaskErrorKind extends Enum {
    public static final int NONE = 0;
    public static final int OUT_OF_MEMORY = 1;
    public static final int SYSTEM_ERROR = 2;

    private TaskErrorKind() {

    }

    private static final class TaskErrorKindValues extends Enum.SimpleEnum {
        TaskErrorKindValues() {
            super(TaskErrorKind.class, Integer.class);
            this.addConstant("None", 0);
            this.addConstant("OutOfMemoryError", 1);
            this.addConstant("SystemError", 2);
        }
    }

    static {
        register(new TaskErrorKindValues());
    }
}

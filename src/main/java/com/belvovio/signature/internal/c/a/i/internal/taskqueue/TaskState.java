/*
 * Defines the integer lifecycle states of a task, from POSTPONED before it runs, through
 * IN_PROGRESS, to FINISHED or FAILED, and registers their display names with the library Enum
 * machinery.
 */
package com.belvovio.signature.internal.c.a.i.internal.taskqueue;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class TaskState extends Enum {
    public static final int POSTPONED = 0;
    public static final int IN_PROGRESS = 1;
    public static final int FINISHED = 2;
    public static final int FAILED = 3;

    private TaskState() {

    }

    private static final class TaskStateValues extends Enum.SimpleEnum {
        TaskStateValues() {
            super(TaskState.class, Integer.class);
            this.addConstant("Postponed", 0);
            this.addConstant("InProgress", 1);
            this.addConstant("Finished", 2);
            this.addConstant("Failed", 3);
        }
    }

    static {
        register(new TaskStateValues());
    }
}

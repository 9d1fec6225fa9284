/*
 * Integer constants for a task's lifecycle (postponed, in progress, finished, failed), numbered 0
 * to 3, whose names are registered with EnumBase when the class loads so values can be mapped to
 * names.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tasks;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

public final class TaskState extends EnumBase {
    /**
     * The task is postponing.
     */
    public static final int POSTPONED = 0;

    /**
     * The task is in progress.
     */
    public static final int IN_PROGRESS = 1;

    /**
     * The task is finished.
     */
    public static final int FINISHED = 2;

    /**
     * The task failed.
     */
    public static final int FAILED = 3;

    private TaskState() {
    }

    static {
        // Registered numbers must match the public constants; a new state needs both a constant
        // and an addConstant entry.
        EnumBase.register(new TaskStateRegistration());
    }

    private final static class TaskStateRegistration extends ConstantBinding {
        TaskStateRegistration() {
            super(TaskState.class, Integer.class);
            this.addConstant("Postponed", ((long) (0L)));
            this.addConstant("InProgress", ((long) (1L)));
            this.addConstant("Finished", ((long) (2L)));
            this.addConstant("Failed", ((long) (3L)));
        }
    }
}

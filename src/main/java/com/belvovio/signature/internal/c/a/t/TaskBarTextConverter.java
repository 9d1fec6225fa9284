package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.aw;

public abstract class TaskBarTextConverter extends aw {
    /**
     Returns the text for the given task.
     */
    public abstract String invoke(Task task);
}

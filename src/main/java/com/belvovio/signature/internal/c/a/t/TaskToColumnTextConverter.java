/*
 * Gives the text a view column shows for one task.
 */
package com.belvovio.signature.internal.c.a.t;

public interface TaskToColumnTextConverter {
    String invoke(Task task);
}

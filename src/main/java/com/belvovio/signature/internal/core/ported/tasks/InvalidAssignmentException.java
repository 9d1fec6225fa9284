/*
 * Tasks exception exposing an integer assignment uid through a getter.
 */
package com.belvovio.signature.internal.core.ported.tasks;

public class InvalidAssignmentException extends TasksException {
    private int assignmentUid;

    public int getAssignmentUid() {
        return assignmentUid;
    }
}

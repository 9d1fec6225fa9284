/*
 * Reports that a Task finished, whether it ran synchronously, and any exception raised.
 */
package com.belvovio.signature.internal.imaging.codec.callbacks;

public interface Callback {
    void onComplete(Task task, boolean completedSynchronously, Throwable exception);
}

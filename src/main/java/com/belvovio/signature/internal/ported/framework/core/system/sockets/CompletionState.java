/*
 * Reports whether an operation completed and how many bytes it transferred, through read-only
 * getters.
 */
package com.belvovio.signature.internal.ported.framework.core.system.sockets;

public class CompletionState {
    private boolean completed;
    private int bytesTransferred;

    public boolean getCompleted() {
        return this.completed;
    }

    public int getBytesTransferred() {
        return this.bytesTransferred;
    }
}

/*
 * Holds one FixedBuffer handle, stored and returned by reference without copying.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public final class HandleRecord extends AbstractFrame {
    private FixedBuffer handle;

    public final FixedBuffer getHandle() {
        return handle;
    }

    public final void setHandle(FixedBuffer value) {
        handle = value;
    }
}

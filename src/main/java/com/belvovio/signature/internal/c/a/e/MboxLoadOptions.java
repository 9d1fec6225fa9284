/*
 * Holds options for mbox readers: a leaveOpen flag that stops reader disposal from disposing the
 * source stream, and a message container store.
 */
package com.belvovio.signature.internal.c.a.e;

public class MboxLoadOptions
{
    private MessageContainer store;

    final MessageContainer getStore() {
        return store;
    }

    private boolean leaveOpen;

    public final boolean getLeaveOpen() {
        return leaveOpen;
    }

    public final void setLeaveOpen(boolean value) {
        leaveOpen = value;
    }
}

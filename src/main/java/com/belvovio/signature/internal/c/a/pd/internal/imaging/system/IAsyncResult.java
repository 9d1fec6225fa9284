/*
 * Describes an asynchronous call: its caller state, a handle to wait on, and completion flags.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.system;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Threading.WaitHandle;

public interface IAsyncResult {
    Object getAsyncState();

    WaitHandle getAsyncWaitHandle();

    boolean getCompletedSynchronously();

    boolean isCompleted();
}

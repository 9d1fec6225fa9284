package com.belvovio.signature.internal.c.a.b.internal.cancellation;

/**
 * <para>Interface to determine where to stop barcode recognition process.</para>
 */
public interface AbortCheck {
    /**
     * Returns <c>true</c> if it is time to stop the recognition process.
     *
     * @param throwIfAborted if is true and recognition is aborted, RecognitionAbortedException will be thrown.
     * @return <c>true</c> if it is time to stop the recognition process; otherwise, <c>false</c>.
     */
    boolean shouldAbort(boolean throwIfAborted);
}

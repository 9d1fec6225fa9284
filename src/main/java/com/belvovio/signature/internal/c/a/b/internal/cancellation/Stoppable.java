package com.belvovio.signature.internal.c.a.b.internal.cancellation;

/**
 * Interface to stop barcode recognition from external threads.
 */
public interface Stoppable {
    /**
     * Meant to be called from another thread to ask the running recognition to stop.
     */
    void requestStop();
}

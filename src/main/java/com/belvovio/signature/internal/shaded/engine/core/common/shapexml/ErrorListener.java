package com.belvovio.signature.internal.shaded.engine.core.common.shapexml;

/**
 * Represents a processing error listener
 */
public interface ErrorListener {
    /**
     * Receives the exception message before it is rethrown; the message may be null.
     */
    void onError(String message);
}

/*
 * Exposes one readiness check, handed to Visitor and ValueReader when they run.
 */
package com.belvovio.signature.internal.imaging.codec.callbacks;

public interface Readable {
    boolean isReady();
}

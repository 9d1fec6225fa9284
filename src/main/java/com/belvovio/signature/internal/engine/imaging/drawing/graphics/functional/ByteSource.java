package com.belvovio.signature.internal.engine.imaging.drawing.graphics.functional;

/**
 * Supplies a synchronization object used to lock on a shared data structure.
 */
public interface ByteSource {
    Object getSyncRoot();
}

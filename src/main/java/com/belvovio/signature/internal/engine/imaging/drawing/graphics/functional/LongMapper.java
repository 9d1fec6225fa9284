package com.belvovio.signature.internal.engine.imaging.drawing.graphics.functional;

/**
 * Functional interface for a per-element long transformation.
 */
public interface LongMapper {
    long apply(long value);
}

package com.belvovio.signature.internal.engine.imaging.drawing.graphics.functional;

/**
 * Functional interface for a parameterless action.
 */
public interface Action {
    void run();
}

/*
 * Declares a single no-argument reset method.
 */
package com.belvovio.signature.internal.drawing.callbacks;

public interface Resettable {
    void reset();
}

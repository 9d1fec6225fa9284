/*
 * Supplies an untyped Object value through getValue.
 */
package com.belvovio.signature.internal.drawing.callbacks;

public interface ValueProvider {
    Object getValue();
}

/*
 * Callback that applies a Rect2 together with an int array.
 */
package com.belvovio.signature.internal.drawing.callbacks;

import com.belvovio.signature.internal.drawing4.Rect2;

public interface ContextApplier {
    void apply(Rect2 rect, int[] integerArray);
}

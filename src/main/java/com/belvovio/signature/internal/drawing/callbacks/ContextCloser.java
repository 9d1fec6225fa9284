/*
 * Callback that takes a Rect2 through its single decodeStrip method.
 */
package com.belvovio.signature.internal.drawing.callbacks;

import com.belvovio.signature.internal.drawing4.Rect2;

public interface ContextCloser {
    void decodeStrip(Rect2 rect);
}

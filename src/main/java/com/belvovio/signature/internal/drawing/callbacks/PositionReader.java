/*
 * Extends ContextCloser with a long start and end for a given Rect2 and a current long position.
 */
package com.belvovio.signature.internal.drawing.callbacks;

import com.belvovio.signature.internal.drawing4.Rect2;

public interface PositionReader extends ContextCloser {
    long getStart(Rect2 rect);

    long getEnd(Rect2 rect);

    long getPosition();
}

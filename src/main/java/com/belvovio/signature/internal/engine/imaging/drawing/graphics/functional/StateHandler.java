package com.belvovio.signature.internal.engine.imaging.drawing.graphics.functional;

import com.belvovio.signature.internal.c.a.a.g.bootstrap.ReferenceCountedStream;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Creates, looks up and releases state streams for a canvas.
 */
public interface StateHandler {
    ReferenceCountedStream createState(ColorSpace2 state, boolean raw, boolean holdStream);
    ReferenceCountedStream findState(ColorSpace2 canvas);
    void releaseState(ReferenceCountedStream stream);
}

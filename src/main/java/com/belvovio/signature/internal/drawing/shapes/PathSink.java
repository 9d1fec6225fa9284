/*
 * Receives path drawing commands, one call per segment, followed by a finish call when a walk
 * ends.
 */
package com.belvovio.signature.internal.drawing.shapes;

public interface PathSink {
    void moveTo(float x, float y);
    void lineTo3(float x, float y);
    void quadTo3(float cx, float cy, float x, float y);
    void curveTo3(float cx1, float cy1, float cx2, float cy2, float x, float y);
    void closePath3();
    void finish();
}

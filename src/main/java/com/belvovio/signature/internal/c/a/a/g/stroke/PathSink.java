/*
 * Receives path segments in order; finish signals that the emitter has sent its last segment.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke;

public interface PathSink {
    void moveTo(float x, float y);

    void lineTo(float x, float y);

    void quadTo(float x1, float y1, float x2, float y2);

    void curveTo(float x1, float y1, float x2, float y2, float x3, float y3);

    void closePath();

    void finish();
}

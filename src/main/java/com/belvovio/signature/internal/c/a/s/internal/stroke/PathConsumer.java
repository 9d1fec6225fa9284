/*
 * Declares the callbacks that receive a path one segment at a time: a move, line, quadratic and
 * cubic segments, then closePath and endPath.
 */
package com.belvovio.signature.internal.c.a.s.internal.stroke;

/**
 * A destination for path segments.
 */
public interface PathConsumer {

    void moveTo(float x, float y);

    void lineTo(float x, float y);

    void quadTo(float x1, float y1, float x2, float y2);

    void curveTo(float x1, float y1, float x2, float y2, float x3, float y3);

    void closePath();

    void endPath();
}

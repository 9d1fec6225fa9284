/*
 * Receives stroke geometry as move, line and curve calls plus arcTo, and exposes the subpaths that
 * callers such as caps can edit directly.
 */
package com.belvovio.signature.internal.c.a.s.internal.stroke2;

import com.belvovio.signature.internal.drawing8.PointF2;

public interface PathWriter
{
    void moveTo(float x, float y);

    void lineTo(float x, float y);

    void lineToBack(float x, float y);

    void lineToFront(float x, float y);

    void curveTo(float x1, float y1, float x2, float y2, float x3, float y3);

    void curveTo(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4);

    void quadTo(float x, float y);

    void curveToFront(float x1, float y1, float x2, float y2, float x3, float y3);

    void curveToBack(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4);

    void closePath();

    void arcTo(PointF2 p1, PointF2 p1flat, PointF2 p2, PointF2 p2flat, PointF2 center, PointF2 centerflat);

    /**
     * AbstractPathWriter implements this with get(0), so it fails when no subpath is queued.
     */
    SubPath getFirstSubPath();

    /**
     * In AbstractPathWriter this is the current subpath, the one that appending calls write to.
     */
    SubPath getLastSubPath();
}

/*
 * Exposes an element's start and end points and whether it is last.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.PointF2;

public interface Endpoints {
    PointF2 getStart();

    PointF2 getEnd();

    boolean isLast();
}

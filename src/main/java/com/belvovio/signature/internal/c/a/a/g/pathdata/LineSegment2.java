/*
 * Holds one point as both its start and current position, set in the constructor;
 * PathBuilder.lineTo and PolyPathData create it for line steps.
 */
package com.belvovio.signature.internal.c.a.a.g.pathdata;

import com.belvovio.signature.internal.core.common.impl.graphics.segments.ExtendedPathSegment;

public class LineSegment2 implements ExtendedPathSegment {
    private double startX;
    private double startY;
    private double currentX;
    private double currentY;

    public LineSegment2(double x, double y) {
        startX = x;
        startY = y;
        currentX = x;
        currentY = y;
    }
}

/*
 * Holds one point as both its start and current position, set in the constructor;
 * PathBuilder.moveTo and PolyPathData create it for move steps.
 */
package com.belvovio.signature.internal.c.a.a.g.pathdata;

import com.belvovio.signature.internal.core.common.impl.graphics.segments.ExtendedPathSegment;

public class MoveSegment implements ExtendedPathSegment {
    private double startX;
    private double currentX;
    private double currentY;
    private double startY;

    public MoveSegment(double x, double y) {
        startX = x;
        startY = y;
        currentX = x;
        currentY = y;
    }
}

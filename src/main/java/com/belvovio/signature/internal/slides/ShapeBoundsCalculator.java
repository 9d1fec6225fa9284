/*
 * Derives an offset from a crop box and line width, then shifts each of a rectangle's four fields
 * by it and limits the result through FloatMath.clampFloat.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

class ShapeBoundsCalculator {
    public static PointF3 computeOffset(FloatRectangle source, FloatRectangle target, float lineHalfWidth, CoordinateBox crop) {
        PointF3 r = new PointF3();
        // pointX adds crop startX, startY, the half line width and the source height, then takes
        // the larger of that sum and crop endY. Of target, only top is read.
        r.pointX = MathUtil.max(crop.startX + lineHalfWidth + crop.startY + source.height, crop.endY);
        r.pointY = MathUtil.max(lineHalfWidth + crop.endX + target.top - crop.startX, crop.weight);
        return r;
    }

    public static FloatRectangle interpolateBounds(FloatRectangle source, FloatRectangle target, float lineWidth, CoordinateBox crop, PointF3 offset) {
        FloatRectangle bounds = new FloatRectangle();

        bounds.left = clampedCoordinate(source.left, target.left, lineWidth, offset.copy(), crop.copy());
        bounds.top = clampedCoordinate(source.top, target.top, lineWidth, offset.copy(), crop.copy());

        bounds.width = clampedCoordinateAlt(source.width, target.width, lineWidth, offset.copy(), crop.copy());
        bounds.height = clampedCoordinateAlt(source.height, target.height, lineWidth, offset.copy(), crop.copy());
        return bounds;
    }


    private static float clampedCoordinate(float src, float target, float line, PointF3 offset, CoordinateBox crop) {
        return FloatMath.clampFloat(src + offset.pointX, target - offset.pointY, crop.startX + line);
    }

    private static float clampedCoordinateAlt(float src, float target, float line, PointF3 offset, CoordinateBox crop) {
        return FloatMath.clampFloat(src - offset.pointX, target + offset.pointY, crop.startX + line);
    }
}

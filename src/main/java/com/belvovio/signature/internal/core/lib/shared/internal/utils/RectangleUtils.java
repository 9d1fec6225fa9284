/*
 * Returns new rectangles derived from an existing one: translate adds x and y to the origin and
 * keeps the size, and resize adds the deltas to width and height and keeps the origin.
 */
package com.belvovio.signature.internal.core.lib.shared.internal.utils;

import com.belvovio.signature.internal.drawing4.RectangleF2;

public class RectangleUtils {
    public static RectangleF2 translate(RectangleF2 rectangle, float x, float y) {
        return new RectangleF2(rectangle.getX() + x, rectangle.getY() + y, rectangle.getWidth(), rectangle.getHeight());

    }

    public static RectangleF2 resize(RectangleF2 rectangle, float widthDelta, float heightDelta) {
        return new RectangleF2(rectangle.getX(), rectangle.getY(), rectangle.getWidth() + widthDelta, rectangle.getHeight() + heightDelta);
    }
}

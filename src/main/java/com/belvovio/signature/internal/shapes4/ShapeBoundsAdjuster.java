/*
 * Grows the first rectangle of the array in place, just enough to contain a point. No other
 * element is read, and a point already inside leaves the rectangle unchanged.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;

final class ShapeBoundsAdjuster {
    public static void adjustBounds(RectangleF2[] rectInfos, PointF2 point) {
        adjustHorizontal(rectInfos, point.getX());
        adjustVertical(rectInfos, point.getY());
    }

    public static void adjustHorizontal(RectangleF2[] rectInfos, float x) {
        // The width is taken from the current right edge before the left edge moves: with x 10 and
        // width 20 (right 30), point x 5 gives width 25 and x 5.
        if (x < rectInfos[0].getX()) {
            rectInfos[0].setWidth(rectInfos[0].getRight() - x);
            rectInfos[0].setX(x);
        } else if (x > rectInfos[0].getRight()) {
            rectInfos[0].setWidth((x - rectInfos[0].getX()));
        }
    }

    public static void adjustVertical(RectangleF2[] rectInfos, float y) {
        if (y < rectInfos[0].getY()) {
            rectInfos[0].setHeight(rectInfos[0].getBottom() - y);
            rectInfos[0].setY(y);
        } else if (y > rectInfos[0].getBottom()) {
            rectInfos[0].setHeight((y - rectInfos[0].getY()));
        }
    }
}

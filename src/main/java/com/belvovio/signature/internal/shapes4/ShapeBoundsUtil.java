/*
 * Grows the rectangle held in bounds[0] just enough to include a point, handling x and y
 * independently. The one-element array lets callers see the changed rectangle.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;

/**
 * Shape bounds util.
 */
final class ShapeBoundsUtil {

    public static void adjustBounds(RectangleF2[] bounds, PointF2 point) {
        adjustWidth(bounds, point.getX());
        adjustHeight(bounds, point.getY());
    }
    
    public static void adjustWidth(RectangleF2[] bounds, float pointX) {
         // Width is computed from the old right edge before X moves: x 10, width 20 and pointX 4
         // give width 26 and x 4.
         if (pointX < bounds[0].getX()) {
            bounds[0].setWidth(bounds[0].getRight() - pointX);
            bounds[0].setX(pointX);
        } else if (pointX > bounds[0].getRight()) {
            // A point right of the rectangle moves only the right edge: x 10, width 20 and pointX
            // 40 give width 30; points inside leave it unchanged.
            bounds[0].setWidth(pointX - bounds[0].getX());
        }
    }
    
    public static void adjustHeight(RectangleF2[] bounds, float pointY) {
         if (pointY < bounds[0].getY()) {
            bounds[0].setHeight(bounds[0].getBottom() - pointY);
            bounds[0].setY(pointY);
        } else if (pointY > bounds[0].getBottom()) {
            bounds[0].setHeight(pointY - bounds[0].getY());
        }
    }
}

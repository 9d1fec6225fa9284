/*
 * Places a marker at the first point of a path by applying translation to that point, then
 * rotation, then scale to the caller's matrix, which is changed in place. When no angle is
 * supplied, the rotation is the direction from the second point to the first, in degrees, taken
 * from atan2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrawingMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

/* 
 * Renders the marker at the start of a path.
 */
class MarkerStartRenderer extends MarkerRenderer {

    @Override
    protected void drawMarker(FloatPoint[] points, DrawingMatrix angleAndAnchor, float scaleX, float scaleY, int index) {
        // Forwards null so that the angle is derived from the points.
        drawMarker(points, angleAndAnchor, scaleX, scaleY, index, null);
    }

    @Override
    protected void drawMarker(FloatPoint[] points, DrawingMatrix angleAndAnchor, float scaleX, float scaleY, int index, Float angleToUse) {
        // points[0] is the anchor, and at least two points are needed when no angle is given.
        FloatPoint anchor = points[0].copy();
        float angle = 0F;
        if (angleToUse == null) {
            FloatPoint corner = points[1].copy(); // Corner point
            // Example: an anchor at (0,0) with a next point at (10,0) gives atan2(0, −10) = 180
            // degrees.
            angle = (float) TypeConverter.round(MathHelper.atan2(anchor.getY() - corner.getY(), anchor.getX() - corner.getX()) * 180 / 3.1415926535897931D, 14);
        } else {
            angle = angleToUse;
        }

        angleAndAnchor.translate(anchor.getX(), anchor.getY());
        angleAndAnchor.rotate(angle);
        angleAndAnchor.scale(scaleX, scaleY);
    }

    @Override
    protected String getMarkerName() {
        return "marker-start";
    }


}

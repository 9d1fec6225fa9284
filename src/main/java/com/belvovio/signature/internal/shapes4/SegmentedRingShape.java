/*
 * Builds a ring outline of segmentCount segments centred in the bounding rectangle, alternating
 * arcs on an inner circle and on a circle one stroke width larger, then closes them into a single
 * figure.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.document.model.runtime.system.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.engine.document.model.runtime.system.drawing.drawing2d.GraphicsPath2;

class SegmentedRingShape extends ShapeTextRenderer3
{
    int segmentCount = 6;

    SegmentedRingShape(RenderContext3 context, float x, float y, ShapeProperties4 props)
        throws Exception
    {
        super(context, x, y, props);
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 rect)
    {
        // Each step is half a segment's pitch, and every loop pass advances two steps; with 6
        // segments a step is PI/6 (30 degrees), so 6 passes cover 360 degrees.
        float segmentRadians = (float)(Math.PI / segmentCount);
        float segmentDegrees = (float)(segmentRadians * 180.0f / Math.PI);
        // Example: a 200 by 100 rect gives stroke min(10, 40) = 10 and radius 50 - 10 = 40.
        final float strokeWidth = (float)Math.min(0.1 * Math.min(rect.getWidth(), rect.getHeight()), 40);
        float radius = Math.min(rect.getWidth(), rect.getHeight()) / 2f - strokeWidth;
        // The outer arc is the inner arc's length less half a stroke, turned back into an angle at
        // the outer radius; radius 40 gives (0.5236 * 40 - 5) / 50, about 0.319 rad or 18.3
        // degrees.
        float arcRadians = segmentRadians * radius - strokeWidth / 2;
        arcRadians = arcRadians / (radius + strokeWidth);
        float arcDegrees = (float)(arcRadians * 180.0f / Math.PI);
        float bandWidth = segmentRadians - arcRadians;
        float startAngle = true ? segmentRadians / 2f : -segmentRadians / 2f;
        // The start moves back a quarter turn, e.g. PI/12 - PI/2 = -75 degrees for 6 segments.
        startAngle = startAngle - (float)(Math.PI / 2f);
        float centerX = rect.getX() + rect.getWidth() / 2f;
        float centerY = rect.getY() + rect.getHeight() / 2f;
        PointF2 center = new PointF2(centerX, centerY);

        RectangleF2 inner = new RectangleF2(center.getX() - radius,
                                            center.getY() - radius,
                                            2 * radius,
                                            2 * radius);

        float outerRadius = radius + strokeWidth;
        RectangleF2 outer = new RectangleF2(center.getX() - radius - strokeWidth,
                                            center.getY() - radius - strokeWidth,
                                            2 * outerRadius,
                                            2 * outerRadius);
        GraphicsPath2 path = new GraphicsPath2();
        float currentAngle = startAngle;

        // Alternate arcs on the inner and outer circles, one pair per segment
        for (int i = 0; i < segmentCount; i++)
        {
            path.addArc(inner,
                                 (float)(currentAngle * 180.0f / Math.PI),
                                 segmentDegrees);
            currentAngle += segmentRadians;
            // Offsetting by half of bandWidth centres the shorter outer arc within its step.
            path.addArc(outer,
                                 (float)((currentAngle + bandWidth / 2) * 180.0f / Math.PI),
                                 arcDegrees);
            currentAngle += segmentRadians;
        }

        path.closeFigure();
        return path;
    }
}

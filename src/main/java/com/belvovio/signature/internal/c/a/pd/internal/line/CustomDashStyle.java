/*
 * Turns a caller-supplied list of points into a custom dash pattern on a StrokeStyle, and
 * deep-copies that list when the style is copied.
 */
package com.belvovio.signature.internal.c.a.pd.internal.line;

import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class CustomDashStyle extends LineStyle {
    private GenericList<PointF2> points;

    @Override
    public void apply(StrokeStyle strokeStyle)
    {
        // Each point becomes two floats, x then y: points (2,1) and (3,4) give {2,1,3,4}, and an
        // empty list gives an empty array.
        float[] points = new float[getPoints().size() * 2];

        for (int i = 0; i < getPoints().size(); i++)
        {
            PointF2 point = getPoints().get_Item(i);

            points[i * 2] = (float)point.getX().getValue();
            points[i * 2 + 1] = (float)point.getY().getValue();
        }

        strokeStyle.setDashType(5);
        strokeStyle.setDashPattern(points);
    }

    @Override
    public LineStyle copy()
    {
        CustomDashStyle result = new CustomDashStyle();

        // Each point is copied, so editing the copy's points leaves this style's points untouched.
        result.setPoints(new GenericList<PointF2>(getPoints().size()));
        for (int i = 0; i < getPoints().size(); i++)
        {
            result.getPoints().addItem(getPoints().get_Item(i).copy());
        }
        return result;
    }

    public GenericList<PointF2> getPoints() {
        if (this.points == null) {
            points = new GenericList<PointF2>();
        }
        return points;
    }

    public void setPoints(GenericList<PointF2> value) {
        // Keeps the given list itself rather than a copy; null is accepted, and getPoints then
        // replaces it with a new empty list.
        points = value;
    }
}

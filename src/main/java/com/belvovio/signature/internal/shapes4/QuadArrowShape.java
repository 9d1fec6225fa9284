/*
 * Builds the outline of an L-shaped double arrow as a twelve-point polygon, with one arrowhead at
 * the end of each arm, mirrored into four orientations by shape.parent. The lengths a1, a2 and a3
 * come from the shape's adjust values, each scaled by the shorter side of the box, or default to a
 * quarter of it. dx = a2 - a1/2 is the gap from an arm's outer edge to its shaft. createGeometry
 * draws the outline, resolveBounds derives a band rectangle from the same lengths, and the static
 * computeVertices takes its values from a Geometry instead.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.paths.GraphicsPath2;

class QuadArrowShape extends ShapeTextRenderer3 {
    QuadArrowShape(RenderingContext context, float x, float y, ShapeProperties4 shape) throws Exception {
        super(context, x, y, shape);
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 bounds) {
        float x = bounds.getX();
        float y = bounds.getY();
        float w = bounds.getWidth();
        float h = bounds.getHeight();
        float a1 = 0f, a2 = 0f, a3 = 0f;
        // stays filled with nulls when the direction is not one of 1..4
        PointF2[] points = new PointF2[12];
        float pt = Math.min(w, h); // pt => minimum (width, height)
        float ss = pt;
        if (shape.getAdjustValues() != null) {
            if (shape.getAdjustValues().values.size() > 0) {
                // Each adjust value is divided by 100000, so a raw 50000 makes a1 half of ss; once
                // the list is non-empty, entries 0, 1 and 2 are all read.
                a1 = ss * (AngleConverter.toFloat(shape.getAdjustValues().values.get(0)) / 100000);
                a2 = ss * AngleConverter.toFloat(shape.getAdjustValues().values.get(1)) / 100000;
                a3 = ss * AngleConverter.toFloat(shape.getAdjustValues().values.get(2)) / 100000;
            } else {
                a1 = ss * .25f;
                a2 = ss * .25f;
                a3 = ss * .25f;
            }
        } else {
            a1 = ss * .25f;
            a2 = ss * .25f;
            a3 = ss * .25f;
        }
        GraphicsPath2 graphicsPath = new GraphicsPath2();
        // With the default quarters on a 200 by 100 box, ss is 100, so a1 = a2 = a3 = 25 and dx =
        // 25 - 12.5 = 12.5, which makes each shaft 2*a2 - 2*dx = a1 wide.
        float dx = a2 - a1 / 2;
        switch (shape.parent) {
            // Traced on that box, direction 1 starts at the base of one head and reaches its tip
            // at (x+175, y) on the top edge. It then runs down the right shaft and along the
            // bottom shaft to the second tip at (x, y+75), and returns along the inner edges to
            // close the L.
            case 1: {
                points = new PointF2[]{
                        new PointF2(x + (w - 2 * a2), y + a3),
                        new PointF2(x + (w - a2), y),
                        new PointF2(x + w, y + a3),
                        new PointF2(x + (w - dx), y + a3),
                        new PointF2(x + (w - dx), y + (h - dx)),
                        new PointF2(x + a3, y + (h - dx)),
                        new PointF2(x + a3, y + h),
                        new PointF2(x, y + (h - a2)),
                        new PointF2(x + a3, y + (h - 2 * a2)),
                        new PointF2(x + a3, y + (h - 2 * a2 + dx)),
                        new PointF2(x + (w - 2 * a2 + dx), y + (h - 2 * a2 + dx)),
                        new PointF2(x + (w - 2 * a2 + dx), y + a3)
                };
                break;
            }
            // Direction 2 flips direction 1 top to bottom, with its tips at (x+w-a2, y+h) and (x,
            // y+a2).
            case 2: {
                points = new PointF2[]{
                        new PointF2(x + (w - 2 * a2), y + h - a3),
                        new PointF2(x + (w - a2), y + h),
                        new PointF2(x + w, y + h - a3),
                        new PointF2(x + (w - dx), y + h - a3),
                        new PointF2(x + (w - dx), y + dx),
                        new PointF2(x + a3, y + dx),
                        new PointF2(x + a3, y),
                        new PointF2(x, y + a2),
                        new PointF2(x + a3, y + 2 * a2),
                        new PointF2(x + a3, y + 2 * a2 - dx),
                        new PointF2(x + (w - 2 * a2 + dx), y + 2 * a2 - dx),
                        new PointF2(x + (w - 2 * a2 + dx), y + h - a3)
                };
                break;
            }
            // Direction 3 flips direction 2 left to right, with its tips at (x+a2, y+h) and (x+w,
            // y+a2).
            case 3: {
                points = new PointF2[]{
                        new PointF2(x + 2 * a2, y + h - a3),
                        new PointF2(x + a2, y + h),
                        new PointF2(x, y + h - a3),
                        new PointF2(x + dx, y + h - a3),
                        new PointF2(x + dx, y + dx),
                        new PointF2(x + w - a3, y + dx),
                        new PointF2(x + w - a3, y),
                        new PointF2(x + w, y + a2),
                        new PointF2(x + w - a3, y + 2 * a2),
                        new PointF2(x + w - a3, y + 2 * a2 - dx),
                        new PointF2(x + 2 * a2 - dx, y + 2 * a2 - dx),
                        new PointF2(x + 2 * a2 - dx, y + h - a3)
                };
                break;
            }
            // Direction 4 flips direction 1 left to right, with its tips at (x+a2, y) and (x+w,
            // y+h-a2).
            case 4: {
                points = new PointF2[]{
                        new PointF2(x + 2 * a2, y + a3),
                        new PointF2(x + a2, y),
                        new PointF2(x, y + a3),
                        new PointF2(x + dx, y + a3),
                        new PointF2(x + dx, y + h - dx),
                        new PointF2(x + w - a3, y + h - dx),
                        new PointF2(x + w - a3, y + h),
                        new PointF2(x + w, y + h - a2),
                        new PointF2(x + w - a3, y + h - 2 * a2),
                        new PointF2(x + w - a3, y + h - 2 * a2 + dx),
                        new PointF2(x + 2 * a2 - dx, y + h - 2 * a2 + dx),
                        new PointF2(x + 2 * a2 - dx, y + a3)
                };
                break;
            }
        }
        // The array order is the order in which the outline is walked, so reordering entries would
        // make its edges cross.
        graphicsPath.addPoints(points);
        return graphicsPath;


    }

    @Override
    RectangleF2 resolveBounds(RectangleF2 bounds) {
        float pt = Math.min(bounds.getWidth(), bounds.getHeight()); // pt => minimum (width, height)
        float a1 = pt * .25f;
        float a2 = pt * .25f;
        float a3 = pt * .25f;
        // The length rules repeat those of createGeometry but are measured on this method's
        // bounds, and the same band is used for every direction.
        AdjustValueList adj = shape.getAdjustValues();
        if (adj != null) {
            if (adj.values.size() > 0) {
                a1 = pt * AngleConverter.toFloat(adj.values.get(0)) / 100000;
                a2 = pt * AngleConverter.toFloat(adj.values.get(1)) / 100000;
                a3 = pt * AngleConverter.toFloat(adj.values.get(2)) / 100000;
            }
        }
        float dx = a2 - a1 / 2;
        RectangleF2 bbox = new RectangleF2();
        // The band is a1 tall and centred a2 above the bottom, matching the horizontal shaft of
        // direction 1. On the 200 by 100 example it starts 12.5 right of the left edge and 37.5
        // above the bottom, and is 200 + 100 - 25 - 25 = 250 wide.
        bbox.setX(bounds.getX() + a3 - dx);
        bbox.setY(bounds.getBottom() - a2 - a1 / 2);
        bbox.setHeight(a1);
        bbox.setWidth((bounds.getWidth() + (4 * a2)) - a3 - a1);
        return bbox;
    }

    static PointF2[] computeVertices(RectangleF2 bbox, Geometry geometry) {
        float left = bbox.getX();
        float top = bbox.getY();
        float right = bbox.getX() + bbox.getWidth();
        float bottom = bbox.getY() + bbox.getHeight();
        float cx = bbox.getX() + bbox.getWidth() / 2;
        float cy = bbox.getY() + bbox.getHeight() / 2;


        float a1 = 0;
        float a2 = 0;
        float a3 = 0;
        float pt = Math.min(bbox.getWidth(), bbox.getHeight()); // pt => minimum (width, height)
        a1 = pt * .25f;
        a2 = pt * .25f;
        a3 = pt * .25f;
        // Adjust values from the Geometry are multiplied straight into pt without dividing by
        // 100000; a null geometry or an empty list keeps the quarter defaults.
        if (geometry != null) {
            if (geometry.getShapeAdjustValues().getCount() > 0) {
                a1 = pt * (float) geometry.getShapeAdjustValues().get(0).getValue();
                a2 = pt * (float) geometry.getShapeAdjustValues().get(1).getValue();
                a3 = pt * (float) geometry.getShapeAdjustValues().get(2).getValue();
            }
        }

        float dx = a2 - a1 / 2;

        // the fifth point shares the x of the third, the last shares the y of the second
        PointF2[] points = new PointF2[]{
                new PointF2(right - a1, top),
                new PointF2(right - 2 * a2, top + a3),
                new PointF2(left + a3, bottom - 2 * a2),
                new PointF2(left, bottom - a2),
                new PointF2(left + a3, bottom),
                new PointF2(left + a3 + ((bbox.getWidth() - a3 - dx) / 2), bottom - dx),
                new PointF2(right - dx, top + a3 + (((bbox.getHeight() - a3 - dx) / 2))),
                new PointF2(right, top + a3)
        };

        // The sixth and seventh points are midpoints: one lies halfway along the horizontal
        // shaft's lower edge, between left+a3 and right-dx, and the other halfway down the
        // vertical shaft's right edge, between top+a3 and bottom-dx.
        return points;
    }

}

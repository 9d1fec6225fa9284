/*
 * Draws a slanted four-sided outline whose top and bottom edges are each shortened by adj and
 * shifted against each other, where adj is the shorter side times the first adjust value over
 * 100000, or times 0.23958 without one. createGeometry falls back to a plain rectangle when adj is
 * not positive. resolveBounds shrinks a box by a margin plus part of the inset, and the static
 * computeVertices returns six reference points taken from a Geometry.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.paths.GraphicsPath2;

class TrapezoidShape2 extends ShapeTextRenderer3 {
    TrapezoidShape2(RenderingContext context, float x, float y, ShapeProperties4 shape) throws Exception {
        super(context, x, y, shape);
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 bounds) {
        GraphicsPath2 graphicsPath = new GraphicsPath2();
        float adj = 0;
        // stays filled with nulls when the direction is not one of 1..4
        PointF2[] points = new PointF2[4];
        if (shape.getAdjustValues() != null) {
            if (shape.getAdjustValues().values.size() > 0) {
                // For example, a raw 50000 on a 100 by 60 box gives adj = 60 * 0.5 = 30.
                adj = Math.min(bounds.getWidth(), bounds.getHeight()) * AngleConverter.toFloat(shape.getAdjustValues().values.get(0)) / 100000;
            } else {
                adj = Math.min(bounds.getWidth(), bounds.getHeight()) * 0.23958f;
            }
        } else {
            adj = Math.min(bounds.getWidth(), bounds.getHeight()) * 0.23958f;
        }
        // A zero or negative inset, such as an adjust value of 0, skips the switch and returns the
        // bounds as a closed rectangle.
        if (adj <= 0) {
            graphicsPath.addRectangle(bounds);
            graphicsPath.closeFigure();
            return graphicsPath;
        }

        // Directions 1 and 3 share one outline and 2 and 4 the other, which is the first mirrored
        // left to right; points are placed from offsetX and offsetY, not from the bounds' own x
        // and y.
        switch (shape.parent) {
            case 1:
            case 3: {
                points = new PointF2[]{
                        new PointF2(adj + offsetX, offsetY),
                        new PointF2(bounds.getWidth() + offsetX, offsetY),
                        new PointF2((bounds.getWidth() - adj + offsetX), bounds.getHeight() + offsetY),
                        new PointF2(offsetX, bounds.getHeight() + offsetY)
                };
                break;
            }
            case 2:
            case 4: {
                points = new PointF2[]{
                        new PointF2(offsetX, offsetY),
                        new PointF2((bounds.getWidth() - adj + offsetX), offsetY),
                        new PointF2(bounds.getWidth() + offsetX, bounds.getHeight() + offsetY),
                        new PointF2(adj + offsetX, bounds.getHeight() + offsetY)
                };
                break;
            }
        }
        // The four edges are added one by one and then closed, which joins them into a single
        // loop.
        graphicsPath.addLine(points[0], points[1]);
        graphicsPath.addLine(points[1], points[2]);
        graphicsPath.addLine(points[2], points[3]);
        graphicsPath.addLine(points[3], points[0]);
        graphicsPath.closeFigure();
        return graphicsPath;
    }

    @Override
    RectangleF2 resolveBounds(RectangleF2 bounds) {
        float adj = 0;
        float deltaAdj = 0.08f;
        // Unlike in createGeometry, adj here is measured on the shape's own point size placed at
        // originX, originY, not on the incoming bounds.
        RectangleF2 size = new RectangleF2(originX, originY, shape.getPoints().getWidth(), shape.getPoints().getHeight());
        if (shape.getAdjustValues() != null) {
            if (shape.getAdjustValues().values.size() > 0) {
                adj = Math.min(size.getWidth(), size.getHeight()) * AngleConverter.toFloat(shape.getAdjustValues().values.get(0)) / 100000;
            } else {
                adj = Math.min(size.getWidth(), size.getHeight()) * 0.23958f;
            }
        } else {
            adj = Math.min(size.getWidth(), size.getHeight()) * 0.23958f;
        }
        // deltaAdj sets aside 8 percent of the incoming bounds as a margin on each side.
        float ssX = bounds.getWidth() * deltaAdj;
        float ssY = bounds.getHeight() * deltaAdj;
        if (adj <= 0) {
            return new RectangleF2(bounds.getX() + ssX, bounds.getY() + ssY, bounds.getWidth() - 2 * ssX, bounds.getHeight() - 2 * ssY);
        } else {
            // Each side moves in by the margin plus adj/2 scaled by 1 - 2*0.08 = 0.84. With size
            // and bounds both 100 by 60 at the origin and adj 30, the insets are 8 + 12.6 = 20.6
            // and 4.8 + 12.6 = 17.4, leaving 58.8 by 25.2. This branch changes and returns the
            // passed-in object, while the other branch returns a new one.
            bounds.setX(size.getX() + ssX + (adj / 2) * (1 - (2 * deltaAdj)));
            bounds.setY(size.getY() + ssY + (adj / 2) * (1 - (2 * deltaAdj)));
            bounds.setWidth(size.getWidth() - (2 * (ssX + (adj / 2) * (1 - (2 * deltaAdj)))));
            bounds.setHeight(size.getHeight() - (2 * (ssY + (adj / 2) * (1 - (2 * deltaAdj)))));
        }
        return bounds;
    }

    static PointF2[] computeVertices(RectangleF2 bbox, Geometry geometry) {
        float left = bbox.getX();
        float top = bbox.getY();
        float right = bbox.getX() + bbox.getWidth();
        float bottom = bbox.getY() + bbox.getHeight();
        float cx = bbox.getX() + bbox.getWidth() / 2;
        float cy = bbox.getY() + bbox.getHeight() / 2;
        float adj = 0;
        float pt = Math.min(bbox.getWidth(), bbox.getHeight());
        adj = pt * 0.23958f;
        if (geometry != null) {
            if (geometry.getShapeAdjustValues().getCount() > 0) {
                // The Geometry's value is multiplied straight into the shorter side without
                // dividing by 100000.
                adj = (float)(Math.min(bbox.getWidth(), bbox.getHeight()) * geometry.getShapeAdjustValues().get(0).getValue());
            }
        }
        // The six points are the top centre, the top edge's end at half the inset past centre, the
        // right middle, the bottom edge's start, the bottom centre and the left middle.
        PointF2[] geo = new PointF2[6];
        geo[0] = new PointF2(cx, top);
        geo[1] = new PointF2(left + ((bbox.getWidth() + adj) / 2), top);
        geo[2] = new PointF2(right - (adj / 2), cy);
        geo[3] = new PointF2(left + ((bbox.getWidth() - adj) / 2), bottom);
        geo[4] = new PointF2(cx, bottom);
        geo[5] = new PointF2(left + (adj / 2), geo[2].getY());

        // a wide inset pulls the top and bottom points towards the middle
        if (adj > (bbox.getWidth() / 2)) {
            // With w 100, h 50 and a value of 1.5, adj = 75 exceeds 50, so delta = 50 * (1 -
            // 100/75/2) ≈ 16.7 and both centre points move that far inward.
            float delta = bbox.getHeight() * (1 - bbox.getWidth() / adj / 2);
            geo[0].setY( geo[0].getY() + delta);
            geo[4].setY( geo[4].getY() - delta);
        }
        return geo;
    }

}

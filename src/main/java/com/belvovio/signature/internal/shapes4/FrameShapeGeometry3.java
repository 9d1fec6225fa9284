/*
 * Builds the outline of an arrow frame shape from seventeen points. A shaft of width adj1 runs
 * along the vertical centre line from a main arrowhead to a crossbar, and the crossbar ends in a
 * further arrowhead at each side edge of the bounds. createGeometry reads up to three adjust
 * values from the shape's geometry data, scales them by the shorter side of the bounds and places
 * the points for the shape types it handles. The static buildArrowPoints computes four reference
 * points of the same figure from a Geometry's adjust values.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.port.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.port.system.drawing.drawing2d.GraphicsPath2;

/**
 * Shape renderer that builds a 17-point arrow outline path from the shape bounds and adjust values.
 */
class FrameShapeGeometry3 extends ShapeTextRenderer3 {
    FrameShapeGeometry3(RenderingContext renderingContext, float scaplteLeft,
            float scaplteTop, ShapeProperties4 shapeProperty) throws Exception {
        super(renderingContext, scaplteLeft, scaplteTop, shapeProperty);
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 bounds) {
        PointF2[] values;
        float left = bounds.getX();
        float right = bounds.getY();
        float width = bounds.getWidth();
        float height = bounds.getHeight();
        float addwidth = 0;
        float addheight = 0;
        float single = 0;
        // Every adjust value is a fraction of the shorter side, so the arrow keeps its proportions
        // when the bounds are stretched in one direction.
        float k2 = Math.min(width, height);
        float adj1 = 0;
        float adj2 = 0;
        float adj3 = 0;

        if (this.shape.getGeometryData() != null) {
            if (this.shape.getGeometryData().values.size() > 0) {
                // Raw adjust values are in hundred-thousandths of k2, so a raw 25000 with k2 of
                // 100 gives 25, the same as the default quarter; once any value is present,
                // indexes 0 to 2 are all read.
                adj1 = k2 * (AngleConverter.toFloat(this.shape.getGeometryData().values.get(0)) / 100000);
                adj2 = k2 * AngleConverter.toFloat(this.shape.getGeometryData().values.get(1)) / 100000;
                adj3 = k2 * AngleConverter.toFloat(this.shape.getGeometryData().values.get(2)) / 100000;
                // A raw second value of exactly 50000 forces adj3 to zero, which makes single
                // zero, so every point offset by single lands on the bounds' edge line.
                if (AngleConverter.toFloat(this.shape.getGeometryData().values.get(1)) == 50000) {
                    adj3 = 0;
                }
                // A raw second value of zero zeroes adj1, so the shaft width and addheight become
                // zero and addwidth becomes half the width.
                if (AngleConverter.toFloat(this.shape.getGeometryData().values.get(1)) == 0) {
                    adj1 = 0;
                }
            } else {
                // Geometry data without values falls back to a quarter of k2 for each adjust, the
                // same as having no geometry data at all.
                adj1 = k2 * 0.25f;
                adj2 = k2 * 0.25f;
                adj3 = k2 * 0.25f;
            }
        } else {
            adj1 = k2 * 0.25f;
            adj2 = k2 * 0.25f;
            adj3 = k2 * 0.25f;
        }

        // Example with 200 by 100 bounds and defaults: k2 is 100 and every adjust is 25, so
        // midleLeft is 75, single 25, addheight 12.5, offsetHg 12.5 and addwidth 87.5; the shaft
        // then spans x from left+87.5 to left+112.5 and the main head's base spans x from left+75
        // to left+125.
        float midleLeft = width / 2 - adj2;
        single = adj3;
        addheight = adj1 / 2;
        float offsetHg = adj2 - (adj1 / 2);
        addwidth = width / 2 - (adj1 / 2);

        values = new PointF2[17];
        // Types 1 and 4 put the main head's apex on the top edge and the crossbar near the bottom,
        // while types 2 and 3 mirror that layout vertically.
        switch (this.shape.shapeType) {
            case 1:
            case 4: {
                // Points run from the main head's left base corner through its apex and right base
                // corner, then down the right side of the shaft. They continue out to the right
                // tip at values[7], along the underside of the bar, out to the left tip at
                // values[12] and back up the left side of the shaft.
                values[0] = new PointF2(left + midleLeft, right + single);
                values[1] = new PointF2(left + width / 2, right);
                values[2] = new PointF2(left + width - midleLeft, right + single);
                values[3] = new PointF2((left + width) - addwidth, right + single);
                values[4] = new PointF2((left + width) - addwidth, (right + height) - offsetHg - 2 * addheight);
                values[5] = new PointF2((left + width) - single, (right + height) - offsetHg - 2 * addheight);
                values[6] = new PointF2((left + width) - single, (right + height) - 2 * offsetHg - 2 * addheight);
                values[7] = new PointF2(left + width, (right + height) - offsetHg - addheight);
                values[8] = new PointF2((left + width) - single, right + height);
                values[9] = new PointF2((left + width) - single, (right + height) - offsetHg);
                values[10] = new PointF2(left + single, (right + height) - offsetHg);
                values[11] = new PointF2(left + single, right + height);
                values[12] = new PointF2(left, right + height - offsetHg - addheight);
                values[13] = new PointF2(left + single, (right + height) - 2 * offsetHg - 2 * addheight);
                values[14] = new PointF2(left + single, (right + height) - offsetHg - 2 * addheight);
                values[15] = new PointF2(left + addwidth, (right + height) - offsetHg - 2 * addheight);
                values[16] = new PointF2(left + addwidth, (right + single));
                break;
            }
            case 2:
            case 3: {
                // The point order is the same as above, mirrored so the apex sits on the bottom
                // edge and the side tips sit adj2 below the top.
                values[0] = new PointF2(left + midleLeft, (right + height) - single);
                values[1] = new PointF2(left + width / 2, right + height);
                values[2] = new PointF2(left + width - midleLeft, right + height - single);
                values[3] = new PointF2((left + width) - addwidth, (right + height) - single);
                values[4] = new PointF2((left + width) - addwidth, right + offsetHg + adj1);
                values[5] = new PointF2((left + width) - single, right + offsetHg + adj1);
                values[6] = new PointF2((left + width) - single, right + 2 * adj2);
                values[7] = new PointF2(left + width, right + adj2);
                values[8] = new PointF2((left + width) - single, right);
                values[9] = new PointF2((left + width) - single, right + offsetHg);
                values[10] = new PointF2(left + single, right + offsetHg);
                values[11] = new PointF2(left + single, right);
                values[12] = new PointF2(left, right + adj2);
                values[13] = new PointF2(left + single, right + 2 * adj2);
                values[14] = new PointF2(left + single, (right + 2 * adj2) - offsetHg);
                values[15] = new PointF2(left + addwidth, (right + 2 * adj2) - offsetHg);
                values[16] = new PointF2(left + addwidth, (right + height) - single);
                break;
            }
            default:
                break;
        }
        GraphicsPath2 grPath = new GraphicsPath2();
        // The path takes the points in array order, so reordering the array changes the drawn
        // outline.
        grPath.setPoints(values);

        return grPath;
    }

    /**
     * Computes the four key points of the arrow outline within the given frame, using the geometry adjust values when present.
     */
    static PointF2[] buildArrowPoints(RectangleF2 frame, Geometry geometry) {
        float rLeft = frame.getX();
        float rTop = frame.getY();
        float rRight = frame.getX() + frame.getWidth();
        float rBottom = frame.getY() + frame.getHeight();
        float rCtrX = rLeft + frame.getWidth() / 2;
        float rCtrY = rTop + frame.getHeight() / 2;
        // With the defaults both widths are a quarter of the shorter side; otherwise v is
        // multiplied by the adjust values as read. The first value sets the shaft width and the
        // second sets how far the side points sit above the bottom.
        float v = Math.min(frame.getWidth(), frame.getHeight());
        float f = 0.25f;
        float inw = v * f;
        float outw = v * f;
        if ((geometry != null) && (geometry.getShapeAdjustValues().getCount() > 0)) {
            f = (float) (geometry.getShapeAdjustValues().get(0).getValue());
            inw = v * f;
            outw = v * (float) (geometry.getShapeAdjustValues().get(1).getValue());
            // A zero second value also zeroes the shaft width.
            if (outw == 0) {
                inw = 0;
            }
        }
        float halfInw = inw / 2;
        float oB = outw - (inw / 2);
        PointF2[] arrPoints = new PointF2[4];
        // Example with v of 100 and the defaults: inw and outw are 25 and oB is 12.5. The points
        // are the top centre, the left edge 25 above the bottom, the centre 12.5 above the bottom
        // and the right edge level with the left point.
        arrPoints[0] = new PointF2(rCtrX, rTop);
        arrPoints[1] = new PointF2(rLeft, rBottom - oB - halfInw);
        arrPoints[2] = new PointF2(rCtrX, rBottom - oB);
        arrPoints[3] = new PointF2(rRight, arrPoints[1].getY());

        return arrPoints;
    }
}

/*
 * Builds an 18-point polygon: a box of width flangeHeight centred horizontally and spanning the
 * full height, with a bar of height segHeight running to each side and ending in an arrow whose
 * tip sits at the vertical middle of that edge. The four sizes come from the shape's adjustment
 * values divided by 100000, or from fixed defaults. drawText reuses the fourth size to narrow the
 * text bounds to the central box.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.spreadsheet.model.common.util.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.office.spreadsheet.model.common.util.drawing.paths.GraphicsPath2;

/**
 * Left-right arrow callout geometry: a central box spanning the full height
 * with arrows pointing left and right.
 */
class ScrollGeometry extends ShapeTextRenderer3 {

    ScrollGeometry(RenderContext3 context, float offsetX, float offsetY, ShapeProperties4 shape) throws Exception {
        super(context, offsetX, offsetY, shape);
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 rect) {
        GraphicsPath2 path = new GraphicsPath2();
        float segmentRatio = 0f;
        float curveOuterEnd = 0f;
        float extraRight = 0f;
        float curveInnerEnd = 0f;
        PointF2[] points = new PointF2[18];

        float minDim = Math.min(rect.getWidth(), rect.getHeight());
        float segHeight;
        float curveWidth;
        float curveInnerHeight;
        float flangeHeight;

        // segHeight, curveWidth and curveInnerHeight scale with the shorter side and flangeHeight
        // with the width; when the adjustment list has any values, the first four are read.
        if (shape.getAdjustments() != null) {
            if (shape.getAdjustments().values.size() > 0) {
                segHeight = minDim * (AngleConverter.toFloat(shape.getAdjustments().values.get(0)) / 100000f);
                curveWidth = minDim * AngleConverter.toFloat(shape.getAdjustments().values.get(1)) / 100000f;
                curveInnerHeight = minDim * AngleConverter.toFloat(shape.getAdjustments().values.get(2)) / 100000f;
                flangeHeight = rect.getWidth() * AngleConverter.toFloat(shape.getAdjustments().values.get(3)) / 100000f;
            } else {
                // For a 200 by 100 rect, minDim 100 gives segHeight, curveWidth and
                // curveInnerHeight of 25, and flangeHeight is 200 * 48123 / 100000 = 96.246.
                segHeight = minDim * 0.25f;
                curveWidth = minDim * 25000f / 100000f;
                curveInnerHeight = minDim * 25000f / 100000f;
                flangeHeight = rect.getWidth() * 48123f / 100000f;
            }
        } else {
            segHeight = minDim * 0.25f;
            curveWidth = minDim * 25000f / 100000f;
            curveInnerHeight = minDim * 25000f / 100000f;
            flangeHeight = rect.getWidth() * 48123f / 100000f;
        }

        // Build the outline — 18 points
        points[0]  = new PointF2(rect.getX(), rect.getY() + rect.getHeight() / 2f);
        // Points start at the left tip, go up the left barb to the bar, along the bar top to the
        // box, over the box top, back to the bar, out to the right tip at point 9, and return
        // mirrored below the middle. curveInnerHeight sets how far each barb sits from its edge,
        // curveWidth how far the barbs reach above and below the middle, and segHeight the bar
        // thickness.
        points[1]  = new PointF2(rect.getX() + curveInnerHeight, rect.getY() + rect.getHeight() / 2f - curveWidth);
        points[2]  = new PointF2(rect.getX() + curveInnerHeight, rect.getY() + rect.getHeight() / 2f - segHeight / 2f);
        points[3]  = new PointF2(rect.getX() + (rect.getWidth() - flangeHeight) / 2f, rect.getY() + rect.getHeight() / 2f - segHeight / 2f);
        points[4]  = new PointF2(rect.getX() + (rect.getWidth() - flangeHeight) / 2f, rect.getY());
        points[5]  = new PointF2(rect.getX() + (rect.getWidth() - flangeHeight) / 2f + flangeHeight, rect.getY());
        points[6]  = new PointF2(rect.getX() + (rect.getWidth() - flangeHeight) / 2f + flangeHeight, rect.getY() + rect.getHeight() / 2f - segHeight / 2f);
        points[7]  = new PointF2(rect.getX() + rect.getWidth() - curveInnerHeight, rect.getY() + rect.getHeight() / 2f - segHeight / 2f);
        points[8]  = new PointF2(rect.getX() + rect.getWidth() - curveInnerHeight, rect.getY() + rect.getHeight() / 2f - curveWidth);
        points[9]  = new PointF2(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight() / 2f);
        points[10] = new PointF2(rect.getX() + rect.getWidth() - curveInnerHeight, rect.getY() + rect.getHeight() / 2f + curveWidth);
        // The expression - segHeight / 2f + segHeight places the bar's lower edge at the middle
        // plus segHeight / 2.
        points[11] = new PointF2(rect.getX() + rect.getWidth() - curveInnerHeight, rect.getY() + rect.getHeight() / 2f - segHeight / 2f + segHeight);
        points[12] = new PointF2(rect.getX() + (rect.getWidth() - flangeHeight) / 2f + flangeHeight, rect.getY() + rect.getHeight() / 2f - segHeight / 2f + segHeight);
        points[13] = new PointF2(rect.getX() + (rect.getWidth() - flangeHeight) / 2f + flangeHeight, rect.getY() + rect.getHeight());
        points[14] = new PointF2(rect.getX() + (rect.getWidth() - flangeHeight) / 2f, rect.getY() + rect.getHeight());
        points[15] = new PointF2(rect.getX() + (rect.getWidth() - flangeHeight) / 2f, rect.getY() + rect.getHeight() / 2f - segHeight / 2f + segHeight);
        points[16] = new PointF2(rect.getX() + curveInnerHeight, rect.getY() + rect.getHeight() / 2f - segHeight / 2f + segHeight);
        points[17] = new PointF2(rect.getX() + curveInnerHeight, rect.getY() + rect.getHeight() / 2f + curveWidth);

        path.addPolygon(points);
        return path;
    }

    @Override
    void drawText() throws Exception {
        // Starts from the full shape bounds, which are then narrowed to the central box using the
        // same width rule as flangeHeight.
        RectangleF2 textBounds = new RectangleF2(
            shape.getBounds().getX(), shape.getBounds().getY(),
            shape.getBounds().getWidth(), shape.getBounds().getHeight());

        float unused = 0f;
        float extraRight;
        if (shape.getAdjustments() != null) {
            if (shape.getAdjustments().values.size() > 0) {
                extraRight = textBounds.getWidth() * AngleConverter.toFloat(shape.getAdjustments().values.get(3)) / 100000f;
            } else {
                extraRight = textBounds.getWidth() * 48123f / 100000f;
            }
        } else {
            extraRight = textBounds.getWidth() * 48123f / 100000f;
        }

        // Text is laid out in the central box
        textBounds.setX(textBounds.getX() + (textBounds.getWidth() - extraRight) / 2f);
        textBounds.setWidth(extraRight);

        super.layoutText(textBounds);
    }
}

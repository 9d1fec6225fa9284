/*
 * Draws a box-like shape as three facets set off by a corner depth: a top parallelogram, a front
 * rectangle and a right-side parallelogram. Each facet is filled with its own brush derived from
 * the shape's fill and stroked with the line pen. Text is then laid out in the front face only. A
 * static helper computes five reference points from a bounding box and an optional adjust value.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.runtime.AngleConverter;
import com.belvovio.signature.internal.drawing.model.geometry.ArcTransform;
import com.belvovio.signature.internal.drawing.model.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing.model.geometry.GraphicsState;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;

class ShapeOutlinePath extends ShapeTextRenderer3 {
    ShapeOutlinePath(RenderContext3 shapeDum, float offsetX, float offsetY, ShapeProperties4 propsA1) throws Exception {
        super(shapeDum, offsetX, offsetY, propsA1);
    }

    @Override
    void drawShape() throws Exception {
        float originalX = currentX;
        float originalY = currentY;
        float width = shape.getSize().getWidth();
        float height = shape.getSize().getHeight();
        RectangleF2 rect = new RectangleF2(originalX, originalY, width, height);
        GraphicsState itemGS = graphics.getEntry();
        graphics.setVisible(4, true);
        float cutRatioL = 0.0f;
        // The depth scales from the smaller side. The first adjust value goes through
        // AngleConverter.toRatio and is divided by 100000; without adjust values the depth is a
        // quarter of that side, so a 200 by 100 shape gets a depth of 25.
        float cutSize = Math.min(width, height);
        float cutSize2;
        if (shape.getGeometry() != null && shape.getGeometry().adjustValues.size() > 0) {
            cutSize2 = cutSize * AngleConverter.toRatio(shape.getGeometry().adjustValues.get(0)) / 100000.0F;
        } else {
            cutSize2 = cutSize * 0.25F;
        }

        PointF2[] axesPatn = new PointF2[7];
        RectangleF2 radianRect = new RectangleF2();
        GraphicsPath2 path1 = new GraphicsPath2();
        GraphicsPath2 path2 = new GraphicsPath2();
        GraphicsPath2 path3 = new GraphicsPath2();
        axesPatn[0] = new PointF2(currentX, cutSize2 + currentY);
        axesPatn[1] = new PointF2(cutSize2 + currentX, currentY);
        axesPatn[2] = new PointF2(rect.getWidth() + currentX, currentY);
        axesPatn[3] = new PointF2(rect.getWidth() - cutSize2 + currentX, cutSize2 + currentY);
        axesPatn[4] = new PointF2(rect.getWidth() + currentX, rect.getHeight() - cutSize2 + currentY);
        axesPatn[5] = new PointF2(rect.getWidth() - cutSize2 + currentX, rect.getHeight() + currentY);
        axesPatn[6] = new PointF2(currentX, rect.getHeight() + currentY);
        // Points 0-1-2-3 form the top, 0-3-5-6 form the front, sized (width − depth) by (height −
        // depth), and 3-2-4-5 form the right side; a 200 by 100 shape with depth 25 has a 175 by
        // 75 front.
        path1.addLine(axesPatn[0], axesPatn[1]);
        path1.addLine(axesPatn[1], axesPatn[2]);
        path1.addLine(axesPatn[2], axesPatn[3]);
        path1.addLine(axesPatn[3], axesPatn[0]);
        path1.closeFigure();
        path2.addLine(axesPatn[0], axesPatn[3]);
        path2.addLine(axesPatn[3], axesPatn[5]);
        path2.addLine(axesPatn[5], axesPatn[6]);
        path2.addLine(axesPatn[6], axesPatn[0]);
        path2.closeFigure();
        path3.addLine(axesPatn[3], axesPatn[2]);
        path3.addLine(axesPatn[2], axesPatn[4]);
        path3.addLine(axesPatn[4], axesPatn[5]);
        path3.addLine(axesPatn[5], axesPatn[3]);
        path3.closeFigure();
        float y2 = rect.getWidth() - cutSize2;
        float y3 = rect.getHeight() - cutSize2;
        float y4 = axesPatn[0].getX();
        float x1 = axesPatn[0].getY();
        // The text area is the front face: it starts at the left edge, one depth below the top,
        // and its width and height are each reduced by the depth.
        RectangleF2 textlayoutRect = new RectangleF2(y4, x1, y2, y3);
        GraphicsPath2 textPath = new GraphicsPath2();
        textPath.addBounds(rect);
        Brush2 brush1 = ArrowGeometryHelper.createBrush(shape.getFill(), textPath, 1.0f, 20.0f);
        Brush2 brush2 = ArrowGeometryHelper.createStyle(shape.getFill(), textPath);
        Brush2 brush3 = ArrowGeometryHelper.createBrush(shape.getFill(), textPath, 0.8f, 0.0f);
        if (!shape.getFill().isNoFill()) {
            // With zero depth there are no facets, so the whole rectangle is filled with the front
            // brush instead.
            if (cutSize2 == 0.0F) {
                graphics.fillTextAt(brush2, rect);
            } else {
                graphics.drawTextPath(brush1, path1);
                graphics.drawTextPath(brush2, path2);
                graphics.drawTextPath(brush3, path3);
            }
        }
        Pen2 lineStyle = ArrowGeometryHelper.createStyle(shape.getLine());
        if (!shape.getLine().isNoLine()) {
            if (cutSize2 == 0.0F) {
                // With zero depth the full rectangle also goes through fillIntRect, with
                // coordinates truncated to int, and the three paths are still stroked afterwards.
                graphics.fillIntRect(lineStyle, (int) originalX, (int) originalY, (int) width, (int) height);
            }

            graphics.drawPath(lineStyle, path1);
            graphics.drawPath(lineStyle, path2);
            graphics.drawPath(lineStyle, path3);
        }

        // Hands back the state taken before drawing, then takes a fresh one that is handed back
        // after layout, so the mirror transform added below sits between this pair.
        graphics.addEntry(itemGS);
        GraphicsState itemGS1 = graphics.getEntry();
        // mirror the text horizontally when exactly one flip is set
        if (!shape.isFlipH() && shape.isFlipV() || shape.isFlipH() && !shape.isFlipV()) {
            float mirrorX = textlayoutRect.getX() + textlayoutRect.getWidth() / 2.0f;
            float mirrorY = textlayoutRect.getY() + textlayoutRect.getHeight() / 2.0f;
            // x maps to 2·mirrorX − x about the front face's centre: a face starting at 0 with
            // width 175 gives mirrorX 87.5, which sends x = 10 to 165.
            ArcTransform transItem2 = new ArcTransform(-1.0f, 0.0f, 0.0f, 1.0f, mirrorX * 2.0f, 0.0f);
            graphics.addItem(transItem2);
        }

        super.layoutText(textlayoutRect);
        graphics.addEntry(itemGS1);
    }

    static PointF2[] computeArrowPoints(RectangleF2 bounds, Geometry geometry) {
        float startX = bounds.getX();
        float startY = bounds.getY();
        float right = bounds.getX() + bounds.getWidth();
        float bottom = bounds.getY() + bounds.getHeight();
        float centerX = startX + bounds.getWidth() / 2.0f;
        float centerY = startY + bounds.getHeight() / 2.0f;
        float width = bounds.getWidth();
        float height = bounds.getHeight();
        // The radius is 24% of the smaller side, or the smaller side times the first adjust value
        // when one exists; a 100 by 50 box at the origin gets a default radius of 12.
        float radius = Math.min(width, height) * 0.24f;
        if (geometry != null && geometry.getShapeAdjustValues().getCount() > 0) {
            radius = (float) (Math.min(width, height) * geometry.getShapeAdjustValues().get(0).getValue());
        }

        PointF2[] circlePoints = new PointF2[6];
        // For that box the points come out as (56,0), (44,12), (0,31), (44,50) and (88,31); the
        // first two sit half a radius either side of the horizontal centre.
        circlePoints[0] = new PointF2(right - (width - radius) / 2.0f, startY);
        circlePoints[1] = new PointF2(startX + (width - radius) / 2.0f, startY + radius);
        circlePoints[2] = new PointF2(startX, bottom - (height - radius) / 2.0f);
        circlePoints[3] = new PointF2(startX + (width - radius) / 2.0f, bottom);
        circlePoints[4] = new PointF2(right - radius, circlePoints[2].getY());
        return circlePoints;
    }
}

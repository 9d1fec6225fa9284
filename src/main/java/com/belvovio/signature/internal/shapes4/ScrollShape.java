/*
 * Paints a right-pointing block arrow with two ellipses at its left end, sized from the shape's
 * adjustment values. The shaft height and arrowhead length come from up to two adjustments in
 * 1/21600 units, with fixed fractions as defaults. The ellipses and a seven-point outline are
 * placed from these, rendered according to the line and fill formats, and the text is drawn last.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.office.spreadsheet.engine.platform.system.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.office.spreadsheet.engine.platform.system.AngleConverter;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;

class ScrollShape extends ShapeBase {
    ScrollShape(RenderingContext graphics, float originX, float originY, DrawableShape shape) {
        super(graphics, originX, originY, shape);
    }

    @Override
    void paint() throws Exception {
        float originX = this.originX;
        float originY = this.originY;
        float width = this.shape.getWidth();
        float height = this.shape.getHeight();
        float arrowLength = 0.0F;
        float shaftHeight = 0.0F;
        RectangleF2 outerRect = new RectangleF2(originX, originY, width, height);
        GraphicsPath2 path = new GraphicsPath2();
        path.addRectangle(outerRect);
        Brush2 lineBrush = PaintFactory.createFillBrush(this.shape.getLineFormat(), path);
        Pen2 fillPen = PaintFactory.createLinePen(this.shape.getFillFormat());
        // adjustment values are expressed in 1/21600 of the shape size
        if (this.shape.textLayout.adjustments.size() == 2) {
            // With two adjustments, the first sets where the arrowhead begins as a fraction of the
            // width, and the second sets the shaft's inset from the top and bottom as a fraction
            // of the height.
            arrowLength = width - width * (AngleConverter.toFloat(Integer.valueOf(((AdjustValue2)this.shape.textLayout.adjustments.get(0)).getValue())) / 21600.0F);
            shaftHeight = height - 2.0F * (height * AngleConverter.toFloat(Integer.valueOf(((AdjustValue2)this.shape.textLayout.adjustments.get(1)).getValue())) / 21600.0F);
        } else if (this.shape.textLayout.adjustments.size() == 1) {
            // A lone value of 327 is used as the arrowhead adjustment with the default shaft, and
            // any other lone value sets the shaft with the default arrowhead.
            if (((AdjustValue2)this.shape.textLayout.adjustments.get(0)).getValue() == 327) {
                shaftHeight = height - 2.0F * (height * 0.27027777F);
                arrowLength = width - width * (AngleConverter.toFloat(Integer.valueOf(((AdjustValue2)this.shape.textLayout.adjustments.get(0)).getValue())) / 21600.0F);
            } else {
                shaftHeight = height - 2.0F * (height * AngleConverter.toFloat(Integer.valueOf(((AdjustValue2)this.shape.textLayout.adjustments.get(0)).getValue())) / 21600.0F);
                arrowLength = width - width * 0.7558333F;
            }
        } else {
            // With no adjustments, or more than two, both fixed defaults apply.
            arrowLength = width - width * 0.7558333F;
            shaftHeight = height - 2.0F * (height * 0.27027777F);
        }

        // arrowBaseX is where the head starts, and top is the shaft inset, so shaftThickness
        // equals shaftHeight. With the defaults, a 100 by 100 shape gives arrowBaseX 75.58, top
        // about 27.03 and thickness about 45.94.
        float arrowBaseX = width - arrowLength;
        float top = (height - shaftHeight) / 2.0F;
        float shaftThickness = height - 2.0F * top;
        // Both ellipses span the shaft height; the first is 3.333% of the width at the left edge,
        // and the second is 6.065% wide and starts at 6.444%.
        RectangleF2 firstCircle = new RectangleF2(originX, originY + top, 0.03333F * width, shaftThickness);
        RectangleF2 secondCircle = new RectangleF2(originX + 0.06444F * width, originY + top, 0.06065F * width, shaftThickness);
        PointF2[] directionPoints = new PointF2[7];
        GraphicsPath2 boundaryPath = new GraphicsPath2();
        // The outline runs along the shaft top from 15.777% of the width to the head base, up to
        // the top edge, to the tip at mid height, down to the bottom edge and back along the shaft
        // bottom.
        directionPoints[0] = new PointF2(originX + 0.15777F * width, originY + top);
        directionPoints[1] = new PointF2(originX + arrowBaseX, originY + top);
        directionPoints[2] = new PointF2(originX + arrowBaseX, originY);
        directionPoints[3] = new PointF2(originX + width, originY + height / 2.0F);
        directionPoints[4] = new PointF2(originX + arrowBaseX, originY + height);
        directionPoints[5] = new PointF2(originX + arrowBaseX, originY + height - top);
        directionPoints[6] = new PointF2(originX + 0.15777F * width, originY + height - top);
        boundaryPath.addPolygon(directionPoints);
        // When the line format is not none, the brush built from it fills both ellipses and the
        // outline.
        if (!this.shape.getLineFormat().isNone()) {
            this.graphics.fillTextAt(lineBrush, firstCircle);
            this.graphics.fillTextAt(lineBrush, secondCircle);
            this.graphics.drawTextPath(lineBrush, boundaryPath);
        }

        // Checked independently of the line format: when the fill format is not none, the pen
        // built from it is used for both ellipses and the outline path.
        if (!this.shape.getFillFormat().isNone()) {
            this.graphics.fillEllipse(fillPen, originX, originY + top, 0.03333F * width, shaftThickness);
            this.graphics.fillEllipse(fillPen, originX + 0.06444F * width, originY + top, 0.06065F * width, shaftThickness);
            this.graphics.drawPath(fillPen, boundaryPath);
        }

        // Text is drawn after the shape so it lies on top.
        super.drawText();
    }
}

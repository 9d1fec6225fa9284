/*
 * Draws a curly-brace shape as two halves that meet at a tip, with each half made of an end arc, a
 * straight run and a tip arc. Both the arc radius and the tip's vertical position come from
 * adjustments scaled by the shape height. drawMode 1 or 2 puts the tip on the left edge and the
 * ends on the right edge; 3 or 4 mirrors this, and any other mode draws no brace. In a drawing
 * mode, a closed path is passed to drawTextPath with a brush from the line format, and the arcs
 * and runs are drawn with a pen from the fill format; each happens only when its format is
 * non-empty. The base drawShape runs in every case, and the graphics state entry taken at the
 * start is handed back last.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.spreadsheet.core.framework.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.engine.spreadsheet.core.framework.system.drawing.graphics.GraphicsPath2;
import com.belvovio.signature.internal.engine.spreadsheet.core.framework.system.drawing.graphics.GraphicsState;
import com.belvovio.signature.internal.engine.spreadsheet.core.rendering.pens.Pen;

class BraceShapeGeometry extends ShapeBase {
    BraceShapeGeometry(RenderContext3 context, float left, float top, DrawableShape shape) {
        super(context, left, top, shape);
    }

    @Override
    void paint() throws Exception {
        float left = this.left;
        float top = this.top;
        float width = shape.getBounds().getWidth();
        float height = shape.getBounds().getHeight();
        GraphicsState entry = this.graphics.getEntry();
        this.graphics.setVisible(4, true);
        Brush2 bodyBrush = GeometryUtil.createFillBrushForBounds(shape.getLineFormat(), new RectangleF2(this.left, this.top, width, height));
        Pen context = GeometryUtil.createFillContext(shape.getFillFormat());
        float rx = 0.0F;
        float ry = 0.0F;
        // Adjustment values are given in 1/21600 of the shape height
        float radius = height / 12.0F;
        float value = 3.0F * height / 6.0F;
        // With two values, the first sets the radius and the second the tip position. For example,
        // height 120 with a first value of 1800 gives a radius of 120 * 1800 / 21600 = 10.
        if (shape.adjustments.values.size() == 2) {
            radius = height * AngleConverter.toFloat(Integer.valueOf(((AdjustValue) shape.adjustments.values.get(0)).getValue())) / 21600.0F;
            value = height * AngleConverter.toFloat(Integer.valueOf(((AdjustValue) shape.adjustments.values.get(1)).getValue())) / 21600.0F;
        } else if (shape.adjustments.values.size() == 1) {
            if (((AdjustValue) shape.adjustments.values.get(0)).getType() == 327)
                radius = height * AngleConverter.toFloat(Integer.valueOf(((AdjustValue) shape.adjustments.values.get(0)).getValue())) / 21600.0F;
            if (((AdjustValue) shape.adjustments.values.get(0)).getType() == 328)
                value = height * AngleConverter.toFloat(Integer.valueOf(((AdjustValue) shape.adjustments.values.get(0)).getValue())) / 21600.0F;
        }
        switch (shape.drawMode) {
            case 1:
            case 2:
                if (!shape.getLineFormat().isEmpty()) {
                    GraphicsPath2 gp = new GraphicsPath2();
                    // Each ellipse is one shape width wide and 2 * radius tall, and is shifted
                    // half a width so its centre sits on an edge. Sweeping from 270 by -90 starts
                    // at the right edge at the top and ends at (left + width/2, top + radius),
                    // which is where the straight run begins.
                    gp.addArc(left + width / 2.0F, top, width, radius * 2.0F, 270.0F, -90.0F);
                    gp.addLine(left + width / 2.0F, top + radius, left + width / 2.0F, top + value - radius);
                    // The next two arcs centre on the left edge and meet at (left, top + value);
                    // that point is the tip.
                    gp.addArc(left - width / 2.0F, top + value - radius * 2.0F, width, radius * 2.0F, 0.0F, 90.0F);
                    gp.addArc(left - width / 2.0F, top + value, width, radius * 2.0F, 270.0F, 90.0F);
                    gp.addLine(left + width / 2.0F, top + value + radius, left + width / 2.0F, top + height - radius);
                    gp.addArc(left + width / 2.0F, top + height - radius * 2.0F, width, radius * 2.0F, 180.0F, -90.0F);
                    // Closing the figure joins the bottom end back to the top end before the path
                    // is drawn.
                    gp.closeFigure();
                    this.graphics.drawTextPath(bodyBrush, gp);
                }
                // The same four arcs are drawn individually with the pen, and the two straight
                // runs are drawn with fillRect using the line endpoints.
                if (!shape.getFillFormat().isEmpty()) {
                    this.graphics.drawArc(context, left + width / 2.0F, top, width, radius * 2.0F, 270.0F, -90.0F);
                    this.graphics.drawArc(context, left - width / 2.0F, top + value - radius * 2.0F, width, radius * 2.0F, 0.0F, 90.0F);
                    this.graphics.drawArc(context, left - width / 2.0F, top + value, width, radius * 2.0F, 270.0F, 90.0F);
                    this.graphics.drawArc(context, left + width / 2.0F, top + height - radius * 2.0F, width, radius * 2.0F, 180.0F, -90.0F);
                    this.graphics.fillRect(context, left + width / 2.0F, top + radius, left + width / 2.0F, top + value - radius);
                    this.graphics.fillRect(context, left + width / 2.0F, top + value + radius, left + width / 2.0F, top + height - radius);
                }
                break;
            case 3:
            case 4:
                if (!shape.getLineFormat().isEmpty()) {
                    GraphicsPath2 gp = new GraphicsPath2();
                    // This mirror of the first case centres the end arcs on the left edge and the
                    // tip arcs on the right edge, so the tip lies at (left + width, top + value).
                    gp.addArc(left - width / 2.0F, top, width, radius * 2.0F, 270.0F, 90.0F);
                    gp.addLine(left + width / 2.0F, top + radius, left + width / 2.0F, top + value - radius);
                    gp.addArc(left + width / 2.0F, top + value - radius * 2.0F, width, radius * 2.0F, 180.0F, -90.0F);
                    gp.addArc(left + width / 2.0F, top + value, width, radius * 2.0F, 270.0F, -90.0F);
                    gp.addLine(left + width / 2.0F, top + value + radius, left + width / 2.0F, top + height - radius);
                    gp.addArc(left - width / 2.0F, top + height - radius * 2.0F, width, radius * 2.0F, 0.0F, 90.0F);
                    gp.closeFigure();
                    this.graphics.drawTextPath(bodyBrush, gp);
                }
                if (!shape.getFillFormat().isEmpty()) {
                    this.graphics.drawArc(context, left - width / 2.0F, top, width, radius * 2.0F, 270.0F, 90.0F);
                    this.graphics.drawArc(context, left + width / 2.0F, top + value - radius * 2.0F, width, radius * 2.0F, 180.0F, -90.0F);
                    this.graphics.drawArc(context, left + width / 2.0F, top + value, width, radius * 2.0F, 270.0F, -90.0F);
                    this.graphics.drawArc(context, left - width / 2.0F, top + height - radius * 2.0F, width, radius * 2.0F, 0.0F, 90.0F);
                    this.graphics.fillRect(context, left + width / 2.0F, top + radius, left + width / 2.0F, top + value - radius);
                    this.graphics.fillRect(context, left + width / 2.0F, top + value + radius, left + width / 2.0F, top + height - radius);
                }
                break;
        }
        // The base drawing happens after the brace and before the saved state entry is handed
        // back.
        super.drawShape();
        this.graphics.addEntry(entry);
    }
}

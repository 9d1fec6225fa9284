/*
 * Draws a shape's curve paths with fill and outline and then lays out its text inside the
 * resulting bounds. The constructor first mirrors the drawing surface by flip mode, replacing any
 * transform items on graphics, so all later drawing happens in the flipped space.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.office.spreadsheet.cells.runtime.system.drawing.drawing2d.ArcTransform;
import com.belvovio.signature.internal.office.spreadsheet.cells.runtime.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.office.spreadsheet.cells.runtime.system.drawing.drawing2d.GraphicsState;

class RotatedShape extends ShapeTextRenderer3 {

    RotatedShape(RenderContext3 context, float offsetX, float offsetY, ShapeProperties4 shape) throws Exception {
        super(context, offsetX, offsetY, shape);
        // Mirror the drawing surface according to the shape's flip mode.
        switch (this.shape.flipMode) {
            case 2:
                // Mode 2 maps y to height - y, flipping top to bottom; mode 3 also maps x to width
                // - x, and mode 4 flips only x. Other modes keep the inherited transform.
                ArcTransform matrix = new ArcTransform(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, this.shape.getSize().getHeight());
                this.graphics.clearItems();
                this.graphics.addItem(matrix);
                break;
            case 3:
                matrix = new ArcTransform(-1.0F, 0.0F, 0.0F, -1.0F, this.shape.getSize().getWidth(), this.shape.getSize().getHeight());
                this.graphics.clearItems();
                this.graphics.addItem(matrix);
                break;
            case 4:
                matrix = new ArcTransform(-1.0F, 0.0F, 0.0F, 1.0F, this.shape.getSize().getWidth(), 0.0F);
                this.graphics.clearItems();
                this.graphics.addItem(matrix);
                break;
            default:
                break;
        }
    }

    @Override
    void drawShape() throws Exception {
        // The rectangle path only feeds the brush factories; the drawn geometry comes from
        // buildCurvePaths, whose path 0 supplies the text bounds.
        GraphicsPath2 path = new GraphicsPath2();
        path.addRectangle(this.shape.getRectangle());
        Brush2 brushFill = ArrowGeometryHelper.createFillBrush(this.shape.getFill(), path);
        Brush2 brushLine = ArrowGeometryHelper.createStrokeBrush(this.shape.getFill(), path);
        GraphicsState gs = this.graphics.getEntry();
        this.graphics.setVisible(4, true);
        Pen2 pen = ArrowGeometryHelper.createPen(this.shape.getLine());
        GraphicsPath2[] arrowPaths = null;
        RectangleF2 bounds = this.shape.getRectangle();
        if (!this.shape.getFill().isNone()) {
            arrowPaths = ArrowGeometryHelper.buildCurvePaths(this.shape, true);
            // The fill pass needs at least six paths: 1 to 3 get the fill brush and 4 and 5 the
            // line brush. When the line is also drawn, its path 0 bounds replace these for text
            // layout.
            for (int i = 1, length = arrowPaths.length; i < 4; i++) {
                this.graphics.drawTextPath(brushFill, arrowPaths[i]);
            }
            this.graphics.drawTextPath(brushLine, arrowPaths[4]);
            this.graphics.drawTextPath(brushLine, arrowPaths[5]);
            bounds = arrowPaths[0].getBounds(new ArcTransform());
        }
        if (!this.shape.getLine().isNone()) {
            arrowPaths = ArrowGeometryHelper.buildCurvePaths(this.shape, false);
            for (int i = 1, length = arrowPaths.length; i < length; i++) {
                this.graphics.drawPath(pen, arrowPaths[i]);
            }
            bounds = arrowPaths[0].getBounds(new ArcTransform());
        }
        super.layoutText(bounds);
        this.graphics.addEntry(gs);
    }
}

/*
 * Draws a shape from curve paths built by ArrowGeometryHelper, after the constructor installs a
 * mirroring transform chosen by the shape's flipMode. drawShape fills curve paths 1 to 3 with the
 * fill brush and paths 4 and 5 with the outer brush. It then strokes every line path after index 0
 * with the pen and lays out the text inside the bounds of path 0. The graphics entry read before
 * drawing is handed back to addEntry once the text is placed.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.thirdparty.office.cells.runtime.system.drawing.drawing2d.ArcTransform;
import com.belvovio.signature.internal.thirdparty.office.cells.runtime.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.thirdparty.office.cells.runtime.system.drawing.drawing2d.GraphicsState;

/**
 * Shape drawer that applies rotation/flip transforms to geometry.
 */
class RotatedDrawer extends ShapeTextRenderer3 {
    /**
     * Creates a rotated shape drawer and configures the base transform.
     *
     * @param graphics render context
     * @param width shape width
     * @param height shape height
     * @param props shape geometry properties
     * @throws Exception when transform setup fails
     */
    RotatedDrawer(RenderContext3 graphics, float width, float height, ShapeProperties4 props) throws Exception {
        super(graphics, width, height, props);
        // Modes 2, 3 and 4 each replace whatever items the render context held with a single
        // transform; any other mode leaves those items untouched.
        switch (this.shape.flipMode) {
            case 2: {
                // Mode 2 negates y and offsets by the frame height, mode 3 negates both axes with
                // both offsets, and mode 4 negates x with the width offset, so each mirror stays
                // inside the frame.
                ArcTransform transform = new ArcTransform(1.0F, 0.0F, 0.0F, -1.0F, 0.0F,
                    this.shape.getFrame().getHeight());
                this.graphics.clearItems();
                this.graphics.addItem(transform);
                break;
            }
            case 3: {
                ArcTransform transform = new ArcTransform(-1.0F, 0.0F, 0.0F, -1.0F,
                    this.shape.getFrame().getWidth(), this.shape.getFrame().getHeight());
                this.graphics.clearItems();
                this.graphics.addItem(transform);
                break;
            }
            case 4: {
                ArcTransform transform = new ArcTransform(-1.0F, 0.0F, 0.0F, 1.0F,
                    this.shape.getFrame().getWidth(), 0.0F);
                this.graphics.clearItems();
                this.graphics.addItem(transform);
                break;
            }
            default: {
                break;
            }
                
        }
    }

    /**
     * Fills and outlines the shape paths, then lays out the text.
     *
     * @throws Exception when rendering fails
     */
    @Override
    void drawShape() throws Exception {
        GraphicsPath2 shapePath = new GraphicsPath2();
        // Both brushes are built against a rectangle covering the shape bounds, not against the
        // curve paths they later paint.
        shapePath.addRectangle(this.shape.getBounds());
        Brush2 fillBrush = ArrowGeometryHelper.createStyle(this.shape.getFill(), shapePath);
        Brush2 outlineBrush = ArrowGeometryHelper.createOuterStyle(this.shape.getFill(), shapePath);
        GraphicsState origin = this.graphics.getEntry();
        this.graphics.setVisible(4, true);
        Pen2 pen = ArrowGeometryHelper.createStyle(this.shape.getLine());
        Object curveAreas = null;
        RectangleF2 farArea = this.shape.getBounds();
        if (!this.shape.getFill().isNone()) {
            GraphicsPath2[] pathCounter;
            // This branch reads indices 0 to 5, so buildCurvePaths must return at least six paths;
            // index 0 is never painted and only supplies the text area.
            int k1 = (pathCounter = ArrowGeometryHelper.buildCurvePaths(shape, true)).length;
            for (int i = 1; i < 4; i++) {
                graphics.drawPathWithBrush(fillBrush, pathCounter[i]);
            }

            graphics.drawPathWithBrush(outlineBrush, pathCounter[4]);
            graphics.drawPathWithBrush(outlineBrush, pathCounter[5]);
            farArea = pathCounter[0].getBounds(new ArcTransform());
        }

        if (!this.shape.getLine().isNone()) {
            GraphicsPath2[] paths2;
            int k = (paths2 = ArrowGeometryHelper.buildCurvePaths(shape, false)).length;
            for (int i = 1; i < k; i++) {
                this.graphics.drawPathWithPen(pen, paths2[i]);
            }

            // When the shape has both fill and line, these bounds replace the fill ones; with
            // neither, the text area stays the plain shape bounds.
            farArea = paths2[0].getBounds(new ArcTransform());
        }

        super.layoutText(farArea);
        this.graphics.addEntry(origin);
    }
}

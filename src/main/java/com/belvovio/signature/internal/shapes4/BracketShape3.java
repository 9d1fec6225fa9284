/*
 * Draws a bracket-like outline made of a flat body, two side tabs that end in notches, and two
 * small folds under the tab corners, then lays out text inside the body. drawShape builds each
 * part through createPartPath, fills and then strokes them, and finally calls drawText.
 * createPartPath stores the adjusted tab height and width in fields, and part 0 also replaces
 * textBounds, so part 0 must be built before drawText runs. computeVertices is a static helper
 * that derives four anchor points from a bounds rectangle and an optional geometry.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.shapes4.runtime.core.AngleConverter;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.runtime.core.drawing.paths.GraphicsPath2;

class BracketShape3 extends ShapeTextRenderer3
{
    /**
     * Starts textBounds as the full frame at (x, y), so text still has an area if drawShape never
     * builds part 0.
     */
    BracketShape3(RenderingContext context, float x, float y, ShapeProperties4 shapeProperties) throws Exception
    {
        super(context, x, y, shapeProperties);
        this.textBounds = new RectangleF2(x, y, shapeProperties.getFrame().getWidth(), shapeProperties.getFrame().getHeight());
    }

    @Override
    void drawShape() throws Exception
    {
        // Builds all five part paths first, then fills every filled part and only afterwards
        // strokes them, so the outlines sit on top of every fill.
        float left = this.properties.getLeft();
        float top = this.properties.getTop();
        float width = this.properties.getWidth();
        float height = this.properties.getHeight();
        RectangleF2 bounds = new RectangleF2(left, top, width, height);
        GraphicsPath2 boundsPath = new GraphicsPath2();
        boundsPath.addRectangle(bounds);
        // Both brushes are built on the same bounding rectangle path, so body, tabs and folds
        // share one paint area and the folds differ only by the darker brush.
        Brush2 fillBrush = ShapePaintFactory.createBrush(this.properties.getFill(), boundsPath);
        Brush2 darkBrush = ShapePaintFactory.createDarkBrush(this.properties.getFill(), boundsPath);
        Pen2 pen = ShapePaintFactory.createPen(this.properties.getLine());
        GraphicsPath2 bodyPath = this.createPartPath(left, top, width, height, 0);
        GraphicsPath2 leftTabPath = this.createPartPath(left, top, width, height, 1);
        GraphicsPath2 rightTabPath = this.createPartPath(left, top, width, height, 2);
        GraphicsPath2 leftFoldPath = this.createPartPath(left, top, width, height, 3);
        GraphicsPath2 rightFoldPath = this.createPartPath(left, top, width, height, 4);
        // A fill or line reporting isNone skips that whole pass, so an unfilled shape is still
        // outlined and an unstroked one is still filled.
        if (!this.properties.getFill().isNone())
        {
            this.graphics.fillPath(fillBrush, bodyPath);
            this.graphics.fillPath(fillBrush, leftTabPath);
            this.graphics.fillPath(fillBrush, rightTabPath);
            this.graphics.fillPath(darkBrush, leftFoldPath);
            this.graphics.fillPath(darkBrush, rightFoldPath);
        }

        if (!this.properties.getLine().isNone())
        {
            this.graphics.drawPath(pen, bodyPath);
            this.graphics.drawPath(pen, leftTabPath);
            this.graphics.drawPath(pen, rightTabPath);
            this.graphics.drawPath(pen, leftFoldPath);
            this.graphics.drawPath(pen, rightFoldPath);
        }

        // Runs after createPartPath(…, 0), which has already narrowed textBounds to the body
        // rectangle.
        this.drawText();
    }

    // Builds one of the five outline parts; part 0 is the body and also updates the text bounds.
    GraphicsPath2 createPartPath(float x, float y, float width, float height, int part)
    {
        GraphicsPath2 path = new GraphicsPath2();
        // The first adjustment value sets the tab height as a fraction of the full height, and the
        // second sets adjustWidth as a fraction of half the width, both on a 100000 scale after
        // AngleConverter.convert. With no adjustments the defaults apply: for width 200 and height
        // 120, adjustHeight = 120 * 16667 / 100000 ≈ 20.0 and adjustWidth = 100 * 0.5 = 50.
        if (this.properties.getAdjustments() != null)
        {
            if (this.properties.getAdjustments().values.size() > 0)
            {
                this.adjustHeight = this.properties.getHeight() * AngleConverter.convert(this.properties.getAdjustments().values.get(0)) / 100000.0F;
                this.adjustWidth = this.properties.getWidth() / 2.0F * AngleConverter.convert(this.properties.getAdjustments().values.get(1)) / 100000.0F;
            }
            else
            {
                this.adjustHeight = this.properties.getHeight() * 16667.0F / 100000.0F;
                this.adjustWidth = this.properties.getWidth() / 2.0F * 50000.0F / 100000.0F;
            }
        }
        else
        {
            this.adjustHeight = this.properties.getHeight() * 16667.0F / 100000.0F;
            this.adjustWidth = this.properties.getWidth() / 2.0F * 50000.0F / 100000.0F;
        }

        // tabHeight always equals adjustHeight, since it is height minus (height − adjustHeight).
        // Continuing the example, inset = 100 − 50 = 50, bodyHeight ≈ 100 and tabHeight ≈ 20, so
        // the body spans x + 50 to x + 150.
        float inset = width / 2.0F - this.adjustWidth;
        float bodyHeight = height - this.adjustHeight;
        float tabHeight = height - bodyHeight;
        if (part == 0)
        {
            // The first figure is the body's lower edge: two quarter arcs, each 0.0555·width wide
            // and tabHeight/2 tall, joined by a line that starts 0.0277·width (about half an arc
            // width) in from each side.
            path.addArc(x + inset, y + bodyHeight, 0.0555F * width, tabHeight / 2.0F, 180.0F, 90.0F);
            path.addLine(x + inset + 0.0277F * width, y + bodyHeight, x + width - 0.0277F * width - inset, y + bodyHeight);
            path.addArc(x + width - 0.0555F * width - inset, y + bodyHeight, 0.0555F * width, tabHeight / 2.0F, -90.0F, 90.0F);
            // A new figure holds the right side, the rounded top corners, the top edge and the
            // left side, so the lower edge is not joined to it by a connecting segment.
            path.startFigure();
            path.addLine(x + width - inset, y + height - 3.0F * tabHeight / 4.0F, x + width - inset, y + tabHeight / 4.0F);
            path.addArc(x + width - 0.0555F * width - inset, y, 0.0555F * width, tabHeight / 2.0F, 0.0F, -90.0F);
            path.addLine(x + width - inset - 0.0277F * width, y, x + inset + 0.0277F * width, y);
            path.addArc(x + inset, y, 0.0555F * width, tabHeight / 2.0F, 270.0F, -90.0F);
            path.addLine(x + inset, y + tabHeight / 4.0F, x + inset, y + height - 3.0F * tabHeight / 4.0F);
            // The text area is the body column between the insets, from the top down to
            // bodyHeight; with the example numbers that is (x + 50, y, 100, ≈100).
            this.textBounds = new RectangleF2(x + inset, y, width - 2.0F * inset, bodyHeight);
        }
        else if (part == 1)
        {
            // The left tab runs from the left edge at tabHeight across to the body, down its side,
            // round the lower corner arcs, then back to x at the bottom.
            path.addLine(x, y + tabHeight, x + inset, y + tabHeight);
            path.addLine(x + inset, y + tabHeight, x + inset, y + height - 3.0F * tabHeight / 4.0F);
            path.addArc(x + inset, y + bodyHeight, 0.0555F * width, tabHeight / 2.0F, 180.0F, -90.0F);
            path.addLine(x + inset + 0.0277F * width, y + height - tabHeight / 2.0F, x + inset + 0.1F * width, y + height - tabHeight / 2.0F);
            path.addArc(x + inset + 0.0722F * width, y + bodyHeight + tabHeight / 2.0F, 0.0555F * width, tabHeight / 2.0F, 270.0F, 180.0F);
            // The two lines form the notch: from the bottom-left corner in to 0.125·width at the
            // vertical middle of the tab area, then back out to the starting point, and
            // closeFigure seals the outline.
            path.addLine(x, y + height, x + 0.125F * width, y + tabHeight + bodyHeight / 2.0F);
            path.addLine(x + 0.125F * width, y + tabHeight + bodyHeight / 2.0F, x, y + tabHeight);
            path.closeFigure();
        }
        else if (part == 2)
        {
            // Mirror of part 1 about the vertical centre, with the notch point at 0.875·width.
            path.addLine(x + width, y + tabHeight, x + width - inset, y + tabHeight);
            path.addLine(x + width - inset, y + tabHeight, x + width - inset, y + height - 3.0F * tabHeight / 4.0F);
            path.addArc(x + width - 0.0555F * width - inset, y + bodyHeight, 0.0555F * width, tabHeight / 2.0F, 0.0F, 90.0F);
            path.addArc(x + width - inset - 0.1277F * width, y + bodyHeight + tabHeight / 2.0F, 0.0555F * width, tabHeight / 2.0F, 270.0F, -180.0F);
            path.addLine(x + width, y + height, x + 0.875F * width, y + tabHeight + bodyHeight / 2.0F);
            path.addLine(x + 0.875F * width, y + tabHeight + bodyHeight / 2.0F, x + width, y + tabHeight);
            path.closeFigure();
        }
        else if (part == 3)
        {
            // The left fold is two arcs plus a separate open figure of two lines at 0.1277·width
            // from the inset, filled with the dark brush and never closed.
            path.addArc(x + inset, y + bodyHeight, 0.0555F * width, tabHeight / 2.0F, 270.0F, -180.0F);
            path.addArc(x + inset + 0.0722F * width, y + bodyHeight + tabHeight / 2.0F, 0.0555F * width, tabHeight / 2.0F, 270.0F, 90.0F);
            path.startFigure();
            path.addLine(x + inset + 0.1277F * width, y + height - tabHeight / 4.0F, x + inset + 0.1277F * width, y + bodyHeight);
            path.addLine(x + inset + 0.1277F * width, y + bodyHeight, x + inset + 0.0277F * width, y + bodyHeight);
        }
        else
        {
            // Every part value other than 0 to 3 reaches this branch and gets the right fold, the
            // mirror of part 3.
            path.addArc(x + width - 0.0555F * width - inset, y + bodyHeight, 0.0555F * width, tabHeight / 2.0F, 270.0F, 180.0F);
            path.addArc(x + width - inset - 0.1277F * width, y + bodyHeight + tabHeight / 2.0F, 0.0555F * width, tabHeight / 2.0F, 270.0F, -90.0F);
            path.startFigure();
            path.addLine(x + width - inset - 0.1277F * width, y + height - tabHeight / 4.0F, x + width - inset - 0.1277F * width, y + bodyHeight);
            path.addLine(x + width - inset - 0.1277F * width, y + bodyHeight, x + width - inset - 0.0277F * width, y + bodyHeight);
        }

        return path;
    }

    /**
     * Returns four points in order: top centre, left notch point, body bottom centre and right
     * notch point. For bounds (0, 0, 200, 120) with no geometry, adjust ≈ 20.0, which gives (100,
     * 0), (25.54, ≈70), (100, ≈100) and (174.46, ≈70).
     */
    static PointF2[] computeVertices(RectangleF2 bounds, Geometry geometry)
    {
        float width = bounds.getWidth();
        float height = bounds.getHeight();
        float left = bounds.getX();
        float top = bounds.getY();
        float right = bounds.getX() + width;
        float bottom = bounds.getY() + height;
        float centerX = left + width / 2.0F;
        float centerY = top + height / 2.0F;
        float adjust = height * 0.16667F;
        if (geometry != null && geometry.getShapeAdjustValues().getCount() > 0)
        {
            // Here the adjust value is used directly as a fraction of height, unlike
            // createPartPath, which divides its adjustments by 100000.
            adjust = height * (float)geometry.getShapeAdjustValues().get(0).getValue();
        }

        PointF2[] vertices = new PointF2[4];
        vertices[0] = new PointF2(centerX, top);
        vertices[1] = new PointF2(left + 0.1277F * width, bottom - (height - adjust) / 2.0F);
        vertices[2] = new PointF2(centerX, bottom - adjust);
        vertices[3] = new PointF2(right - 0.1277F * width, vertices[1].getY());
        return vertices;
    }

    @Override
    void drawText() throws Exception
    {
        super.layoutText(this.textBounds);
    }

    /**
     * Replaced by the constructor and again whenever part 0 is built; drawText reads it.
     */
    private RectangleF2 textBounds = new RectangleF2();
    /**
     * Scratch values that every createPartPath call recomputes before use, so they only reflect
     * the most recent call.
     */
    private float adjustHeight = 0.0F;
    private float adjustWidth = 0.0F;
}

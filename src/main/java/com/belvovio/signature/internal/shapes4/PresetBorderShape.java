/*
 * Draws a preset shape as five separate paths, all sized from one length, adj, which comes from
 * the shape's first adjustment value or from a default of 13630 per 100000 of the shorter side.
 * drawShape builds the five parts with buildCornerPath, fills them with a brush built over the
 * whole shape rectangle, strokes them with the line pen, then lays out text in bounds. The
 * pointType 0 call replaces the constructor's bounds with an inset text rectangle, so it must run
 * before layoutText. presetType selects one of four layouts. createConnectionSites separately
 * derives four connection points from a rectangle and an optional geometry.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.engine.core.shapes4.graphics.drawing.AngleConverter;
import com.belvovio.signature.internal.engine.core.shapes4.graphics.drawing.model.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;

class PresetBorderShape extends ShapeTextRenderer3
{
    /**
     * Text layout rectangle. It starts as the shape's position and size and is then replaced by
     * the inset rectangle that buildCornerPath sets for part 0.
     */
    private RectangleF2 bounds = new RectangleF2();

    PresetBorderShape(RenderingContext context, float left, float top, ShapeProperties4 shape) throws Exception
    { 
        super(context, left, top, shape);
        // The initial bounds combine the left and top passed in with the shape's own width and
        // height; they remain in use if presetType matches no case.
        this.bounds = new RectangleF2(left, top, shape.getBounds().getWidth(), shape.getBounds().getHeight());
    }

    @Override
    void drawShape() throws Exception
    {
        float x = this.shape.getLeft();
        float y = this.shape.getTop();
        float srcRectWidth = this.shape.getWidth();
        float srcRectHeight = this.shape.getHeight();

        RectangleF2 srcRect = new RectangleF2(x, y, srcRectWidth, srcRectHeight);
        // The fill brush is created against a path covering the full shape rectangle, and that one
        // brush is used for every part.
        GraphicsPath2 brushPath = new GraphicsPath2();
        brushPath.addRect(srcRect);

        Brush2 brShape = ArrowGeometryHelper.createStyle(this.shape.getFill(), brushPath);
        Pen2 pen = ArrowGeometryHelper.createStyle(this.shape.getLine());
        // Part 0 is built first, and as a side effect its call sets the bounds later used for
        // text.
        GraphicsPath2 graphicsPath0 = buildCornerPath(x, y, srcRectWidth, srcRectHeight, 0);
        GraphicsPath2 graphicsPath1 = buildCornerPath(x, y, srcRectWidth, srcRectHeight, 1);
        GraphicsPath2 graphicsPath2 = buildCornerPath(x, y, srcRectWidth, srcRectHeight, 2);
        GraphicsPath2 graphicsPath3 = buildCornerPath(x, y, srcRectWidth, srcRectHeight, 3);
        GraphicsPath2 graphicsPath4 = buildCornerPath(x, y, srcRectWidth, srcRectHeight, 4);
        // All five fills are painted before any stroke, so the outlines land on top of every
        // filled part; fills are skipped when the fill is none, and strokes are skipped when the
        // line is none.
        if(!shape.getFill().isNone()){
            BasePathRenderer.fillPath(brShape, graphicsPath0);
            BasePathRenderer.fillPath(brShape, graphicsPath1);
            BasePathRenderer.fillPath(brShape, graphicsPath3);
            BasePathRenderer.fillPath(brShape, graphicsPath2);
            BasePathRenderer.fillPath(brShape, graphicsPath4);
        }
        if(!shape.getLine().isNone()){
            BasePathRenderer.strokePath(pen, graphicsPath0);
            BasePathRenderer.strokePath(pen, graphicsPath1);
            BasePathRenderer.strokePath(pen, graphicsPath2);
            BasePathRenderer.strokePath(pen, graphicsPath3);
            BasePathRenderer.strokePath(pen, graphicsPath4);
        }

        // Lays out text in the bounds left by the pointType 0 call above.
        super.layoutText(this.bounds);
    }

    // Builds one part of the shape for the preset type; part 0 is the outline and also updates the text bounds.
    private GraphicsPath2 buildCornerPath(float x, float y, float width, float height, int pointType)
    {
        GraphicsPath2 gp = new GraphicsPath2();
        float adj;
        float adjParam = 0f;
        // adj is the adjustment ratio times the shorter side, divided by 100000. With no
        // adjustments or an empty list the ratio is 13630, so a 200 by 100 shape gives 13630 * 100
        // / 100000 = 13.63.
        if (shape.getAdjustments() != null)
        {
            if (shape.getAdjustments().values.size() > 0)
            {
                adj = AngleConverter.toRatio(shape.getAdjustments().values.get(0)) * (shape.getWidth() > shape.getHeight() ? shape.getHeight() : shape.getWidth())/ 100000;
            }
            else
            {
                adj = 13630f * (shape.getWidth() > shape.getHeight() ? shape.getHeight() : shape.getWidth())/ 100000;
            }
        }
        else
        {
            adj = 13630f * (shape.getWidth() > shape.getHeight() ? shape.getHeight() : shape.getWidth())/ 100000;
        }
        // A non-positive result, such as from a zero-size shape, becomes 0.001, so every arc and
        // offset gets a nonzero size.
        adj = adj > 0 ? adj : 0.001f;

        // A presetType outside 1 to 4 matches no case, so the empty path is returned and that part
        // draws nothing.
        switch (this.shape.presetType)
        {
            case 1:
                // In case 1, parts 1 and 2 sit in the adj-sized square at the top-right corner,
                // and part 3 runs down the left edge from y + 1.5 adj to the bottom.
                if (pointType == 0)
                {
                    gp.addArc(x + width - adj, y, adj, adj, 0, 90);
                    gp.addLine(x + width - adj / 2, y + adj, x + adj / 2, y + adj);
                    gp.addArc(x, y + adj, adj, adj, 270, -180);
                    gp.addLine(x + adj / 2, y + 2 * adj, x + adj / 2, y + 1.5f * adj);
                    gp.addArc(x + 0.5f * adj, y + 1.25f * adj, adj / 2, adj / 2, 180, 180);
                    gp.addLine(x + adj, y + height - adj, x + width - adj / 2, y + height - adj);
                    gp.addArc(x + width - adj, y + height - 2 * adj, adj, adj, 90, -90);
                    gp.addLine(x + width, y + height - 1.5f * adj, x + width, y + adj / 2);

                    // With adj = 13.63, the text rectangle starts 6.815 right of x and 13.63 below
                    // y, and is 13.63 narrower and 27.26 shorter than the shape.
                    bounds = new RectangleF2(x + adj / 2, y + adj, width - adj,height - adj * 2);
                }
                else if (pointType == 1)
                {
                    gp.addArc(x + width - adj, y + 0.25f* adj, adj / 2, adj / 2, 180, -180);
                    gp.startFigure();
                    gp.addLine(x + width - adj / 2, y + adj / 2, x + width - adj / 2, y + adj);
                    gp.addLine(x + width - adj / 2, y + adj, x + width - adj, y + adj);  
                    gp.addLine(x + width - adj, y + adj, x + width - adj, y + adj / 2);
                }
                else if (pointType == 2)
                {
                    gp.addArc(x + width - adj, y + 0.25f * adj, adj / 2, adj / 2, 0, 180);
                    gp.addArc(x + width - adj, y, adj, adj, 180, 270);
                    gp.startFigure();
                    gp.addLine(x + width - adj / 2, y + adj, x + width - adj / 2, y + adj / 2);
                }
                else if (pointType == 3)
                {
                    gp.addLine(x + adj, y + 1.5f * adj, x + adj, y + height - adj / 2);
                    gp.addArc(x, y + height - adj, adj, adj, 0, 180);
                    gp.addLine(x, y + height - adj / 2, x, y + 1.5f * adj);
                    gp.startFigure();
                    gp.addArc(x, y + adj, adj, adj, 180, -180);
                }
                else
                {
                    gp.addArc(x + 0.5f * adj, y + 1.25f * adj, adj / 2, adj / 2, 180, 180);
                    gp.addArc(x, y + adj, adj, adj, 0, 90);
                    gp.closeFigure();
                }
                break;

            case 2:
                // In case 2, parts 1 and 2 sit at the bottom-right corner, and part 3 runs along
                // the left edge from the top down to y + height - 1.5 adj.
                if (pointType == 0)
                {
                    gp.addArc(x + width - adj, y + height - adj, adj, adj, 0, -90);
                    gp.addLine(x + width - adj / 2, y + height - adj, x + adj / 2, y + height - adj);
                    gp.addArc(x, y + height - 2 * adj, adj, adj, 90, 180);
                    gp.addLine(x + adj / 2, y + height - 2 * adj, x + adj / 2, y + height - 1.5f * adj);
                    gp.addArc(x + 0.5f * adj, y + height - 1.75f * adj, adj / 2, adj / 2, 180, -180);
                    gp.addLine(x + adj, y + adj, x + width - adj / 2, y + adj);
                    gp.addArc(x + width - adj, y + adj, adj, adj, 270, 90);
                    gp.addLine(x + width, y + 1.5f * adj, x + width, y + height - adj / 2);

                    // Here the text rectangle is inset a full adj from the left, not adj / 2 as in
                    // case 1.
                    bounds = new RectangleF2(x + adj, y + adj, width - adj, height - adj * 2);
                }
                else if (pointType == 1)
                {
                    gp.addArc(x + width - adj, y + height - 0.75f * adj, adj / 2, adj / 2, 180, 180);
                    gp.startFigure();
                    gp.addLine(x + width - adj / 2, y + height - adj / 2, x + width - adj / 2, y + height - adj);
                    gp.addLine(x + width - adj / 2, y + height - adj, x + width - adj, y + height - adj);
                    gp.addLine(x + width - adj, y + height - adj, x + width - adj, y + height - adj / 2);
                }
                else if (pointType == 2)
                {
                    gp.addArc(x + width - adj, y + height - 0.75f * adj, adj / 2, adj / 2, 0, -180);
                    gp.addArc(x + width - adj, y + height - adj, adj, adj, 180, -270);
                    gp.addLine(x + width - adj / 2, y + height - adj, x + width - adj / 2, y + height - adj / 2);
                }
                else if (pointType == 3)
                {
                    gp.addLine(x, y + height - 1.5f * adj, x, y + adj / 2);
                    gp.addArc(x, y, adj, adj, 180, 180);
                    gp.addLine(x + adj, y + adj / 2, x + adj, y + height - 1.5f * adj);
                    gp.startFigure();
                    gp.addArc(x, y + height - 2 * adj, adj, adj, 0, -180);
                }
                else
                {
                    gp.addArc(x + 0.5f * adj, y + height - 1.75f * adj, adj / 2, adj / 2, 180, -180);
                    gp.addArc(x, y + height - 2 * adj, adj, adj, 0, -90);
                    gp.closeFigure();
                }
                break;

            case 3:
                // In case 3, parts 1 and 2 sit at the bottom-left corner, and part 3 runs along
                // the right edge.
                if (pointType == 0)
                {
                    gp.addArc(x, y + height - adj, adj, adj, 180, 90);
                    gp.addLine(x + adj / 2, y + height - adj, x + width - adj / 2, y + height - adj);
                    gp.addArc(x + width - adj, y + height - 2 * adj, adj, adj, 90, -180);
                    gp.addLine(x + width - adj / 2, y + height - 2 * adj, x + width - adj / 2, y + height - 1.5f * adj);
                    gp.addArc(x + width - adj, y + height - 1.75f * adj, adj / 2, adj / 2, 0, 180);
                    gp.addLine(x + width - adj, y + adj, x + adj / 2, y + adj);
                    gp.addArc(x, y + adj, adj, adj, 270, -90);
                    gp.addLine(x, y + 1.5f * adj, x, y + height - adj / 2);

                    // The text rectangle starts at x itself, trimming adj only from the width.
                    bounds = new RectangleF2(x, y + adj, width - adj, height - adj * 2);
                }
                else if (pointType == 1)
                {
                    gp.addArc(x + 0.5f * adj, y + height - 0.75f * adj, adj / 2, adj / 2, 180, 180);
                    gp.startFigure();
                    gp.addLine(x + adj, y + height - adj / 2, x + adj, y + height - adj);
                    gp.addLine(x + adj, y + height - adj, x + adj / 2, y + height - adj);
                    gp.addLine(x + adj / 2, y + height - adj, x + adj / 2, y + height - adj / 2);
                }
                else if (pointType == 2)
                {
                    gp.addArc(x + adj / 2, y + height - 0.75f * adj, adj / 2, adj / 2, 180, 180);
                    gp.addArc(x, y + height - adj, adj, adj, 0, 270);
                }
                else if (pointType == 3)
                {
                    gp.addLine(x + width, y + height - 1.5f * adj, x + width, y + adj / 2);
                    gp.addArc(x + width - adj, y, adj, adj, 0, -180);
                    gp.addLine(x + width - adj, y + adj / 2, x + width - adj,  y + height - 1.5f * adj);
                    gp.startFigure();
                    gp.addArc(x + width - adj, y + height - 2 * adj, adj, adj, 180, 180);
                }
                else
                {
                    gp.addArc(x + width - adj, y + height - 1.75f * adj, adj / 2, adj / 2, 0, 180);
                    gp.addArc(x + width - adj, y + height - 2 * adj, adj, adj, 180, 90);
                    gp.closeFigure();
                }

                break;

            case 4:
                // In case 4, parts 1 and 2 sit at the top-left corner, and part 3 runs down the
                // right edge from y + 1.5 adj to the bottom.
                if (pointType == 0) {
                    gp.addArc(x, y, adj, adj, 180, -90);
                    gp.addLine(x + adj / 2, y + adj, x + width - adj / 2, y + adj);
                    gp.addArc(x + width - adj, y + adj, adj, adj, 270, 180);
                    gp.addLine(x + width - adj / 2, y + 2 * adj, x + width - adj / 2, y + 1.5f * adj);
                    gp.addArc(x + width - adj, y + 1.25f * adj, adj / 2, adj / 2, 0, -180);
                    gp.addLine(x + width - adj, y + height - adj, x + adj / 2, y + height - adj);
                    gp.addArc(x, y + height - 2 * adj, adj, adj, 90, 90);
                    gp.addLine(x, y + height - 1.5f * adj, x, y + adj / 2);

                    bounds = new RectangleF2(x, y + adj, width - adj, height - adj * 2);
                } else if (pointType == 1) {
                    gp.addArc(x + 0.5f * adj, y + 0.25f * adj, adj / 2, adj / 2, 180, -180);
                    gp.startFigure();
                    gp.addLine(x + adj, y + adj / 2, x + adj, y + adj);
                    gp.addLine(x + adj, y + adj, x + adj / 2, y + adj);
                    gp.addLine(x + adj / 2, y + adj, x + adj / 2, y + adj / 2);
                } else if (pointType == 2) {
                    gp.addArc(x + adj / 2, y + 0.25f * adj, adj / 2, adj / 2, 180, -180);
                    gp.addArc(x, y, adj, adj, 0, -270);
                } else if (pointType == 3) {
                    gp.addLine(x + width, y + 1.5f * adj, x + width, y + height - adj / 2);
                    gp.addArc(x + width - adj, y + height - adj, adj, adj, 0, 180);
                    gp.addLine(x + width - adj, y + height - adj / 2, x + width - adj, y + 1.5f * adj);
                    gp.startFigure();
                    gp.addArc(x + width - adj, y + adj, adj, adj, 180, -180);
                }
                else
                {
                    gp.addArc(x + width - adj, y + 1.25f * adj, adj / 2, adj / 2, 0, -180);
                    gp.addArc(x + width - adj, y + adj, adj, adj, 180, -90);
                    gp.closeFigure();
                }

                break;
        }
        return gp;
    }

    /**
     * Returns four points in the order top, left, bottom, right. The top and bottom points lie on
     * the vertical centre line, inset by x1 from their edges, and the side points lie on the left
     * and right edges at mid-height.
     */
    static PointF2[] createConnectionSites(RectangleF2 rect, Geometry geometry)
    {
        float width = rect.getWidth();
        float height = rect.getHeight();
        float left = rect.getX();
        float top = rect.getY();
        float right = rect.getX() + width;
        float bottom = rect.getY() + height;
        float cx = left + width / 2.0f;
        float cy = top + height / 2.0f;

        // x1 defaults to 0.1363 of the shorter side. For a 200 by 100 rectangle at the origin that
        // gives x1 = 13.63 and the sites (100, 13.63), (0, 50), (100, 86.37) and (200, 50).
        float defaultAdjust = 0.1363f; // 13630 / 100000 = 0.1363
        float min = Math.min(width, height);
        float x1 = min * defaultAdjust;

        // With a non-null geometry that has at least one adjust value, the first value is used
        // directly as the fraction of the shorter side, with no division by 100000.
        if (geometry != null && geometry.getShapeAdjustValues().getCount() > 0)
        {
            x1 = min * (float) geometry.getShapeAdjustValues().get(0).getValue();
        }

        PointF2[] sites = new PointF2[4];
        sites[0] = new PointF2(cx, top + x1);
        sites[1] = new PointF2(left, cy);
        sites[2] = new PointF2(cx, bottom - x1);
        sites[3] = new PointF2(right, cy);
        return sites;
    }
}

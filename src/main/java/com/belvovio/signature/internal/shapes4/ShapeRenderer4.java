/*
 * Paints chart shapes onto a RenderingContext. drawShape fills a shape's bounds with a brush made
 * from its fill and then strokes its border when visible. drawShapeOutline builds label bounds
 * from the container's shadow-effect settings and either paints the shape with a shadow or fills
 * and strokes a rounded rectangle of radius 13. Brushes and pens created here are disposed in
 * finally blocks, so they are released even when drawing throws.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.ported.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.shapes4.ported.system.drawing.drawing2d.GraphicsState;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.dateformat.util.BoundsFactory;

final class ShapeRenderer4
{   
    public static void drawShape(RenderingContext context, SeriesElement shape) throws Exception
    {
        // A hidden shape draws neither fill nor border.
        if (shape.isHidden()) 
            return;

        // Paint fill
        Brush2 fillBrush = FillFactory.createFill(shape.getFill(), BoundsFactory.fromRectangle(shape.bounds));
        try {
            // The fill is painted before the border, so the border stroke lies on top of it.
            context.drawTextRun(fillBrush, shape.bounds);
        } finally {
            // The null check lets the finally block run when no brush was produced.
            if (fillBrush != null) {
                fillBrush.dispose();
            }
        }

        // Draw border
        if (shape.getBorder().isVisible())
        {
            BorderDrawer.strokeBorder(context, shape.bounds, shape.getBorder());
        }
    }

    public static void drawShapeOutline(RenderingContext context, ShapeContainer chart) throws Exception
    {
        float offsetX = chart.getX();
        float offsetY = chart.getY();

        float depth = (float)(chart.getShape().getShadowEffect().getAlignment());

        // Bounds come from the label format together with the shadow effect's alignment and
        // margin.
        RectangleF2 bounds = LabelBuilder.build(chart, chart.getLabelFormat(), (float)(chart.getShape().getShadowEffect().getAlignment()),
                chart.getShape().getShadowEffect().getMargin());

        // A separate rectangle with the same values, used for the fill while the original bounds
        // go to the border or shadow.
        RectangleF2 contentBounds = new RectangleF2(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());

        // Paint fill
        if (chart.isFilled())
        {
            // In the filled branch the shape is painted first and the shadow is drawn after it,
            // over the same rectangle.
            FillFactory.paintShape(context, contentBounds, chart.getShape().getFillSource());
            BorderDrawer.strokeShadow(context, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), chart.getShape().getShadowEffect());
        }
        else
        {
            Brush2 fillBrush = FillFactory.createFill(chart.getShape().getFillSource(), contentBounds);
            try {
                // Fill and stroke both use radius 13 over the same rectangle values, so the filled
                // area and its outline line up.
                fillRoundedRect(context, fillBrush, contentBounds.getX(), contentBounds.getY(), contentBounds.getWidth(), contentBounds.getHeight(), 13);
            } finally {
                if (fillBrush != null) {
                    fillBrush.dispose();
                }
            }
            // The border pen is built from the shadow effect, not from a line format.
            Pen2 borderPen = BorderDrawer.createBorderPen(chart.getShape().getShadowEffect());
            try {
                strokeRoundedRect(context, borderPen, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), 13);
            } finally {
                if (borderPen != null) {
                    borderPen.dispose();
                }
            }
        }
    }

    private static void strokeRoundedRect(RenderingContext context, Pen2 pen, float x, float y, float width, float height, float r)
    {
        // The current graphics state is saved here and restored by addEntry after drawing, so
        // setting 4 only applies to this path.
        GraphicsState state = context.getEntry();
        context.setVisible(4, true);		

        // With x=0, y=0, width=100, height=50 and r=13, the four corner arcs use 26 by 26 boxes at
        // (74,0), (74,24), (0,24) and (0,0), each sweeping 90 degrees.
        GraphicsPath2 path = new GraphicsPath2();

        // top
        path.addLine(x + r, y, x + width - (r * 2), y);
        // upper right
        path.addArc(x + width - (r * 2), y, r * 2, r * 2, 270, 90);
        // right
        path.addLine(x + width, y + r, x + width, y + height - (r * 2));
        // lower right
        path.addArc(x + width - (r * 2), y + height - (r * 2), r * 2, r * 2, 0, 90);
        // bottom
        path.addLine(x + width - (r * 2), y + height, x + r, y + height);
        // lower left
        path.addArc(x, y + height - (r * 2), r * 2, r * 2, 90, 90);
        // left
        path.addLine(x, y + height - (r * 2), x, y + r);
        // upper left
        path.addArc(x, y, r * 2, r * 2, 180, 90);
        // Closing the figure joins the last arc back to the first line, so the stroke has no gap.
        path.closeFigure(); // close shape

        context.drawPath(pen, path);

        context.addEntry(state);
    }

    private static void fillRoundedRect(RenderingContext context, Brush2 brush, float x, float y, float width, float height, float r)
    {
        // Same save, draw and restore steps as strokeRoundedRect, but the path is filled with a
        // brush.
        GraphicsState state = context.getEntry();
        context.setVisible(4, true);
        GraphicsPath2 path = new GraphicsPath2();
        // The path is built segment by segment exactly as in strokeRoundedRect, so fill and
        // outline share one shape.
        path.addLine(x + r, y, x + width - (r * 2), y);
        path.addArc(x + width - (r * 2), y, r * 2, r * 2, 270, 90);
        path.addLine(x + width, y + r, x + width, y + height - (r * 2));
        path.addArc(x + width - (r * 2), y + height - (r * 2), r * 2, r * 2, 0, 90);
        path.addLine(x + width - (r * 2), y + height, x + r, y + height);
        path.addArc(x, y + height - (r * 2), r * 2, r * 2, 90, 90);
        path.addLine(x, y + height - (r * 2), x, y + r);
        path.addArc(x, y, r * 2, r * 2, 180, 90);
        path.closeFigure();
        context.drawTextPath(brush, path);
        context.addEntry(state);
    }
}

/*
 * Draws shapes whose geometry builds its own path, including word art text stretched to the shape
 * bounds. createPathMode is the single route to that path: modes 1 and 2 each set one of the two
 * flags passed to createPath, and mode 0 sets neither. fillShape strokes the mode-1 path with the
 * line pen, and drawShapeBody fills the mode-2 path or draws a shadow fill. Both skip drawing for
 * a visible FormulaContext2 geometry, and both save the graphics state with getEntry and restore
 * it with addEntry. drawText sends word art to drawWordArt and all other text to the inherited
 * layout.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.shapes4.drawing.common.FormulaCasting;
import com.belvovio.signature.internal.drawing.model.DrawContext;
import com.belvovio.signature.internal.shapes4.drawing.common.model.PathSource;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.drawing.model.StringFormat2;
import com.belvovio.signature.internal.shapes4.drawing.common.model.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.shapes4.drawing.common.model.drawing2d.GraphicsState;

class WordArtShapeRenderer extends ShapeTextRenderer3
{
    WordArtShapeRenderer(RenderContext3 graphics, float x, float y, ShapeProperties4 shape) throws Exception {
        super(graphics, x, y, shape);
    }

    @Override
    void fillShape(RenderContext3 graphics, float x, float y, float width, float height)
    {
        // A FormulaContext2 geometry that reports itself visible makes this method return before
        // any path is built or stroked.
        if (this.shape.shapeGeometry instanceof FormulaContext2)
        {
            if (((FormulaContext2) shape.shapeGeometry).isVisible())
            {
                return;
            }
        }
        GraphicsPath2 graphicsPath = createPathMode(new RectangleF2(x, y, width, height), 1);
        shape.setPath(graphicsPath);
        GraphicsState entry = graphics.getEntry();
        graphics.setVisible(4, true);
        Pen2 linePen = ArrowGeometryHelper.createPen(shape.getLine());
        graphics.setVisible(4, true);
        graphics.drawPath(linePen, graphicsPath);
        graphics.addEntry(entry);
    }

    @Override
    void drawShapeBody(RenderContext3 graphics, float x, float y, float width, float height) throws Exception {
        if (this.shape.shapeGeometry instanceof FormulaContext2)
        {
            if (((FormulaContext2)this.shape.shapeGeometry).isVisible())
            {
                return;
            }
        }

        RectangleF2 size = new RectangleF2(x, y, width, height);
        // busy stays true while the path is built and filled, and it is cleared both on the
        // null-path return and at the normal end.
        this.busy = true;
        GraphicsPath2 graphicsPath = createPathMode(size, 2);
        if (graphicsPath == null)
        {
            this.busy = false;
            return;
        }
        GraphicsState entry = graphics.getEntry();
        graphics.setVisible(4, true);
        // The blip line width is read before compensateRotation, so it can be put back afterwards
        // when the renderer is transformed and mustCompensate is true.
        float lineWidth = shape.getFill().getBlipFill().getBlip().getLineWidth();
        boolean mustCompensate = compensateRotation(shape);
        shape.setPath(graphicsPath);

        // Without a shadow effect the path is filled with a brush built from the fill over that
        // same path; with one, drawShadowFill draws the fill instead.
        if (this.shape.textFormat.getShadowEffect().getEffect() == null)
        {
            graphics.fillPath(ArrowGeometryHelper.createBrush(this.shape.getFill(), graphicsPath), graphicsPath);
        }
        else
        {
            drawShadowFill(graphics, x, y, width, height);
        }
        if (this.transformed && mustCompensate)
        {
            shape.getFill().getBlipFill().getBlip().setLineWidth(lineWidth);
        }
        graphics.addEntry(entry);
        this.busy = false;
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 frame)
    {
        return createPathMode(frame, 0);
    }

    GraphicsPath2 createPathMode(RectangleF2 rect, int pathOnly)
    {
        // Mode 1 passes (true, false) and mode 2 passes (false, true). Any other value, such as
        // the 0 used by createGeometry, passes (false, false).
        return this.shape.shapeGeometry.createPath(rect, pathOnly == 1, pathOnly == 2);
    }

    @Override
    void drawText() throws Exception {
        if (shape.textFormat.isWordArt())
        {
            drawWordArt();
        }
        else
        {
            super.drawText();
        }
    }

    private void drawWordArt() throws Exception {

        // Scale the text glyphs to the shape bounds
        int drawFlags = shape.getTextStyle().getDrawFlags();
        DrawContext drawCtx = new DrawContext(shape.getTextStyle().getContextSource());
        int start = 0;

        // This may be null when the cast fails. The rotation and transform below are then skipped.
        FormulaContext2 formula = FormulaCasting.tryCast(shape.shapeGeometry, FormulaContext2.class);
        TextBorderRenderer renderer = new TextBorderRenderer();
        renderer.setColors(shape.getFill().getColor(), shape.getLine().getColor(), (int) shape.getLine().getWidth());
        StringFormat2 sf = new StringFormat2(StringFormat2.getDefault());

        // The format starts as a copy of the default, and at most one of these two branches runs.
        // Both overflow values equal to 2 clear bits 0x2000 and 4, while both equal to 0 with
        // clipped text clears 0x4000.
        if (shape.textFormat.getTextHorizontalOverflow() == 2 &&
                shape.textFormat.getTextVerticalOverflow() == 2)
        {
            sf.setFormatFlags((sf.getFormatFlags() & ~0x2000)
                    & ~4);
        }
        else if (shape.textFormat.getTextHorizontalOverflow() == 0 &&
                shape.textFormat.getTextVerticalOverflow() == 0 && shape.isTextClipped())
        {
            sf.setFormatFlags(sf.getFormatFlags() & ~0x4000);
        }

        // These changes apply after the overflow branch and add up. Vertical text with more than
        // one character also gets alignment and line alignment 0, and any vertical text loses bit
        // 0x2000.
        if (!shape.wordWrap)
        {
            sf.setFormatFlags(sf.getFormatFlags() | 0x1000);
        }
        if (shape.isVertical() && shape.getText().length() > 1)
        {
            sf.setAlignment(0);
            sf.setLineAlignment(0);
        }
        if (shape.isVertical())
        {
            sf.setFormatFlags(sf.getFormatFlags() & ~0x2000);
        }

        float width = 0.0F;
        float height = 0.0F;

        // measureText reports the size through one-element arrays, so the locals are read back
        // from them after the call.
        float[] widthHolder = new float[]{width};
        float[] heightHolder = new float[]{height};

        boolean visible = renderer.measureText(this.graphics, drawCtx, start, drawFlags,
                shape.getText(), new PathSource(0, 0), sf, widthHolder, heightHolder);

        width = widthHolder[0];
        height = heightHolder[0];


        // Nothing is drawn when measureText returns false.
        if (visible)
        {
            this.graphics.getEntry();
            // The scale factors stretch the measured text to the shape bounds; text measured 150
            // wide in bounds 300 wide is scaled by 2 horizontally.
            float scaledWidth = shape.getBounds().getWidth() / width;
            float scaledHeight = shape.getBounds().getHeight() / height;
            this.graphics.setOffsetMode(scaledWidth, scaledHeight, 1);

            if (formula != null && formula.transform != null)
            {
                // The rotation is converted from degrees to radians, so 90 becomes about 1.5708,
                // and the formula's own transform is multiplied in after the scale.
                float radians = (float) (formula.rotation * Math.PI / 180.0);
                this.graphics.setScaleMode(radians, 1);
                this.graphics.multiplyTransform(formula.transform, 1);
            }

            if (shape.getShadow().isEnabled())
            {
                // The shadow copy is drawn first, under a saved state with the offset applied.
                // Restoring that state means the main text is drawn without the offset and on top
                // of the shadow.
                GraphicsState state1 = this.graphics.getEntry();
                Label shadow = shape.getShadow();
                this.graphics.moveByMode((float) shadow.getOffsetX(), (float) shadow.getOffsetY(), 1);
                // An opacity of 0.5 gives an alpha of (int) 127.5 = 127. Each colour channel is
                // masked to its low eight bits before the ARGB colour is built.
                int alpha = (int) (255.0 * shadow.getOpacity());
                int color = shadow.getColor().getR();
                int r = color & 0xff;
                color = shadow.getColor().getG();
                int g = color & 0xff;
                color = shadow.getColor().getB();
                int b = color & 0xff;
                SolidBrush2 brush = new SolidBrush2(Color.fromArgb(alpha, r, g, b));
                renderer.setColors(brush, shadow.getColor(), (int) shape.getLine().getWidth());
                renderer.drawText(graphics, drawCtx, start, drawFlags,
                        shape.getText(), new PathSource(0, 0), sf);
                this.graphics.addEntry(state1);
            }

            GraphicsPath2 path = new GraphicsPath2();
            // The brush for the main text is built over the shape's bounding rectangle rather than
            // over the glyph outlines.
            path.addRectangle(shape.getBounds());
            renderer.setColors(ArrowGeometryHelper.createBrush(shape.getFill(), path), shape.getLine().getColor(),
                    (int) shape.getLine().getWidth());
            renderer.drawText(graphics, drawCtx, start, drawFlags,
                    shape.getText(), new PathSource(0, 0), sf);
        }
    }
}

/*
 * Draws a scroll-shaped figure sized from the shape frame. It builds a closed outline of polylines
 * and slot arcs and fills it with the shape's fill. It then builds a smaller curl path and fills
 * it with the same fill, darkened by rendering the fill into a bitmap and scaling its pixels. When
 * the shape has a line, the outline and curl are stroked. The graphics state is captured first and
 * handed back at the end, so the visibility change made in between is undone.
 */
package com.belvovio.signature.internal.spreadsheet.core.engine;

import com.belvovio.signature.internal.c.a.c.a.css.PaintProvider;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.dateformat.util.BoundsFactory;
import com.belvovio.signature.internal.spreadsheet.core.engine.platform.system.FormulaCasting;
import com.belvovio.signature.internal.drawing.model.Bitmap2;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.GraphicsRenderer;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.StringHelper;
import com.belvovio.signature.internal.spreadsheet.core.engine.platform.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.spreadsheet.core.engine.platform.system.drawing.drawing2d.GraphicsState;

class ScrollShapeRenderer extends ShapeTextRenderer3 {
    ScrollShapeRenderer(ShapeGraphics graphics, float originX, float originY, DrawingShape shape) throws Exception {
        super(graphics, originX, originY, shape);
    }

    @Override
    void drawShape() throws Exception {
        float left = this.originX;
        float top = this.originY;
        float width = this.shape.getFrame().getWidth();
        float height = this.shape.getFrame().getHeight();
        float centerX = left + width / 2.0F;
        // The body is 84% of the height. The curl height is 20% of the body and the curl offset is
        // 60% of it, used horizontally. The slot width is 6% of the frame width. With height 100,
        // these give 84, 16.8 and 50.4.
        float bodyHeight = height * 0.84F;
        float curlHeight = bodyHeight * 0.2F;
        float curlOffset = bodyHeight * 0.6F;
        float slotWidth = width * 0.06F;
        // The sixteen points are listed in drawing order, from the left middle of the body, across
        // the top roll, and down the right side to the bottom roll.
        PointF2 p1 = new PointF2(left, top + bodyHeight / 2.0F);
        PointF2 p2 = new PointF2(left + curlOffset, top);
        PointF2 p3 = new PointF2(left + curlOffset, top + curlHeight);
        PointF2 p4 = new PointF2(centerX, top + curlHeight);
        PointF2 p5 = new PointF2(centerX + slotWidth / 2.0F, top + 1.25F * curlHeight);
        PointF2 p6 = new PointF2(centerX + slotWidth / 2.0F, top + 2.0F * curlHeight);
        PointF2 p7 = new PointF2(left + width - curlOffset, top + 2.0F * curlHeight);
        PointF2 p8 = new PointF2(left + width - curlOffset, top + height - bodyHeight);
        PointF2 p9 = new PointF2(left + width, top + height - bodyHeight / 2.0F);
        PointF2 p10 = new PointF2(left + width - curlOffset, top + height);
        PointF2 p11 = new PointF2(left + width - curlOffset, top + height - curlHeight);
        PointF2 p12 = new PointF2(centerX, top + height - curlHeight);
        PointF2 p13 = new PointF2(centerX - slotWidth / 2.0F, top + height - 1.5F * curlHeight);
        PointF2 p14 = new PointF2(centerX - slotWidth / 2.0F, top + bodyHeight - curlHeight);
        PointF2 p15 = new PointF2(left + curlOffset, top + bodyHeight - curlHeight);
        PointF2 p16 = new PointF2(left + curlOffset, top + bodyHeight);
        // Each slot is slotWidth wide and half a curl high. The lower slot sits directly under the
        // upper one, and the bottom slot starts 1.5 curl heights above the bottom edge.
        RectangleF2 upperSlot = new RectangleF2(centerX - slotWidth / 2.0F, top + curlHeight, slotWidth, curlHeight / 2.0F);
        RectangleF2 lowerSlot = new RectangleF2(centerX - slotWidth / 2.0F, top + curlHeight + curlHeight / 2.0F, slotWidth, curlHeight / 2.0F);
        RectangleF2 bottomSlot = new RectangleF2(centerX - slotWidth / 2.0F, top + height - 1.5F * curlHeight, slotWidth, curlHeight / 2.0F);
        // The state is saved before visibility flag 4 is changed, and addEntry at the end hands it
        // back.
        GraphicsState savedState = this.graphics.getEntry();
        this.graphics.setVisible(4, true);
        GraphicsPath2 outline = new GraphicsPath2();
        // The outline alternates polylines with two quarter arcs: one on the upper slot starting
        // at -90 degrees and one on the bottom slot starting at 90. closeAllFigures joins the last
        // point back to p1.
        outline.addPolyline(new PointF2[]{p1, p2, p3, p4});
        outline.addArc(upperSlot, -90.0F, 90.0F);
        outline.addPolyline(new PointF2[]{p5, p6, p7, p8, p9, p10, p11, p12});
        outline.addArc(bottomSlot, 90.0F, 90.0F);
        outline.addPolyline(new PointF2[]{p13, p14, p15, p16});
        outline.closeAllFigures();
        // The same brush fills the outline and later fills the bitmap from which the curl colours
        // are read.
        Brush2 fillBrush = ArrowGeometryHelper.createStyle(this.shape.getFill(), outline);
        this.graphics.drawTextPath(fillBrush, outline);
        // The curl combines a quarter arc on the upper slot, a half arc on the lower slot swept
        // the other way, and a closing line at p6's height.
        GraphicsPath2 curl = new GraphicsPath2();
        curl.addArc(upperSlot, 0.0F, 90.0F);
        curl.addArc(lowerSlot, -90.0F, -180.0F);
        curl.addLine(centerX, p6.getY(), p6.getX(), p6.getY());
        curl.closeAllFigures();
        RectangleF2 outlineBounds = BoundsFactory.getBounds(outline);
        RectangleF2 curlBounds = BoundsFactory.getBounds(curl);
        // Sized to the right/bottom edges so the outline can be drawn at its absolute coordinates.
        Bitmap2 source = new Bitmap2((int)(outlineBounds.getRight() + 0.5D), (int)(outlineBounds.getBottom() + 0.5D));
        try {
            // Adding 0.5 before truncating rounds to the nearest pixel, so a curl width of 12.6
            // gives a 13-pixel bitmap.
            Bitmap2 shaded = new Bitmap2((int)(curlBounds.getWidth() + 0.5D), (int)(curlBounds.getHeight() + 0.5D));
            try {
                GraphicsRenderer renderer = GraphicsRenderer.createFor(source);
                try {
                    // A brush that is a PaintProvider is unwrapped to its inner brush before the
                    // bounds are filled.
                    PaintProvider provider = FormulaCasting.tryCast(fillBrush, PaintProvider.class);
                    renderer.fillRectangle(provider == null ? fillBrush : provider.getBrush(), outlineBounds);
                } finally {
                    if(renderer != null) {
                        // The renderer is disposed before any pixel of source is read.
                        renderer.dispose();
                    }

                }

                // These offsets map each shaded pixel back to its absolute position in source. A
                // curl starting at x 40.4 reads from column 40.
                int offsetX = (int)(curlBounds.getX() + 0.5D);
                int offsetY = (int)(curlBounds.getY() + 0.5D);

                int alpha;
                // Copies the curl area darkened to 85 percent.
                for(int px = offsetX; px < offsetX + shaded.getWidth(); ++px) {
                    for(int py = offsetY; py < offsetY + shaded.getHeight(); ++py) {
                        Color color = source.getPixel(px, py);
                        alpha = color.getA() & 255;
                        int red = color.getR() & 255;
                        int green = color.getG() & 255;
                        int blue = color.getB() & 255;
                        // Alpha is kept and each colour channel is scaled and truncated, so a red
                        // value of 200 becomes 170.
                        shaded.setPixel(px - offsetX, py - offsetY, Color.fromArgb(alpha, (int)((double)red * 0.85D), (int)((double)green * 0.85D), (int)((double)blue * 0.85D)));
                    }
                }

                // The darkened bitmap is wrapped as the brush that fills the curl path.
                StringHelper curlBrush = new StringHelper(shaded);
                this.graphics.drawSource(curlBrush, curl);
            } finally {
                // The nested finally blocks dispose the shaded bitmap before source, including
                // when drawing throws.
                if(shaded != null) {
                    shaded.dispose();
                }

            }
        } finally {
            if(source != null) {
                source.dispose();
            }

        }

        // Strokes the outline and curl only when the shape has a line, using one pen for both and
        // for the rectangle at p14.
        if(!this.shape.getLine().isNone()) {
            Pen2 pen = ArrowGeometryHelper.createPen(this.shape.getLine());
            this.graphics.drawPath(pen, outline);
            this.graphics.drawPath(pen, curl);
            this.graphics.fillRect(pen, p14.getX(), p6.getY() - curlHeight / 4.0F, p14.getX(), p14.getY());
        }

        // Hands back the state saved before drawing.
        this.graphics.addEntry(savedState);
    }
}

/*
 * Draws one stamp line as a rectangular frame and gives the outline of any rectangle as a closed
 * four-point polygon. Construction works as for the ellipse shape: the shared boundsOffset grows
 * by the line's scaled height and the inner bounds shrink by that amount on every side. draw
 * strokes the background band, lays the text along a rectangle grown by the text indent, then
 * strokes the outer and inner borders. Each polygon lists its corners top-left, top-right,
 * bottom-right, bottom-left, and every offset is converted to whole pixels first.
 */
package com.belvovio.signature.domain.layout.render;

import com.belvovio.signature.domain.rendering.DashStyles;
import com.belvovio.signature.domain.rendering.StampGeometry;
import com.belvovio.signature.domain.rendering.TextPathRenderer;
import com.belvovio.signature.domain.stamps.StampLine;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Drawing2D.GraphicsPath;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Font;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Graphics;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Pen;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Point;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.PointF;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

public class RectangleStampShape implements StampShape {
    private StampLine line;
    /**
     * Sub-pixel factor from the constructor, applied to the height, text indent, border weights
     * and font read from the line.
     */
    double scale = 1;
    /**
     * Width of this line's band in pixels, fixed at construction from the scaled line height.
     */
    private int borderWidth = 0;

    /**
     * Inner rectangle after this band; every polygon below is offset outward or inward from its
     * edges.
     */
    Rectangle bounds = new Rectangle();

    StampLine getLine() {
        return line;
    }
    private void setLine(StampLine value) {
        line = value;
    }

    public RectangleStampShape(StampLine line, Rectangle bounds, int[] boundsOffset, double subPixelFactor) {
        this.setLine(line);
        this.scale = subPixelFactor;
        this.borderWidth = StampGeometry.scaleInt(this.getLine().getHeight(), this.scale);

        // The array works as a shared in/out counter: each shape built with it adds its band, so
        // the next shape's bounds sit inside this one. Example: offset 10 coming in and a band of
        // 6 give offset 16 and bounds (16, 16, width - 32, height - 32).
        boundsOffset[0] += borderWidth;
        this.bounds = new Rectangle(boundsOffset[0], boundsOffset[0], bounds.getWidth() - boundsOffset[0] * 2, bounds.getHeight() - boundsOffset[0] * 2);
    }

    @Override
    public final void draw(Graphics target) {
        // Half the band width moves each corner outward so the stroke, centred on the polygon,
        // covers the band just outside bounds; borderWidth 9 gives 4 after integer division.
        int offset = borderWidth / 2;
        Point[] borderPoints = new Point[]{
                new Point(bounds.getX() - offset, bounds.getY() - offset),
                new Point(bounds.getX() + bounds.getWidth() + offset, bounds.getY() - offset),
                new Point(bounds.getX() + bounds.getWidth() + offset, bounds.getY() + bounds.getHeight() + offset),
                new Point(bounds.getX() - offset, bounds.getY() + bounds.getHeight() + offset)};
        if (Color.op_Inequality(this.getLine().getNativeBackgroundColor(), Color.getTransparent())) {
            target.drawPolygon(new Pen(this.getLine().getNativeBackgroundColor().Clone(), borderWidth), borderPoints);
        }

        int textOffset = StampGeometry.scaleInt(getLine().getTextBottomIntent(), this.scale);
        Rectangle textBounds = new Rectangle(bounds.getX() - textOffset, bounds.getY() - textOffset, bounds.getWidth() + textOffset * 2, bounds.getHeight() + textOffset * 2);
        if (textBounds.getWidth() > 0 && textBounds.getHeight() > 0) {
            // offset is reused from here as the text indent, so the same corner formula yields the
            // text rectangle.
            offset = textOffset;
            Point[] textPoints = new Point[]{
                    new Point(bounds.getX() - offset, bounds.getY() - offset),
                    new Point(bounds.getX() + bounds.getWidth() + offset, bounds.getY() - offset),
                    new Point(bounds.getX() + bounds.getWidth() + offset, bounds.getY() + bounds.getHeight() + offset),
                    new Point(bounds.getX() - offset, bounds.getY() + bounds.getHeight() + offset)};
            TextPathRenderer renderer = new TextPathRenderer();
            GraphicsPath textPath = new GraphicsPath();
            textPath.addPolygon(textPoints);
            PointF[] pathPoints = renderer.flattenPath(textPath);
            renderer.setAlignment(0);
            renderer.setOrientation(1);
            // The point count passed on is the number of flattened path points, not the number of
            // characters.
            int pointCount = pathPoints.length;
            Font textFont = StampGeometry.createScaledFont(this.getLine().getFont(), this.scale);
            renderer.setTextColor(this.getLine().getNativeTextColor());
            renderer.drawTextOnPath(this.getLine().getText(), textFont, pathPoints, pointCount, target, getLine().getTextRepeatType());
        }

        if (this.getLine().getOuterBorder() != null && this.getLine().getOuterBorder().hasRenderableStroke()) {
            float borderExtension = StampGeometry.scaleFloat(this.getLine().getOuterBorder().getWeight(), this.scale);
            // branchWidth and branchHeight only decide whether to draw; the polygon itself is
            // placed using innerOffset.
            float branchWidth = bounds.getWidth() + borderWidth * 2 - borderExtension;
            float branchHeight = bounds.getHeight() + borderWidth * 2 - borderExtension;
            if (branchWidth > 0 && branchHeight > 0) {
                Pen pen = new Pen(this.getLine().getOuterBorder().getNativeColor(), borderExtension);
                if (this.getLine().getOuterBorder().getDashStyle() != 0) {
                    pen.setDashPattern(DashStyles.getDashArray(this.getLine().getOuterBorder().getDashStyle()));
                }
                // Moves the corners out by the band width less half the pen, so the stroke's outer
                // edge lands on the band's outer edge. Example: borderWidth 10 and weight 2 give
                // 9, and the stroke covers 8 to 10 outside bounds.
                int innerOffset = Operators.castToInt32(borderWidth - borderExtension / 2.0f, 13);
                target.drawPolygon(pen, new Point[]{
                        new Point(bounds.getX() - innerOffset, bounds.getY() - innerOffset),
                        new Point(bounds.getX() + bounds.getWidth() + innerOffset, bounds.getY() - innerOffset),
                        new Point(bounds.getX() + bounds.getWidth() + innerOffset, bounds.getY() + bounds.getHeight() + innerOffset),
                        new Point(bounds.getX() - innerOffset, bounds.getY() + bounds.getHeight() + innerOffset)
                });
            }
        }

        if (this.getLine().getInnerBorder() != null && this.getLine().getInnerBorder().hasRenderableStroke()) {
            float innerBorderExtension = StampGeometry.scaleFloat(this.getLine().getInnerBorder().getWeight(), this.scale);
            int innerBranchWidth = bounds.getWidth();
            int innerBranchHeight = bounds.getHeight();
            if (innerBranchWidth > 0 && innerBranchHeight > 0) {
                Pen pen = new Pen(this.getLine().getInnerBorder().getNativeColor(), innerBorderExtension);
                if (this.getLine().getInnerBorder().getDashStyle() != 0) {
                    pen.setDashPattern(DashStyles.getDashArray(this.getLine().getInnerBorder().getDashStyle()));
                }
                // Half the pen width puts the stroke's inner edge on bounds; weight 4 gives 2, so
                // the stroke covers 0 to 4 outside.
                int halfExtension = Operators.castToInt32(innerBorderExtension / 2.0f, 13);
                target.drawPolygon(pen, new Point[]{
                        new Point(bounds.getX() - halfExtension, bounds.getY() - halfExtension),
                        new Point(bounds.getX() + bounds.getWidth() + halfExtension, bounds.getY() - halfExtension),
                        new Point(bounds.getX() + bounds.getWidth() + halfExtension, bounds.getY() + bounds.getHeight() + halfExtension),
                        new Point(bounds.getX() - halfExtension, bounds.getY() + bounds.getHeight() + halfExtension)
                });
            }
        }
    }

    @Override
    public final StampLine getStampLine() {
        return this.getLine();
    }

    @Override
    public final GraphicsPath toPath(Rectangle bounds) {
        // Uses only the rectangle passed in, not the stored bounds or band.
        GraphicsPath path = new GraphicsPath();
        path.addPolygon(new Point[]{
                new Point(bounds.getX(), bounds.getY()),
                new Point(bounds.getX() + bounds.getWidth(), bounds.getY()),
                new Point(bounds.getX() + bounds.getWidth(), bounds.getY() + bounds.getHeight()),
                new Point(bounds.getX(), bounds.getY() + bounds.getHeight())});
        return path;
    }
}

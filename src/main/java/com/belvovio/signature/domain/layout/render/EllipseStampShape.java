/*
 * Draws one stamp line as an elliptical ring and gives the ellipse outline of any rectangle. The
 * constructor takes a shared running offset, adds this line's scaled height to it and keeps the
 * shrunken rectangle as bounds, so shapes built in turn with the same array nest inward. draw then
 * paints, in order, the background band just outside bounds, the text along an ellipse grown by
 * the text indent, the outer border at the band's outer edge and the inner border on bounds
 * itself.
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
import com.belvovio.signature.internal.c.a.ms.System.Drawing.PointF;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Rectangle;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.RectangleF;

public class EllipseStampShape implements StampShape {
    private StampLine line;
    /**
     * Sub-pixel factor from the constructor, applied to the height, text indent, border weights
     * and font read from the line.
     */
    double scale = 1;
    private int borderWidth = 0;

    /**
     * Inner rectangle left after this line's band; every ellipse drawn is positioned relative to
     * it.
     */
    Rectangle bounds = new Rectangle();

    public EllipseStampShape(StampLine line, Rectangle bounds, int[] boundsOffset, double subPixelFactor) {
        this.setLine(line);
        this.scale = subPixelFactor;
        this.borderWidth = StampGeometry.scaleInt(this.getLine().getHeight(), this.scale);

        // boundsOffset is read and written: afterwards it holds the total inset of every band so
        // far. Example: offset 0, height 10, scale 1 and bounds 200x100 give offset 10 and bounds
        // (10, 10, 180, 80); the origin comes from the offset, not from the x and y of the passed
        // rectangle.
        boundsOffset[0] += borderWidth;
        this.bounds = new Rectangle(boundsOffset[0], boundsOffset[0], bounds.getWidth() - boundsOffset[0] * 2, bounds.getHeight() - boundsOffset[0] * 2);
    }

    final StampLine getLine() {
        return line;
    }
    private void setLine(StampLine value) {
        line = value;
    }

    @Override
    public final void draw(Graphics target) {
        if (Color.op_Inequality(this.getLine().getNativeBackgroundColor(), Color.getTransparent())) {
            int ellipseWidth = bounds.getWidth();
            int ellipseHeight = bounds.getHeight();
            // The pen is centred on its path, so growing the rectangle by half the band width on
            // each side puts the stroke over the band: with borderWidth 10 the path sits 5 outside
            // bounds and the stroke covers 0 to 10 outside. Odd widths lose a pixel to integer
            // division.
            target.drawEllipse(new Pen(this.getLine().getNativeBackgroundColor().Clone(), borderWidth), new Rectangle(bounds.getX() - borderWidth / 2, bounds.getY() - borderWidth / 2, ellipseWidth + borderWidth, ellipseHeight + borderWidth).Clone());
        }

        int textOffset = StampGeometry.scaleInt(getLine().getTextBottomIntent(), this.scale);
        Rectangle textBounds = new Rectangle(bounds.getX() - textOffset, bounds.getY() - textOffset, bounds.getWidth() + textOffset * 2, bounds.getHeight() + textOffset * 2);
        // A negative indent larger than half the size leaves no area, and the text is then
        // skipped.
        if (textBounds.getWidth() > 0 && textBounds.getHeight() > 0) {
            TextPathRenderer renderer = new TextPathRenderer();
            GraphicsPath textPath = new GraphicsPath();
            textPath.addEllipse(textBounds.Clone());
            PointF[] path = renderer.flattenPath(textPath);
            renderer.setAlignment(0);
            renderer.setOrientation(1);
            int pointCount = path.length;
            Font textFont = StampGeometry.createScaledFont(this.getLine().getFont(), this.scale);
            renderer.setTextColor(this.getLine().getNativeTextColor());
            renderer.drawTextOnPath(this.getLine().getText(), textFont, path, pointCount, target, getLine().getTextRepeatType());
        }

        if (this.getLine().getOuterBorder() != null && this.getLine().getOuterBorder().hasRenderableStroke()) {
            // The border weight is both the pen width and the inset: the rectangle starts
            // borderWidth outside bounds plus half the pen, so the stroke's outer edge meets the
            // band's outer edge. With bounds x 10 and width 180, borderWidth 10 and weight 2, x is
            // 1, width is 180 + 20 - 2 = 198, and the stroke spans 0 to 200.
            float borderExtension = StampGeometry.scaleFloat(this.getLine().getOuterBorder().getWeight(), this.scale);
            float branchWidth = bounds.getWidth() + borderWidth * 2 - borderExtension;
            float branchHeight = bounds.getHeight() + borderWidth * 2 - borderExtension;
            if (branchWidth > 0 && branchHeight > 0) {
                Pen pen = new Pen(this.getLine().getOuterBorder().getNativeColor().Clone(), borderExtension);
                // Dash style 0 leaves the pen's default pattern; any other value is looked up in
                // DashStyles.
                if (this.getLine().getOuterBorder().getDashStyle() != 0) {
                    pen.setDashPattern(DashStyles.getDashArray(this.getLine().getOuterBorder().getDashStyle()));
                }

                target.drawEllipse(pen, new RectangleF(bounds.getX() - borderWidth + borderExtension / 2.0f, bounds.getY() - borderWidth + borderExtension / 2.0f, branchWidth, branchHeight).Clone());
            }
        }

        if (this.getLine().getInnerBorder() != null && this.getLine().getInnerBorder().hasRenderableStroke()) {
            int innerBranchWidth = bounds.getWidth();
            int innerBranchHeight = bounds.getHeight();
            float innerBorderExtension = StampGeometry.scaleFloat(this.getLine().getInnerBorder().getWeight(), this.scale);
            if (innerBranchWidth > 0 && innerBranchHeight > 0) {
                Pen pen = new Pen(this.getLine().getInnerBorder().getNativeColor().Clone(), innerBorderExtension);
                if (this.getLine().getInnerBorder().getDashStyle() != 0) {
                    pen.setDashPattern(DashStyles.getDashArray(this.getLine().getInnerBorder().getDashStyle()));
                }

                // Growing by half the pen width on each side keeps the stroke outside bounds, with
                // its inner edge on the bounds edge.
                target.drawEllipse(pen, new RectangleF(bounds.getX() - innerBorderExtension / 2.0f, bounds.getY() - innerBorderExtension / 2.0f, innerBranchWidth + innerBorderExtension, innerBranchHeight + innerBorderExtension).Clone());
            }
        }
    }

    @Override
    public final StampLine getStampLine() {
        return this.getLine();
    }

    @Override
    public final GraphicsPath toPath(Rectangle bounds) {
        // Depends only on the rectangle passed in; this shape's own bounds and band play no part.
        GraphicsPath path = new GraphicsPath();
        path.addEllipse(bounds.Clone());
        return path;
    }
}

/*
 * Renders a shape's text body after drawing its shadow, contour, fill, outline and, when present,
 * its hyperlink address. drawText first calls drawShapeText for those layers, then combines the
 * shape's own flips with those of each enclosing group. For the horizontal-mirror cases it pushes
 * a transform that reflects about the shape's center before drawTextBody lays out the text. Line
 * width, line join and gradient angle are changed only while drawing and restored afterwards.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.shapes4.net.system.CastHelper;
import com.belvovio.signature.internal.shapes4.net.system.drawing.Rectangle2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.net.system.drawing.drawing2d.ArcTransform;
import com.belvovio.signature.internal.shapes4.net.system.drawing.drawing2d.GraphicsPath2;

class ThreeDShapeTextRenderer extends ShapeTextRenderer3
{
    private boolean suppressed = false;

    ThreeDShapeTextRenderer(RenderContext3 graphics, float parentX, float parentY, ShapeProperties4 shape) throws Exception
    {
        super(graphics, parentX, parentY, shape);
        // Word-art text larger than 14 turns on render flag 4 for the whole graphics context.
        if (shape.shape.isWordArt() && shape.getTextStyle().getSize() > 14)
        {
            graphics.setRenderFlag(4, true);
        }
    }

    private void drawShapeText(RenderContext3 graphics, ShapeProperties4 shape) throws Exception
    {
        RectangleF2 bounds = shape.getBounds();

        boolean fillNone = !shape.getFillFormat().isNoFill();
        boolean fillNoneNoLine = !shape.getLineFormat().isNoFill();

        ThreeDFormat threeD = shape.shape.getThreeDFormat();
        if (threeD != null && threeD.getContourWidth() > 0)
        {
            // contour width is given in points
            float z = (float) (UnitConverter.getDpi() * threeD.getContourWidth() / 72);
            // At 96 dpi a 3-point contour gives 4 pixels; the shadow rectangle grows by that
            // amount and shifts 2 pixels up and left so it stays centered on the shape.
            drawShadow(graphics, originX - z / 2, originY - z / 2, bounds.getWidth() + z, bounds.getHeight() + z, fillNone, fillNoneNoLine);
            drawContour(graphics, originX, originY, bounds.getWidth(), bounds.getHeight());
        }
        else
        {
            drawShadow(graphics, originX, originY, bounds.getWidth(), bounds.getHeight(), fillNone, fillNoneNoLine);
            drawContour(graphics, originX, originY, bounds.getWidth(), bounds.getHeight());
        }
        boolean m = false;
        if (!shape.getFillFormat().isNoFill())
        {
            shape.setFillPath(createGeometry(bounds));

            // The gradient angle is negated when exactly one of the two flips applies, so the
            // gradient follows the mirrored shape, and it is restored right after the fill is
            // drawn.
            FillOptions gradient = shape.getFillFormat().getColor().getGradient();
            float c = gradient.getAngle();
            if (!hasZero(shape))
                gradient.setAngle((shape.isFlippedHorizontally() ^ shape.isFlippedVertically()) ? -c : c);
            drawShadowFill(graphics, originX, originY, bounds.getWidth(), bounds.getHeight());
            gradient.setAngle(c);
        }
        if (!shape.getLineFormat().isNoFill() && m == false)
        {

            int w = shape.getLineFormat().getWidth();
            int lj = shape.getLineFormat().getLineJoin();
            boolean thin = shape.getLineFormat().getLineWidth() <= 1;
            // Width and join are zeroed only while the pen is built and then restored, so the line
            // format keeps its values for later use.
            shape.getLineFormat().setLineWidth(0);
            shape.getLineFormat().setLineJoin(0);
            Pen2 pen = ArrowGeometryHelper.createStyle(shape.getLineFormat());
            // Lines of width 1 or less are drawn as a path around the integer-truncated bounds;
            // wider lines use fillPath with the float bounds.
            if (thin)
            {
                graphics.drawPath(pen, new Rectangle2((int) shape.getX(), (int) shape.getY(), (int) shape.getWidth(), (int) shape.getHeight()));
            }
            else
            {
                graphics.fillPath(pen, shape.getX(), shape.getY(), shape.getWidth(), shape.getHeight());
            }

            shape.getLineFormat().setLineWidth(w);
            shape.getLineFormat().setLineJoin(lj);
        }
        Hyperlink hlink = shape.shape.getHyperlink();
        if (hlink != null)
        {
            String address = hlink.getAddress();
            if (address != null)
            {
                // The address is drawn as text only when the hyperlink has an address and the
                // shape is marked as having a link.
                if (shape.hasLink)
                {
                    graphics.drawText(shape.getBounds(), address);
                }
            }
        }
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 rect)
    {
        GraphicsPath2 path = new GraphicsPath2();
        path.setBounds(rect);
        return path;
    }

    @Override
    void drawText() throws Exception
    {
        drawShapeText(graphics, shape);
        RectangleF2 b = new RectangleF2(shape.getBounds().getLocation(), shape.getBounds().getSize());
        boolean h = shape.isFlippedHorizontally();
        boolean w = shape.isFlippedVertically();
        // Group-child shapes skip this walk. XOR folding means two flips cancel: a horizontally
        // flipped shape in a horizontally flipped group ends up unflipped.
        if (!shape.isGroupChild)
        {
            // fold in the flips of all enclosing groups
            GroupShape g = CastHelper.asType(shape.shape.getParentNode(), GroupShape.class);
            while (g != null)
            {
                h ^= g.isFlippedHorizontally();
                w ^= g.isFlippedVertically();
                g = CastHelper.asType(g.getParentNode(), GroupShape.class);
            }
        }
        float centerX = b.getX() + b.getWidth() / 2;
        float centerY = b.getY() + b.getHeight() / 2;
        // Only case indices 2 and 4 add a transform; other flip combinations draw the text as is.
        switch (ArrowGeometryHelper.getCaseIndex(h, w))
        {
            case 2:
            case 4:
                {
                    // mirror horizontally around the center
                    ArcTransform m = new ArcTransform(-1, 0, 0, 1, (float) (centerX * 2), 0);
                    graphics.addItem(m);
                    break;
                }
       

        }
        drawTextBody(b);
    }

}

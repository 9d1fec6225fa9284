/*
 * Builds the outline of a hexagon with flat top and bottom edges inside a bounding rectangle, and
 * picks the rectangle its text is laid out in. The horizontal inset of the slanted ends comes from
 * computeCornerRadius, which both createGeometry and adjustTextBounds call, so the outline and the
 * text inset follow the same value. createGeometry also stores the area between the top and bottom
 * edges in textBounds, which drawText uses for one text direction instead of an inset copy of the
 * shape bounds. The static computeVertices gives the six corners for a Geometry without building a
 * path.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.drawing.common.AngleConverter;
import com.belvovio.signature.internal.shapes4.drawing.common.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.drawing.common.model.drawing2d.GraphicsPath2;

class HexagonShapeRenderer extends ShapeTextRenderer3
{
    /**
     * Area between the straight top and bottom edges of the last hexagon built. Until
     * createGeometry builds one with a positive inset, it covers the shape's full size at the
     * constructor's position.
     */
    private RectangleF2 textBounds = new RectangleF2();

    HexagonShapeRenderer(RenderContext3 graphics, float x, float y, ShapeProperties4 shape) throws Exception {
        super(graphics, x, y, shape);
        textBounds = new RectangleF2(x, y, shape.getBounds().getWidth(), shape.getBounds().getHeight());
    }

    /**
     * Returns the horizontal distance from each side to where the top and bottom edges start.
     * Without adjustment values it is 20% of the width; with them it is the shorter side times the
     * converted first value, divided by 100000. Example: width 200, height 100 and a converted
     * value of 25000 give 100 * 25000 / 100000 = 25.
     */
    private float computeCornerRadius(RectangleF2 bounds)
    {
        float borderRadius = bounds.getWidth() * 0.2f;
        if (shape.getAdjustments() != null && shape.getAdjustments().values.size() > 0)
            borderRadius = Math.min(bounds.getWidth(), bounds.getHeight())
                    * AngleConverter.convert(shape.getAdjustments().values.get(0)) / 100000.0F;

        // The cap of half the width keeps the top edge from getting a negative length. Example:
        // with width 200 an inset of 150 is cut to 100, which leaves a top edge of zero length.
        float maxCornerRadius = bounds.getWidth() / 2;
        if (borderRadius > maxCornerRadius)
            borderRadius = maxCornerRadius;

        return borderRadius;
    }

    /**
     * Returns a plain rectangle, leaving textBounds unchanged, when the inset is zero or negative;
     * otherwise it traces six edges clockwise from the left end of the top edge. Example: bounds
     * (10, 20, 200, 100) with inset 40 give corners (50,20), (170,20), (210,70), (170,120),
     * (50,120) and (10,70).
     */
    @Override
    GraphicsPath2 createGeometry(RectangleF2 bounds)
    {
        GraphicsPath2 path = new GraphicsPath2();
        float cornerRadius = computeCornerRadius(bounds);
        if (cornerRadius <= 0)
        {
            path.addRectangle(bounds);
            path.closeFigure();
            return path;
        }

        PointF2[] hexagon = new PointF2[6];
        hexagon[0] = new PointF2(cornerRadius + bounds.getX(), bounds.getY());
        hexagon[1] = new PointF2(bounds.getWidth() - cornerRadius + bounds.getX(), bounds.getY());
        hexagon[2] = new PointF2(bounds.getWidth() + bounds.getX(), bounds.getHeight() / 2 + bounds.getY());
        hexagon[3] = new PointF2(bounds.getWidth() - cornerRadius + bounds.getX(), bounds.getHeight() + bounds.getY());
        hexagon[4] = new PointF2(cornerRadius + bounds.getX(), bounds.getHeight() + bounds.getY());
        hexagon[5] = new PointF2(bounds.getX(), bounds.getHeight() / 2 + bounds.getY());

        path.addLine(hexagon[0], hexagon[1]);
        path.addLine(hexagon[1], hexagon[2]);
        path.addLine(hexagon[2], hexagon[3]);
        path.addLine(hexagon[3], hexagon[4]);
        path.addLine(hexagon[4], hexagon[5]);
        path.addLine(hexagon[5], hexagon[0]);
        path.closeFigure();

        // The width spans the top edge and the height runs from the top edge to the bottom edge,
        // so the stored text area leaves out the two pointed ends. For the example above it is
        // (50, 20, 120, 100).
        textBounds = new RectangleF2(hexagon[0].getX(), hexagon[0].getY(),
                hexagon[1].getX() - hexagon[0].getX(), hexagon[4].getY() - hexagon[0].getY());

        return path;
    }

    @Override
    void drawText() throws Exception
    {
        super.layoutText(adjustTextBounds(shape.getBounds()));
    }

    /**
     * Shrinks rectBase in place by a horizontal and a vertical offset and returns it, except for
     * the one text direction that returns the stored textBounds. The inset is computed from
     * rectBase, while the offsets scale with the current shape bounds.
     */
    private RectangleF2 adjustTextBounds(RectangleF2 rectBase)
    {
        // this text direction uses the bounds of the last built hexagon
        if (shape.getTextDirection() == 117)
        {
            return textBounds;
        }

        float borderRadius = computeCornerRadius(rectBase);

        RectangleF2 rect = shape.getBounds();

        float textOffsetX;
        float textOffsetY;

        // zero corner radius
        if (borderRadius < 0.0001)
        {
            // With no inset the text keeps 9% of the width and of the height from each edge; for
            // 200 by 100 that is 18 and 9.
            textOffsetX = rect.getWidth() * 0.09F;
            textOffsetY = rect.getHeight() * 0.09F;
        }
        else
        {
            // compute deflation for text rectangle
            float maxInsetX = rect.getWidth() * 0.8F;
            // r * m / (r + m) stays below both the inset r and m, which is 80% of the width.
            // Example: inset 40 and width 200 give m = 160 and an offset of 40 * 160 / 200 = 32;
            // with height 100 the vertical offset is 32 * 100 / 200 = 16.
            textOffsetX = borderRadius * maxInsetX / (borderRadius + maxInsetX);
            textOffsetY = textOffsetX * (rect.getHeight() / rect.getWidth());
        }

        // deflate the shape bounds
        rectBase.setX(rectBase.getX() + textOffsetX);
        rectBase.setWidth(rectBase.getWidth() - 2 * textOffsetX);
        rectBase.setY(rectBase.getY() + textOffsetY);
        rectBase.setHeight(rectBase.getHeight() - 2 * textOffsetY);

        return rectBase;
    }

    /**
     * Returns the six corners in screen order with y growing downward: right middle, bottom-right,
     * bottom-left, left middle, top-left, top-right. The inset defaults to 20% of the width.
     */
    static PointF2[] computeVertices(RectangleF2 rectBase, Geometry geometry)
    {
        // Init values
        float left = rectBase.getX();
        float top = rectBase.getY();
        float right = (rectBase.getX() + rectBase.getWidth());
        float bottom = (rectBase.getY() + rectBase.getHeight());
        float center_h = left + (rectBase.getWidth() / 2.0F);
        float center_v = (top + (rectBase.getHeight() / 2.0F));
        float width = rectBase.getWidth();
        float height = rectBase.getHeight();
        float x1, a = 0.2F * width;
        if ((geometry != null) && (geometry.getShapeAdjustValues().getCount() > 0))
        {
            // Here the first adjust value multiplies the shorter side directly, without the 100000
            // divisor used by computeCornerRadius, and no cap is applied. Example: 200 by 100 with
            // the value 0.25 gives an inset of 25.
            a = (float) (geometry.getShapeAdjustValues().get(0).getValue()
                    * Math.min(width, height));
        }
        x1 = a;

        // Vertices
        PointF2[] vertex = new PointF2[6];
        vertex[0] = new PointF2(right, center_v);
        vertex[1] = new PointF2(right - x1, bottom);
        vertex[2] = new PointF2((left + x1), bottom);
        vertex[3] = new PointF2(left, center_v);
        vertex[4] = new PointF2(vertex[2].getX(), top);
        vertex[5] = new PointF2(vertex[1].getX(), top);

        return vertex;
    }
}

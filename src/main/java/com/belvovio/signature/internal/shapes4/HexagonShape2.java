/*
 * Draws a six-sided outline in a rectangle and places the shape's text inside it. createPath sets
 * the horizontal inset from the first adjust value and mirrors the outline by drawMode. drawText
 * narrows the bounds by fill width and by side offsets that depend on line width, then calls
 * GeometryUtil.drawTextInShape.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.runtime.NumberConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.platform.runtime.drawing.paths.GraphicsPath2;

class HexagonShape2 extends ShapeBase
{
    HexagonShape2(RenderContext3 graphics, float offsetX, float offsetY, DrawableShape shape)
    {
        super(graphics, offsetX, offsetY, shape);
    }

    @Override
    GraphicsPath2 createPath(RectangleF2 r)
    {
        float dX = r.getX();
        float dY = r.getY();
        float width = r.getWidth();
        float height = r.getHeight();
        float indent = 0f;
        if (shape.textLayout.values.size() > 0)
        {
            // The adjust value is divided by 21600 to give a ratio, and the inset is the rest of
            // the width: width 100 with value 10800 gives an inset of 50.
            float intVal = NumberConverter.toFloat(Integer.valueOf(((AdjustValue2)shape.textLayout.values.get(0)).getValue()));
            indent = width - width * (intVal / 21600);
        }
        else
        {
            // With no adjust value a fixed ratio is used, so width 100 gives an inset of about
            // 26.56.
            indent = width - width * 0.7343981f;
        }

        GraphicsPath2 path = new GraphicsPath2();
        PointF2[] points = new PointF2[6];
        // Modes 1 and 2 point right with the notch on the left and are added as one polygon. Modes
        // 3 and 4 form the mirror image from six lines. Any other mode returns an empty path.
        switch (shape.drawMode)
        {
            case 1:
            case 2:
                points[0] = new PointF2(dX, dY);
                points[1] = new PointF2(dX + width - indent, dY);
                points[2] = new PointF2(dX + width, dY + height / 2);
                points[3] = new PointF2(dX + width - indent, dY + height);
                points[4] = new PointF2(dX, dY + height);
                points[5] = new PointF2(dX + indent, dY + height / 2);
                path.addPolygon(points);
                break;
            case 3:
            case 4:
                points[0] = new PointF2(dX + width, dY);
                points[1] = new PointF2(dX + indent, dY);
                points[2] = new PointF2(dX, dY + height / 2);
                points[3] = new PointF2(dX + indent, dY + height);
                points[4] = new PointF2(dX + width, dY + height);
                points[5] = new PointF2(dX + width - indent, dY + height / 2);
                path.addLine(points[0], points[1]);
                path.addLine(points[1], points[2]);
                path.addLine(points[2], points[3]);
                path.addLine(points[3], points[4]);
                path.addLine(points[4], points[5]);
                path.addLine(points[5], points[0]);
                break;

        }
        return path;
    }

    @Override
    void drawText() throws Exception
    {
        this.graphics.clearItems();
        RectangleF2 rect = shape.getBounds();
        if (!shape.getFillFormat().isNoFill())
        {
            // A filled shape's rectangle shrinks by half the fill width on every side.
            rect.inflate(-(shape.getFillFormat().getWidth() / 2.0F), -(shape.getFillFormat().getWidth() / 2.0F));
        }
        float space = shape.getBounds().getWidth() / 9.0F;
        float left = GeometryUtil.divideByFour(shape.getFillMode().getSize());
        // Line width 7 or 9 moves the left edge in by a ninth of the width, plus the divideByFour
        // offset when the effect's left is zero. Width 0 or 8 trims the right side the same way.
        if (shape.getLineWidth() == 7 || shape.getLineWidth() == 9)
        {
            if ((int)shape.getEffect().getLeft() == 0) rect.setX(rect.getX() + left);
            rect.setX(rect.getX() + space);
        }
        else if (shape.getLineWidth() == 0 || shape.getLineWidth() == 8)
        {
            if ((int)shape.getEffect().getRight() == 0) rect.setWidth(rect.getWidth() - left);
            rect.setWidth(rect.getWidth() - space);
        }

        // Text that is a single newline draws nothing, although the items were already cleared.
        if (shape.getText().equals("\n")) return;
        GeometryUtil.drawTextInShape(graphics, shape, rect, shape.getText(), shape.getBlendMode(), shape.getFillMode(), shape.getColor(), shape.getLineWidth(), shape.getLineJoin());
    }
}

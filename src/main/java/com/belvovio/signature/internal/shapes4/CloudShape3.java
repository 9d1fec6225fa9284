/*
 * Draws a cloud-like shape. createGeometry scales a fixed 28-point outline into the given
 * rectangle, and drawText places the shape's text in a smaller inner box. The constructor hands
 * the context, scale factors and shape properties straight to ShapeTextRenderer3. The static
 * getDiamondPoints returns four of the outline's points for any bounds.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.spreadsheet.runtime.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;

class CloudShape3 extends ShapeTextRenderer3 {

    CloudShape3(RenderingContext context, float scaleX, float scaleY, ShapeProperties4 shape) throws Exception {
        super(context, scaleX, scaleY, shape);
    }

    @Override
    GraphicsPath2 createGeometry(RectangleF2 rect) {
        float left = rect.getX();
        float top = rect.getY();
        float width = rect.getWidth();
        float height = rect.getHeight();

        // Each vertex is a fixed fraction of the width and height added to the top-left corner, so
        // the outline stretches with the rectangle; for a rectangle at (0,0) sized 100 by 50,
        // point 10 lands at (100, 15.49) and point 6 at (68.66, 0).
        PointF2[] points = new PointF2[28];
        points[0] = new PointF2(left + 0.0557f * width, top + 0.3832f * height);
        points[1] = new PointF2(left + 0.2516f * width, top + 0.3641f * height);
        points[2] = new PointF2(left + 0.2103f * width, top + 0.1712f * height);
        points[3] = new PointF2(left + 0.3979f * width, top + 0.2962f * height);
        points[4] = new PointF2(left + 0.4516f * width, top + 0.0898f * height);
        points[5] = new PointF2(left + 0.5320f * width, top + 0.2038f * height);
        points[6] = new PointF2(left + 0.6866f * width, top + 0.0f * height);
        points[7] = new PointF2(left + 0.6742f * width, top + 0.2690f * height);
        points[8] = new PointF2(left + 0.8351f * width, top + 0.1495f * height);
        points[9] = new PointF2(left + 0.7588f * width, top + 0.3044f * height);
        points[10] = new PointF2(left + 1.0f * width, top + 0.3098f * height);
        points[11] = new PointF2(left + 0.7876f * width, top + 0.4375f * height);
        points[12] = new PointF2(left + 0.8474f * width, top + 0.5245f * height);
        points[13] = new PointF2(left + 0.7588f * width, top + 0.5734f * height);
        points[14] = new PointF2(left + 0.8742f * width, top + 0.7228f * height);
        points[15] = new PointF2(left + 0.6784f * width, top + 0.6658f * height);
        points[16] = new PointF2(left + 0.6928f * width, top + 0.8043f * height);
        points[17] = new PointF2(left + 0.5649f * width, top + 0.7391f * height);
        points[18] = new PointF2(left + 0.5402f * width, top + 0.8750f * height);
        points[19] = new PointF2(left + 0.4598f * width, top + 0.8043f * height);
        points[20] = new PointF2(left + 0.4062f * width, top + 0.9130f * height);
        points[21] = new PointF2(left + 0.3505f * width, top + 0.8397f * height);
        points[22] = new PointF2(left + 0.2287f * width, top + 1.0f * height);
        points[23] = new PointF2(left + 0.2247f * width, top + 0.8451f * height);
        points[24] = new PointF2(left + 0.0619f * width, top + 0.8261f * height);
        points[25] = new PointF2(left + 0.1567f * width, top + 0.7120f * height);
        points[26] = new PointF2(left + 0.0f * width, top + 0.5978f * height);
        points[27] = new PointF2(left + 0.1835f * width, top + 0.5380f * height);

        GraphicsPath2 path = new GraphicsPath2();
        path.addPoints(points);
        return path;
    }

    @Override
    void drawText() throws Exception {
        // text box inside the cloud outline
        RectangleF2 rect = new RectangleF2(shape.getBounds().getX() + shape.getBounds().getWidth() * 0.28f, shape.getBounds().getY() + shape.getBounds().getHeight() * 0.36f, shape.getBounds().getWidth() * 0.37f, shape.getBounds().getHeight() * 0.40f);

        // When the style is not hidden, the box moves up and left by half the arrow width, so an
        // arrow width of 4 shifts it by 2 on each axis.
        if (!shape.getStyle().isHidden()) {
            rect.offset(-(shape.getStyle().getArrowWidth() / 2.0f), -(shape.getStyle().getArrowWidth() / 2.0f));
        }

        float quarterFontHeight = ArrowGeometryHelper.getQuarterFontHeight(shape.getFont());

        // Alignment values 7 and 9 move the box right by a quarter font height but keep its width,
        // while 0 and 8 trim that amount from the width; any other value leaves the box unchanged.
        switch (shape.getHorizontalAlignment()) {
            case 7: 
            case 9: 
                rect.setX(rect.getX() + quarterFontHeight);
                break;
            case 0: 
            case 8: 
                rect.setWidth(rect.getWidth() - quarterFontHeight);
                break;
        }

        // The shape's own offset is applied after the inset, so it moves the finished box without
        // resizing it.
        rect.setX(rect.getX() + (float) shape.getOffset().getX());
        rect.setY(rect.getY() + (float) shape.getOffset().getY());

        // Text that is a single newline draws nothing, even though the box has already been
        // computed.
        if (shape.getText().equals("\n")) {
            return;
        }

        ArrowGeometryHelper.drawText(graphics, shape, rect, shape.getText(), shape.getFontSize(), shape.getFont(), shape.getColor(), shape.getHorizontalAlignment(), shape.getVerticalAlignment(), shape.getLineSpacing());
    }

    /**
     * Returns four points that match outline points 4, 26, 17 and 10 of createGeometry for the
     * same bounds, including its leftmost and rightmost points.
     */
    static PointF2[] getDiamondPoints(RectangleF2 bounds) {
        float left = bounds.getX();
        float top = bounds.getY();
        float right = bounds.getX() + bounds.getWidth();
        float bottom = bounds.getY() + bounds.getHeight();

        float centerX = left + bounds.getWidth() / 2.0f;
        float centerY = top + bounds.getHeight() / 2.0f;

        float width = bounds.getWidth();
        float height = bounds.getHeight();

        // For bounds at (10,10) sized 100 by 100, the points are (55.16, 18.98), (10, 69.78),
        // (66.49, 83.91) and (110, 40.98).
        PointF2[] points = new PointF2[4];
        points[0] = new PointF2(left + 0.4516f * width, top + 0.0898f * height);
        points[1] = new PointF2(left, top + 0.5978f * height);
        points[2] = new PointF2(left + 0.5649f * width, top + 0.7391f * height);
        points[3] = new PointF2(right, top + 0.3098f * height);
        return points;
    }
}

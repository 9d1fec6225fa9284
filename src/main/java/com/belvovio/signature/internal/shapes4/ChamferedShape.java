/*
 * Draws a four-point polygon inside the given bounds with one corner moved a fifth of the height
 * inward, chosen by shape.variant, and lays text out in a shorter rectangle that avoids that
 * corner. createGeometry hands the points to a GraphicsPath2 polygon. layoutText passes the
 * rectangle from insetBounds to the superclass. Both switches read the same shape.variant, so the
 * text rectangle follows whichever corner the geometry moved.
 */
package com.belvovio.signature.internal.shapes4;

class ChamferedShape extends ShapeTextRenderer3 {
    ChamferedShape(RenderingContext context, float x, float y, ShapeProperties4 properties) throws Exception {
        super(context, x, y, properties);
    }

    @Override
    com.belvovio.signature.internal.drawing.model.drawing2d.GraphicsPath2 createGeometry(com.belvovio.signature.internal.drawing.model.RectangleF2 s) {
        float x = s.getX();
        float y = s.getY();
        float width = s.getWidth();
        float height = s.getHeight();
        // Points run top-left, top-right, bottom-right, bottom-left in every variant, and only the
        // y of one point changes. With bounds (0, 0, 100, 50), variant 1 puts the top-left point
        // at (0, 10) and variant 3 puts the bottom-right point at (100, 40).
        com.belvovio.signature.internal.drawing.model.PointF2[] points = new com.belvovio.signature.internal.drawing.model.PointF2[4];
        // Each variant lowers one corner by a fifth of the height.
        switch (shape.variant) {
            case 1:
                points[0] = new com.belvovio.signature.internal.drawing.model.PointF2(x, y + 0.2F * height);
                points[1] = new com.belvovio.signature.internal.drawing.model.PointF2(x + width, y);
                points[2] = new com.belvovio.signature.internal.drawing.model.PointF2(x + width, y + height);
                points[3] = new com.belvovio.signature.internal.drawing.model.PointF2(x, y + height);
                break;
            case 2:
                points[0] = new com.belvovio.signature.internal.drawing.model.PointF2(x, y);
                points[1] = new com.belvovio.signature.internal.drawing.model.PointF2(x + width, y);
                points[2] = new com.belvovio.signature.internal.drawing.model.PointF2(x + width, y + height);
                points[3] = new com.belvovio.signature.internal.drawing.model.PointF2(x, y + 0.8F * height);
                break;
            case 3:
                points[0] = new com.belvovio.signature.internal.drawing.model.PointF2(x, y);
                points[1] = new com.belvovio.signature.internal.drawing.model.PointF2(x + width, y);
                points[2] = new com.belvovio.signature.internal.drawing.model.PointF2(x + width, y + 0.8F * height);
                points[3] = new com.belvovio.signature.internal.drawing.model.PointF2(x, y + height);
                break;
            case 4:
                points[0] = new com.belvovio.signature.internal.drawing.model.PointF2(x, y);
                points[1] = new com.belvovio.signature.internal.drawing.model.PointF2(x + width, y + 0.2F * s.getHeight());
                points[2] = new com.belvovio.signature.internal.drawing.model.PointF2(x + width, y + height);
                points[3] = new com.belvovio.signature.internal.drawing.model.PointF2(x, y + height);
                break;
            default:
                break;
        }
        com.belvovio.signature.internal.drawing.model.drawing2d.GraphicsPath2 path = new com.belvovio.signature.internal.drawing.model.drawing2d.GraphicsPath2();
        path.addPolygon(points);
        return path;
    }

    @Override
    void layoutText(com.belvovio.signature.internal.drawing.model.RectangleF2 s) throws Exception {
        super.layoutText(insetBounds(s));
    }

    /**
     * Keeps the full width and the four fifths of the height that has square corners. Variants 1
     * and 4 moved a top corner down, so the rectangle starts 0.2 of the height lower. The other
     * variants keep the top edge and drop the bottom fifth. Bounds (10, 20, 100, 50) give (10, 30,
     * 100, 40) for variant 1 and (10, 20, 100, 40) for variant 2.
     */
    private com.belvovio.signature.internal.drawing.model.RectangleF2 insetBounds(com.belvovio.signature.internal.drawing.model.RectangleF2 s) {
        float x = s.getX();
        float y = s.getY();
        switch (shape.variant) {
            case 1:
            case 4:
                x = s.getX();
                y = s.getY() + 0.2F * s.getHeight();
                break;
            default:
                break;
        }
        return new com.belvovio.signature.internal.drawing.model.RectangleF2(x, y, s.getWidth(), s.getHeight() * 0.8F);
    }
}

/*
 * Builds a slanted four-sided outline for a shape: createPath cuts a strip of skewRatio times the
 * width off opposite corners, with the shape's orientation choosing the pair. drawTextInRect hands
 * the base renderer a rectangle narrowed by that same strip on both sides, so text stays inside
 * the slant. Only the rectangle's width and height shape the path; its corners are placed from the
 * base class's originX and originY.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.base.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;

class BevelShapeRenderer extends ShapeBase {
    /**
     * Shared by every instance and not final, so changing it alters both the outline and the text
     * inset of all bevel shapes at once.
     */
    static float skewRatio = 0.2F;

    BevelShapeRenderer(RenderContext3 renderContext, float pageWidth, float pageHeight, DrawableShape shape) {
        super(renderContext, pageWidth, pageHeight, shape);
    }

    @Override
    GraphicsPath2 createPath(RectangleF2 rectangle) {
        float left = rectangle.getX();
        float top = rectangle.getY();
        float width = rectangle.getWidth();
        float height = rectangle.getHeight();
        PointF2[] polygonPoints = new PointF2[4];
        // With width 100, delta is 20. Orientations 1 and 3 give (20,0), (100,0), (80,h), (0,h)
        // relative to the origin, leaning one way. Orientations 2 and 4 give (0,0), (80,0),
        // (100,h), (20,h), leaning the other.
        float delta = skewRatio * rectangle.getWidth();
        switch (this.shape.orientation) {
            case 1:
            case 3:
                polygonPoints[0] = new PointF2(delta + this.originX, this.originY);
                polygonPoints[1] = new PointF2(rectangle.getWidth() + this.originX, this.originY);
                polygonPoints[2] = new PointF2(rectangle.getWidth() - delta + this.originX, rectangle.getHeight() + this.originY);
                polygonPoints[3] = new PointF2(this.originX, rectangle.getHeight() + this.originY);
                break;
            case 2:
            case 4:
                polygonPoints[0] = new PointF2(this.originX, this.originY);
                polygonPoints[1] = new PointF2(rectangle.getWidth() - delta + this.originX, this.originY);
                polygonPoints[2] = new PointF2(rectangle.getWidth() + this.originX, rectangle.getHeight() + this.originY);
                polygonPoints[3] = new PointF2(delta + this.originX, rectangle.getHeight() + this.originY);
        }

        GraphicsPath2 shapePath = new GraphicsPath2();
        shapePath.addPolygon(polygonPoints);
        return shapePath;
    }

    @Override
    void drawTextInRect(RectangleF2 rectangle) throws Exception {
        super.drawTextInRect(this.insetBounds(rectangle));
    }

    private RectangleF2 insetBounds(RectangleF2 rectangle) {
        // Example: x 10 and width 100 give a skew of 20, so the text box starts at x 30 with width
        // 60; top and height are unchanged.
        float skewWidth = skewRatio * rectangle.getWidth();
        float left = rectangle.getX() + skewWidth;
        float top = rectangle.getY();
        float width = rectangle.getWidth() - (2.0F * skewWidth);
        float height = rectangle.getHeight();
        return new RectangleF2(left, top, width, height);
    }
}

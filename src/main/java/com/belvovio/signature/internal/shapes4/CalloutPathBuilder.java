/*
 * Builds an arrow callout outline: a full-height box on one side, then a shaft ending in an
 * arrowhead whose tip sits at the middle of the opposite edge. Four sizes, dx1, dy1, dx2 and dy2,
 * start at defaults in 21600ths of the shape, and typed entries of the shape's text layout values
 * can replace them. The draw mode picks the box side and sets the text rectangle kept in bounds,
 * which drawText later fills. createPath therefore has to run before drawText for the text to land
 * in the box.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.core.engine.shapes4.platform.drawing.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.core.engine.shapes4.platform.drawing.model.drawing2d.GraphicsPath2;

class CalloutPathBuilder extends ShapeRenderer2
{
    /**
     * Rectangle that drawText fills with text; createPath replaces it on each call.
     */
    private RectangleF2 bounds;
    
    CalloutPathBuilder(RenderingContext page, float x, float y, DrawableShape shape) {
        super(page, x, y, shape);
        this.bounds = new RectangleF2();
        // Until createPath runs, the text rectangle is the whole shape at the given position.
        this.bounds = new RectangleF2(x, y, shape.getBounds().getWidth(), shape.getBounds().getHeight());
    }
    
    @Override
    GraphicsPath2 createPath(RectangleF2 clipRect)
    {
        // Reset to the clip rectangle on every call; only draw modes 1 to 4 narrow it afterwards.
        this.bounds = new RectangleF2(clipRect.getX(), clipRect.getY(), clipRect.getWidth(), clipRect.getHeight());
        // Points are placed from the base class origin, not from clipRect.
        float x = this.originX;
        float y = this.originY;
        float width = this.shape.getBounds().getWidth();
        float height = this.shape.getBounds().getHeight();
        // In the outline, dx1 is the box width and dx2 the distance from the box's outer edge to
        // the arrowhead base. dy1 is the head's inset from top and bottom, and dy2 the shaft's
        // inset.
        float dx1 = 0.0f;
        float dy1 = 0.0f;
        float dx2 = 0.0f;
        float dy2 = 0.0f;

        float o1f = 0.0f;
        float o1t = 0.0f;
        float o2f = 0.0f;
        float o2t = 0.0f;
        // The entry count picks the branch, and each entry's type names the size it replaces: 327
        // dx1, 328 dy1, 329 dx2, 330 dy2. With one to three entries the types must rise strictly
        // in that order; any other code or order leaves all four sizes at zero. Four entries are
        // applied by position whatever their types. Zero or more than four entries use the
        // defaults.
        switch (this.shape.textLayout.values.size()) {
            case 1: {
                if (this.shape.textLayout.values.get(0).getType() == 327) {
                    // Values are in 21600ths of the side, so 10800 puts dx1 at half the width, and
                    // the default 14294 is about 0.66 of it.
                    dx1 = width * (AngleConverter.toFloat(this.shape.textLayout.values.get(0).getValue()) / 21600.0f);
                    dy1 = height * 5233.0f / 21600.0f;
                    dx2 = width * 18106.0f / 21600.0f;
                    dy2 = height * 7905.0f / 21600.0f;
                    break;
                }
                if (this.shape.textLayout.values.get(0).getType() == 328) {
                    dx1 = width * 14294.0f / 21600.0f;
                    dy1 = height * AngleConverter.toFloat(this.shape.textLayout.values.get(0).getValue()) / 21600.0f;
                    dx2 = width * 18106.0f / 21600.0f;
                    dy2 = height * 7905.0f / 21600.0f;
                    break;
                }
                if (this.shape.textLayout.values.get(0).getType() == 329) {
                    dx1 = width * 14294.0f / 21600.0f;
                    dy1 = height * 5233.0f / 21600.0f;
                    dx2 = width * AngleConverter.toFloat(this.shape.textLayout.values.get(0).getValue()) / 21600.0f;
                    dy2 = height * 7905.0f / 21600.0f;
                    break;
                }
                if (this.shape.textLayout.values.get(0).getType() == 330) {
                    dx1 = width * 14294.0f / 21600.0f;
                    dy1 = height * 5233.0f / 21600.0f;
                    dx2 = width * 18106.0f / 21600.0f;
                    dy2 = height * AngleConverter.toFloat(this.shape.textLayout.values.get(0).getValue()) / 21600.0f;
                    break;
                }
                break;
            }
            case 2: {
                if (this.shape.textLayout.values.get(0).getType() == 327 && this.shape.textLayout.values.get(1).getType() == 328) {
                    dx1 = width * (AngleConverter.toFloat(this.shape.textLayout.values.get(0).getValue()) / 21600.0f);
                    dy1 = height * AngleConverter.toFloat(this.shape.textLayout.values.get(1).getValue()) / 21600.0f;
                    dx2 = width * 18106.0f / 21600.0f;
                    dy2 = height * 7905.0f / 21600.0f;
                    break;
                }
                if (this.shape.textLayout.values.get(0).getType() == 327 && this.shape.textLayout.values.get(1).getType() == 329) {
                    dx1 = width * (AngleConverter.toFloat(this.shape.textLayout.values.get(0).getValue()) / 21600.0f);
                    dy1 = height * 5233.0f / 21600.0f;
                    dx2 = width * AngleConverter.toFloat(this.shape.textLayout.values.get(1).getValue()) / 21600.0f;
                    dy2 = height * 7905.0f / 21600.0f;
                    break;
                }
                if (this.shape.textLayout.values.get(0).getType() == 327 && this.shape.textLayout.values.get(1).getType() == 330) {
                    dx1 = width * (AngleConverter.toFloat(this.shape.textLayout.values.get(0).getValue()) / 21600.0f);
                    dy1 = height * 5233.0f / 21600.0f;
                    dx2 = width * 18106.0f / 21600.0f;
                    dy2 = height * AngleConverter.toFloat(this.shape.textLayout.values.get(1).getValue()) / 21600.0f;
                    break;
                }
                if (this.shape.textLayout.values.get(0).getType() == 328 && this.shape.textLayout.values.get(1).getType() == 329) {
                    dx1 = width * 14294.0f / 21600.0f;
                    dy1 = height * AngleConverter.toFloat(this.shape.textLayout.values.get(0).getValue()) / 21600.0f;
                    dx2 = width * AngleConverter.toFloat(this.shape.textLayout.values.get(1).getValue()) / 21600.0f;
                    dy2 = height * 7905.0f / 21600.0f;
                    break;
                }
                if (this.shape.textLayout.values.get(0).getType() == 328 && this.shape.textLayout.values.get(1).getType() == 330) {
                    dx1 = width * 14294.0f / 21600.0f;
                    dy1 = height * AngleConverter.toFloat(this.shape.textLayout.values.get(0).getValue()) / 21600.0f;
                    dx2 = width * 18106.0f / 21600.0f;
                    dy2 = height * AngleConverter.toFloat(this.shape.textLayout.values.get(1).getValue()) / 21600.0f;
                    break;
                }
                if (this.shape.textLayout.values.get(0).getType() == 329 && this.shape.textLayout.values.get(1).getType() == 330) {
                    dx1 = width * 14294.0f / 21600.0f;
                    dy1 = height * 5233.0f / 21600.0f;
                    dx2 = width * AngleConverter.toFloat(this.shape.textLayout.values.get(0).getValue()) / 21600.0f;
                    dy2 = height * AngleConverter.toFloat(this.shape.textLayout.values.get(1).getValue()) / 21600.0f;
                    break;
                }
                break;
            }
            case 3: {
                if (this.shape.textLayout.values.get(0).getType() == 327 && this.shape.textLayout.values.get(1).getType() == 328 && this.shape.textLayout.values.get(2).getType() == 329) {
                    dx1 = width * (AngleConverter.toFloat(this.shape.textLayout.values.get(0).getValue()) / 21600.0f);
                    dy1 = height * AngleConverter.toFloat(this.shape.textLayout.values.get(1).getValue()) / 21600.0f;
                    dx2 = width * AngleConverter.toFloat(this.shape.textLayout.values.get(2).getValue()) / 21600.0f;
                    dy2 = height * 7905.0f / 21600.0f;
                    break;
                }
                if (this.shape.textLayout.values.get(0).getType() == 327 && this.shape.textLayout.values.get(1).getType() == 328 && this.shape.textLayout.values.get(2).getType() == 330) {
                    dx1 = width * (AngleConverter.toFloat(this.shape.textLayout.values.get(0).getValue()) / 21600.0f);
                    dy1 = height * AngleConverter.toFloat(this.shape.textLayout.values.get(1).getValue()) / 21600.0f;
                    dx2 = width * 18106.0f / 21600.0f;
                    dy2 = height * AngleConverter.toFloat(this.shape.textLayout.values.get(2).getValue()) / 21600.0f;
                    break;
                }
                if (this.shape.textLayout.values.get(0).getType() == 327 && this.shape.textLayout.values.get(1).getType() == 329 && this.shape.textLayout.values.get(2).getType() == 330) {
                    dx1 = width * (AngleConverter.toFloat(this.shape.textLayout.values.get(0).getValue()) / 21600.0f);
                    dy1 = height * 5233.0f / 21600.0f;
                    dx2 = width * AngleConverter.toFloat(this.shape.textLayout.values.get(1).getValue()) / 21600.0f;
                    dy2 = height * AngleConverter.toFloat(this.shape.textLayout.values.get(2).getValue()) / 21600.0f;
                    break;
                }
                if (this.shape.textLayout.values.get(0).getType() == 328 && this.shape.textLayout.values.get(1).getType() == 329 && this.shape.textLayout.values.get(2).getType() == 330) {
                    dx1 = width * 14294.0f / 21600.0f;
                    dy1 = height * AngleConverter.toFloat(this.shape.textLayout.values.get(0).getValue()) / 21600.0f;
                    dx2 = width * AngleConverter.toFloat(this.shape.textLayout.values.get(1).getValue()) / 21600.0f;
                    dy2 = height * AngleConverter.toFloat(this.shape.textLayout.values.get(2).getValue()) / 21600.0f;
                    break;
                }
                break;
            }
            case 4: {
                dx1 = width * (AngleConverter.toFloat(this.shape.textLayout.values.get(0).getValue()) / 21600.0f);
                dy1 = height * AngleConverter.toFloat(this.shape.textLayout.values.get(1).getValue()) / 21600.0f;
                dx2 = width * AngleConverter.toFloat(this.shape.textLayout.values.get(2).getValue()) / 21600.0f;
                dy2 = height * AngleConverter.toFloat(this.shape.textLayout.values.get(3).getValue()) / 21600.0f;
                break;
            }
            default: {
                dx1 = width * 14294.0f / 21600.0f;
                dy1 = height * 5233.0f / 21600.0f;
                dx2 = width * 18106.0f / 21600.0f;
                dy2 = height * 7905.0f / 21600.0f;
                break;
            }
        }
        // The derived values reduce to the sizes themselves: centerLeft = height / 2 - (height - 2
        // * dy2) / 2 = dy2, rightX = width - (width - dx2) = dx2, and rightY = dy1. For a 216 by
        // 216 shape with defaults, the box is 142.94 wide and the shaft spans y 79.05 to 136.95.
        // The head base stands at 181.06, from y 52.33 to 163.67.
        float centerHeight = height - 2.0f * dy2;
        float centerX = width - dx2;
        float centerY = height / 2.0f - dy1;
        float rightX = width - centerX;
        float rightY = height / 2.0f - centerY;
        float leftX = dx1;
        float centerLeft = height / 2.0f - centerHeight / 2.0f;
        GraphicsPath2 path = new GraphicsPath2();
        PointF2[] points = new PointF2[11];
        // Modes other than 1 to 4 add no points, leaving the path empty and the text rectangle
        // equal to clipRect.
        switch (this.shape.drawMode) {
            case 1:
            case 2: {
                // From the top-left, the outline runs along the box's top edge and down to the
                // shaft's top. It crosses to the head base, rises to the head's top corner and
                // reaches the tip at the right middle. The same steps then repeat mirrored through
                // the bottom and back along the box's bottom edge.
                points[0] = new PointF2(x, y);
                points[1] = new PointF2(x + leftX, y);
                points[2] = new PointF2(x + leftX, y + centerLeft);
                points[3] = new PointF2(x + rightX, y + centerLeft);
                points[4] = new PointF2(x + rightX, y + rightY);
                points[5] = new PointF2(x + width, y + height / 2.0f);
                points[6] = new PointF2(x + rightX, y + height - rightY);
                points[7] = new PointF2(x + rightX, y + height - centerLeft);
                points[8] = new PointF2(x + leftX, y + height - centerLeft);
                points[9] = new PointF2(x + leftX, y + height);
                points[10] = new PointF2(x, y + height);
                path.addPolygon(points);
                // The text rectangle is the box alone: points[1].x - points[0].x equals leftX, at
                // full height.
                this.bounds = new RectangleF2(points[0], new SizeF3(points[1].getX() - points[0].getX(), height));
                break;
            }
            case 3:
            case 4: {
                // This mirrors modes 1 and 2: the box is on the right, leftX wide, and the arrow
                // tips at the midpoint of the left edge with its head base at centerX = width -
                // dx2. The text rectangle covers only the box: leftX wide and full height.
                points[0] = new PointF2(x + width - leftX, y);
                // From the box's top-left, the outline goes round the box's right side and bottom,
                // then along the shaft's lower edge to the head. It meets the tip on the left edge
                // and returns, mirrored, along the upper edge.
                points[1] = new PointF2(x + width, y);
                points[2] = new PointF2(x + width, y + height);
                points[3] = new PointF2(x + width - leftX, y + height);
                points[4] = new PointF2(x + width - leftX, y + height - centerLeft);
                points[5] = new PointF2(x + centerX, y + height - centerLeft);
                points[6] = new PointF2(x + centerX, y + height - rightY);
                points[7] = new PointF2(x, y + height / 2.0f);
                points[8] = new PointF2(x + centerX, y + rightY);
                points[9] = new PointF2(x + centerX, y + centerLeft);
                points[10] = new PointF2(x + width - leftX, y + centerLeft);
                path.addPolygon(points);
                this.bounds = new RectangleF2(points[0], new SizeF3(points[1].getX() - points[0].getX(), height));
                break;
            }
        }
        return path;
    }
    
    @Override
    void drawText() throws Exception {
        super.drawTextInRect(this.bounds);
    }
}

/*
 * Builds an eleven-point ribbon outline whose proportions come from up to four adjust values, and
 * places text in one band of it. createPath fills four factors from the values or from fixed
 * fallbacks, derives the corner offsets, and picks an upright or flipped layout from the draw
 * mode. It also records the text rectangle in a field. drawText only passes that rectangle on, so
 * the text box reflects the last createPath call; before any call it is the whole shape at the
 * origin.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.libs.office.cells.core.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.libs.office.cells.core.system.drawing.geometry.GraphicsPath2;

class RibbonShape extends ShapeBase {
    private GraphicsPath2 pathBuilder = null;
    /**
     * Text rectangle handed to drawTextInRect. The constructor sets it to the full shape, and each
     * createPath replaces it with the band that starts at the outline's first point.
     */
    private RectangleF2 bounds = new RectangleF2();

    RibbonShape(RenderContext3 context, float originX, float originY, DrawableShape drawableShape) {
        super(context, originX, originY, drawableShape);
        bounds = new RectangleF2(originX, originY, drawableShape.getBounds().getWidth(), drawableShape.getBounds().getHeight());
    }

    @Override
    GraphicsPath2 createPath(RectangleF2 bounds) {
        // Positions are offsets from the stored origin, and sizes come from the shape's own
        // bounds.
        float originX = this.originX;
        float originY = this.originY;
        float shapeWidth = shape.getBounds().getWidth();
        float shapeHeight = shape.getBounds().getHeight();
        float widthFactor = 0;
        float widthFactor2 = 0;
        float heightFactor = 0;
        float heightFactor2 = 0;
        float ribbonTop = 0;
        float ribbonBottom = 0;
        float curvedStripeFactor = 0;
        float center = 0;
        float x = 0;
        float y = 0;
        float sideWidth = 0;

        // Each factor is a converted adjust value times a side length divided by 21600.
        // widthFactor and widthFactor2 scale with the height, and heightFactor and heightFactor2
        // with the width. Four values are taken by position without checking their ids.
        if (shape.textLayout.values.size() == 4) {
            widthFactor = (shapeHeight * (AngleConverter.toAngle(Integer.valueOf(((AdjustValue) shape.textLayout.values.get(0)).getValue())) / 21600));
            heightFactor = (shapeWidth * AngleConverter.toAngle(Integer.valueOf(((AdjustValue) shape.textLayout.values.get(1)).getValue())) / 21600);
            widthFactor2 = (shapeHeight * AngleConverter.toAngle(Integer.valueOf(((AdjustValue) shape.textLayout.values.get(2)).getValue())) / 21600);
            heightFactor2 = (shapeWidth * AngleConverter.toAngle(Integer.valueOf(((AdjustValue) shape.textLayout.values.get(3)).getValue())) / 21600);
        } else if (shape.textLayout.values.size() == 3) {
            // Only these ascending id combinations are matched. Any other set of three, such as
            // 327, 328, 331, matches no branch and leaves all four factors at 0.
            if (((AdjustValue) shape.textLayout.values.get(0)).getId() == 327 && ((AdjustValue) shape.textLayout.values.get(1)).getId() == 328 && ((AdjustValue) shape.textLayout.values.get(2)).getId() == 329) {
                widthFactor = (shapeHeight * (AngleConverter.toAngle(Integer.valueOf(((AdjustValue) shape.textLayout.values.get(0)).getValue())) / 21600));
                heightFactor = (shapeWidth * AngleConverter.toAngle(Integer.valueOf(((AdjustValue) shape.textLayout.values.get(1)).getValue())) / 21600);
                widthFactor2 = (shapeHeight * AngleConverter.toAngle(Integer.valueOf(((AdjustValue) shape.textLayout.values.get(2)).getValue())) / 21600);
                heightFactor2 = (shapeWidth * 7905 / 21600);
            } else if (((AdjustValue) shape.textLayout.values.get(0)).getId() == 327 && ((AdjustValue) shape.textLayout.values.get(1)).getId() == 328 && ((AdjustValue) shape.textLayout.values.get(2)).getId() == 330) {
                widthFactor = (shapeHeight * (AngleConverter.toAngle(Integer.valueOf(((AdjustValue) shape.textLayout.values.get(0)).getValue())) / 21600));
                heightFactor = (shapeWidth * AngleConverter.toAngle(Integer.valueOf(((AdjustValue) shape.textLayout.values.get(1)).getValue())) / 21600);
                widthFactor2 = (shapeHeight * 18106 / 21600);
                heightFactor2 = (shapeWidth * AngleConverter.toAngle(Integer.valueOf(((AdjustValue) shape.textLayout.values.get(2)).getValue())) / 21600);
            } else if (((AdjustValue) shape.textLayout.values.get(0)).getId() == 327 && ((AdjustValue) shape.textLayout.values.get(1)).getId() == 329 && ((AdjustValue) shape.textLayout.values.get(2)).getId() == 330) {
                widthFactor = (shapeHeight * (AngleConverter.toAngle(Integer.valueOf(((AdjustValue) shape.textLayout.values.get(0)).getValue())) / 21600));
                heightFactor = (shapeWidth * 5233 / 21600);
                widthFactor2 = (shapeHeight * AngleConverter.toAngle(Integer.valueOf(((AdjustValue) shape.textLayout.values.get(1)).getValue())) / 21600);
                heightFactor2 = (shapeWidth * AngleConverter.toAngle(Integer.valueOf(((AdjustValue) shape.textLayout.values.get(2)).getValue())) / 21600);
            } else if (((AdjustValue) shape.textLayout.values.get(0)).getId() == 328 && ((AdjustValue) shape.textLayout.values.get(1)).getId() == 329 && ((AdjustValue) shape.textLayout.values.get(2)).getId() == 330) {
                widthFactor = (shapeHeight * 14294 / 21600);
                heightFactor = (shapeWidth * AngleConverter.toAngle(Integer.valueOf(((AdjustValue) shape.textLayout.values.get(0)).getValue())) / 21600);
                widthFactor2 = (shapeHeight * AngleConverter.toAngle(Integer.valueOf(((AdjustValue) shape.textLayout.values.get(1)).getValue())) / 21600);
                heightFactor2 = (shapeWidth * AngleConverter.toAngle(Integer.valueOf(((AdjustValue) shape.textLayout.values.get(2)).getValue())) / 21600);
            }
        } else if (shape.textLayout.values.size() == 2) {
            // Two values cover six id pairs, and the two factors left out take their fallbacks.
            // For example, ids 328 and 330 leave widthFactor at 14294/21600 and widthFactor2 at
            // 18106/21600 of the height.
            if (((AdjustValue) shape.textLayout.values.get(0)).getId() == 327 && ((AdjustValue) shape.textLayout.values.get(1)).getId() == 328) {
                widthFactor = (shapeHeight * (AngleConverter.toAngle(Integer.valueOf(((AdjustValue) shape.textLayout.values.get(0)).getValue())) / 21600));
                heightFactor = (shapeWidth * AngleConverter.toAngle(Integer.valueOf(((AdjustValue) shape.textLayout.values.get(1)).getValue())) / 21600);
                widthFactor2 = (shapeHeight * 18106 / 21600);
                heightFactor2 = (shapeWidth * 7905 / 21600);
            } else if (((AdjustValue) shape.textLayout.values.get(0)).getId() == 327 && ((AdjustValue) shape.textLayout.values.get(1)).getId() == 329) {
                widthFactor = (shapeHeight * (AngleConverter.toAngle(Integer.valueOf(((AdjustValue) shape.textLayout.values.get(0)).getValue())) / 21600));
                heightFactor = (shapeWidth * 5233 / 21600);
                widthFactor2 = (shapeHeight * AngleConverter.toAngle(Integer.valueOf(((AdjustValue) shape.textLayout.values.get(1)).getValue())) / 21600);
                heightFactor2 = (shapeWidth * 7905 / 21600);
            } else if (((AdjustValue) shape.textLayout.values.get(0)).getId() == 327 && ((AdjustValue) shape.textLayout.values.get(1)).getId() == 330) {
                widthFactor = (shapeHeight * (AngleConverter.toAngle(Integer.valueOf(((AdjustValue) shape.textLayout.values.get(0)).getValue())) / 21600));
                heightFactor = (shapeWidth * 5233 / 21600);
                widthFactor2 = (shapeHeight * 18106 / 21600);
                heightFactor2 = (shapeWidth * AngleConverter.toAngle(Integer.valueOf(((AdjustValue) shape.textLayout.values.get(1)).getValue())) / 21600);
            } else if (((AdjustValue) shape.textLayout.values.get(0)).getId() == 328 && ((AdjustValue) shape.textLayout.values.get(1)).getId() == 329) {
                widthFactor = (shapeHeight * 14294 / 21600);
                heightFactor = (shapeWidth * AngleConverter.toAngle(Integer.valueOf(((AdjustValue) shape.textLayout.values.get(0)).getValue())) / 21600);
                widthFactor2 = (shapeHeight * AngleConverter.toAngle(Integer.valueOf(((AdjustValue) shape.textLayout.values.get(1)).getValue())) / 21600);
                heightFactor2 = (shapeWidth * 7905 / 21600);
            } else if (((AdjustValue) shape.textLayout.values.get(0)).getId() == 328 && ((AdjustValue) shape.textLayout.values.get(1)).getId() == 330) {
                widthFactor = (shapeHeight * 14294 / 21600);
                heightFactor = (shapeWidth * AngleConverter.toAngle(Integer.valueOf(((AdjustValue) shape.textLayout.values.get(0)).getValue())) / 21600);
                widthFactor2 = (shapeHeight * 18106 / 21600);
                heightFactor2 = (shapeWidth * AngleConverter.toAngle(Integer.valueOf(((AdjustValue) shape.textLayout.values.get(1)).getValue())) / 21600);
            } else if (((AdjustValue) shape.textLayout.values.get(0)).getId() == 329 && ((AdjustValue) shape.textLayout.values.get(1)).getId() == 330) {
                widthFactor = (shapeHeight * 14294 / 21600);
                heightFactor = (shapeWidth * 5233 / 21600);
                widthFactor2 = (shapeHeight * AngleConverter.toAngle(Integer.valueOf(((AdjustValue) shape.textLayout.values.get(0)).getValue())) / 21600);
                heightFactor2 = (shapeWidth * AngleConverter.toAngle(Integer.valueOf(((AdjustValue) shape.textLayout.values.get(1)).getValue())) / 21600);
            }
        } else if (shape.textLayout.values.size() == 1) {
            // A single value replaces one factor; an id outside 327 to 330 leaves all four factors
            // at 0.
            if (((AdjustValue) shape.textLayout.values.get(0)).getId() == 327) {
                widthFactor = (shapeHeight * (AngleConverter.toAngle(Integer.valueOf(((AdjustValue) shape.textLayout.values.get(0)).getValue())) / 21600));
                heightFactor = (shapeWidth * 5233 / 21600);
                widthFactor2 = (shapeHeight * 18106 / 21600);
                heightFactor2 = (shapeWidth * 7905 / 21600);
            } else if (((AdjustValue) shape.textLayout.values.get(0)).getId() == 328) {
                widthFactor = (shapeHeight * 14294 / 21600);
                heightFactor = (shapeWidth * AngleConverter.toAngle(Integer.valueOf(((AdjustValue) shape.textLayout.values.get(0)).getValue())) / 21600);
                widthFactor2 = (shapeHeight * 18106 / 21600);
                heightFactor2 = (shapeWidth * 7905 / 21600);
            } else if (((AdjustValue) shape.textLayout.values.get(0)).getId() == 329) {
                widthFactor = (shapeHeight * 14294 / 21600);
                heightFactor = (shapeWidth * 5233 / 21600);
                widthFactor2 = (shapeHeight * AngleConverter.toAngle(Integer.valueOf(((AdjustValue) shape.textLayout.values.get(0)).getValue())) / 21600);
                heightFactor2 = (shapeWidth * 7905 / 21600);
            } else if (((AdjustValue) shape.textLayout.values.get(0)).getId() == 330) {
                widthFactor = (shapeHeight * 14294 / 21600);
                heightFactor = (shapeWidth * 5233 / 21600);
                widthFactor2 = (shapeHeight * 18106 / 21600);
                heightFactor2 = (shapeWidth * AngleConverter.toAngle(Integer.valueOf(((AdjustValue) shape.textLayout.values.get(0)).getValue())) / 21600);
            }
        } else {
            // No values, or more than four, use all four fallbacks. For a 216 by 216 shape they
            // give widthFactor 142.94, heightFactor 52.33, widthFactor2 181.06 and heightFactor2
            // 79.05.
            widthFactor = (shapeHeight * 14294 / 21600);
            heightFactor = (shapeWidth * 5233 / 21600);
            widthFactor2 = (shapeHeight * 18106 / 21600);
            heightFactor2 = (shapeWidth * 7905 / 21600);
        }

        ribbonTop = shapeWidth - 2 * heightFactor2;
        curvedStripeFactor = shapeWidth / 2 - heightFactor;
        ribbonBottom = shapeHeight - widthFactor2;
        // Substituting the lines above, y equals widthFactor2, center equals heightFactor and
        // sideWidth equals heightFactor2, while x is widthFactor.
        y = shapeHeight - ribbonBottom;
        center = shapeWidth / 2 - curvedStripeFactor;
        x = widthFactor;
        // With the 216 by 216 fallbacks this gives x 142.94, y 181.06, center 52.33, sideWidth
        // 79.05 and ribbonBottom 34.94.
        sideWidth = shapeWidth / 2 - ribbonTop / 2;

        GraphicsPath2 pathBuilder = new GraphicsPath2();
        // Draw modes 1 to 4 fill all eleven points of one polygon.
        PointF2[] pathPoints = new PointF2[11];

        // Ribbon outline, oriented by the draw mode
        switch (shape.drawMode) {
            // Upright layout: from the top-left corner the outline steps down to x, in by
            // sideWidth, down to y and in to center. It meets the apex at the bottom centre, then
            // mirrors the same steps up to the top-right corner.
            case 1:
            case 4:
                // The first point is the origin, so the text band spans the top x units of the
                // shape.
                pathPoints[0] = new PointF2(originX, originY);
                pathPoints[1] = new PointF2(originX, originY + x);
                pathPoints[2] = new PointF2(originX + sideWidth, originY + x);
                pathPoints[3] = new PointF2(originX + sideWidth, originY + y);
                pathPoints[4] = new PointF2(originX + center, originY + y);
                // Apex at the middle of the bottom edge; in the 216 by 216 example it sits at 108,
                // 216 relative to the origin.
                pathPoints[5] = new PointF2(originX + shapeWidth / 2, originY + shapeHeight);
                pathPoints[6] = new PointF2(originX + shapeWidth - center, originY + y);
                pathPoints[7] = new PointF2(originX + shapeWidth - sideWidth, originY + y);
                pathPoints[8] = new PointF2(originX + shapeWidth - sideWidth, originY + x);
                pathPoints[9] = new PointF2(originX + shapeWidth, originY + x);
                pathPoints[10] = new PointF2(originX + shapeWidth, originY);
                break;

            // Flipped layout: the same outline mirrored top to bottom. It uses shapeHeight - x for
            // the shoulder and ribbonBottom for the inner step, puts the apex at the top centre,
            // and places the last two points along the bottom edge.
            case 2:
            case 3:
                // This first point is the text rectangle's corner, so here the text band runs from
                // shapeHeight - x down to the bottom edge.
                pathPoints[0] = new PointF2(originX, originY + shapeHeight - x);
                pathPoints[1] = new PointF2(originX + sideWidth, originY + shapeHeight - x);
                pathPoints[2] = new PointF2(originX + sideWidth, originY + ribbonBottom);
                pathPoints[3] = new PointF2(originX + center, originY + ribbonBottom);
                pathPoints[4] = new PointF2(originX + shapeWidth / 2, originY);
                pathPoints[5] = new PointF2(originX + shapeWidth - center, originY + ribbonBottom);
                pathPoints[6] = new PointF2(originX + shapeWidth - sideWidth, originY + ribbonBottom);
                pathPoints[7] = new PointF2(originX + shapeWidth - sideWidth, originY + shapeHeight - x);
                pathPoints[8] = new PointF2(originX + shapeWidth, originY + shapeHeight - x);
                pathPoints[9] = new PointF2(originX + shapeWidth, originY + shapeHeight);
                pathPoints[10] = new PointF2(originX, originY + shapeHeight);
                break;
            default:
                break;
        }

        // Text bounds
        this.bounds = new RectangleF2(pathPoints[0].getX(), pathPoints[0].getY(), shapeWidth, x);

        pathBuilder.addPolygon(pathPoints);
        return pathBuilder;
    }

    @Override
    void drawText() throws Exception {
        // Uses the band set by the latest createPath: full shape width, height x (widthFactor),
        // starting at the outline's first point.
        super.drawTextInRect(this.bounds);
    }
}

/*
 * Builds the outline of a block arrow with a notched tail as one eight-point polygon fitted to the
 * given bounds. Head length and shaft thickness come from the shape's adjustment values when there
 * are any, otherwise from fixed fractions of the bounds. An adjustment of 0 gives the full width
 * or height: head values are read against 21600 and shaft values against 10800. The draw mode
 * picks whether the tip points right or left, and the tail notch is cut at the same slope as the
 * head.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.common.ObjectConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.platform.common.drawing.paths.GraphicsPath2;

class ArrowGeometry extends ShapeBase
{
    ArrowGeometry(RenderingContext dc, float x, float y, DrawableShape item) {
        super(dc, x, y, item);
    }
    
    @Override
    GraphicsPath2 buildPath(final RectangleF2 bounds) {
        float x = bounds.getX();
        float y = bounds.getY();
        float width = bounds.getWidth();
        float height = bounds.getHeight();
        float offsetX = 0.0f;
        float offsetY = 0.0f;
        float headLength;
        float shaftHeight;
        // With two adjustments, the first sets the head length and the second sets the shaft
        // thickness. For example, values 16200 and 5400 in a 100×60 box give headLength =
        // 100×5400/21600 = 25 and shaftHeight = 60×5400/10800 = 30.
        if (this.shape.adjustments.values.size() == 2) {
            headLength = width * (ObjectConverter.toFloat(Integer.valueOf(21600 - ((AdjustValue) this.shape.adjustments.values.get(0)).getValue())) / 21600.0f);
            shaftHeight = height * ObjectConverter.toFloat(Integer.valueOf(10800 - ((AdjustValue) this.shape.adjustments.values.get(1)).getValue())) / 10800.0f;
        }
        else if (this.shape.adjustments.values.size() == 1) {
            // A lone adjustment counts as the head length only when its type is 327. Otherwise it
            // sets the shaft thickness, and the other dimension falls back to its default
            // fraction.
            if (((AdjustValue) this.shape.adjustments.values.get(0)).getType() == 327) {
                headLength = width * (ObjectConverter.toFloat(Integer.valueOf(21600 - ((AdjustValue) this.shape.adjustments.values.get(0)).getValue())) / 21600.0f);
                shaftHeight = height * 0.46666667f;
            }
            else {
                headLength = width * 0.23333333f;
                shaftHeight = height * ObjectConverter.toFloat(Integer.valueOf(10800 - ((AdjustValue) this.shape.adjustments.values.get(0)).getValue())) / 10800.0f;
            }
        }
        else {
            // With no adjustments, a 100×60 box gives headLength ≈ 23.33 and shaftHeight = 28.
            headLength = width * 0.23333333f;
            shaftHeight = height * 0.46666667f;
        }
        final GraphicsPath2 path = new GraphicsPath2();
        // This is the gap between the box edge and the shaft on each side. In the 100×60 default
        // case it is (60 − 28) / 2 = 16.
        final float shaftInset = (height - shaftHeight) / 2.0f;
        // The notch depth scales headLength by half the shaft over half the box height, so the
        // tail cut has the same slope as the head. In the default case this gives 14 / 30 × 23.33
        // ≈ 10.89.
        final float notchDepth = shaftHeight / 2.0f / (shaftInset + shaftHeight / 2.0f) * headLength;
        final PointF2[] points = new PointF2[8];
        switch (this.shape.drawMode) {
            case 1:
            case 2: {
                // Modes 1 and 2 point the tip right. The points run from the shaft's top-left
                // corner to the head, then to the tip at point 3, back along the shaft's bottom,
                // and end at the notch point in the middle of the tail.
                points[0] = new PointF2(x, y + shaftInset);
                points[1] = new PointF2(x + width - headLength, y + shaftInset);
                points[2] = new PointF2(x + width - headLength, y);
                points[3] = new PointF2(x + width, y + height / 2.0f);
                points[4] = new PointF2(x + width - headLength, y + height);
                points[5] = new PointF2(x + width - headLength, y + height - shaftInset);
                points[6] = new PointF2(x, y + height - shaftInset);
                points[7] = new PointF2(x + notchDepth, y + shaftInset + shaftHeight / 2.0f);
                break;
            }
            case 3:
            case 4: {
                // Modes 3 and 4 mirror the same eight points left to right, so the tip sits at x
                // and the notch is measured in from the right edge.
                points[0] = new PointF2(x + width, y + shaftInset);
                points[1] = new PointF2(x + headLength, y + shaftInset);
                points[2] = new PointF2(x + headLength, y);
                points[3] = new PointF2(x, y + height / 2.0f);
                points[4] = new PointF2(x + headLength, y + height);
                points[5] = new PointF2(x + headLength, y + height - shaftInset);
                points[6] = new PointF2(x + width, y + height - shaftInset);
                points[7] = new PointF2(x + width - notchDepth, y + shaftInset + shaftHeight / 2.0f);
                break;
            }
            default:
                break;
        }
        path.addPolygon(points);
        return path;
    }
}

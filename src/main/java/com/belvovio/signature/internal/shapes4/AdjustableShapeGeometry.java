/*
 * Builds the outline of a four-way arrow as one closed polygon that fills the given bounds. The
 * constructor hands the rendering context, scale factors and shape to ShapeBase, and createPath
 * supplies the geometry. createPath reads up to three adjustment values from the shape and scales
 * them by the bounds into three distances A, B and C, using fixed fractions for any value not
 * given. It then derives the shaft and arrowhead measures from A, B and C and lists 24 vertices.
 * The list starts at the top arrowhead and goes round through the right, bottom and left
 * arrowheads.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.thirdparty.office.cells.platform.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.thirdparty.office.cells.platform.system.drawing.drawing2d.GraphicsPath2;

class AdjustableShapeGeometry extends ShapeBase
{

    AdjustableShapeGeometry(RenderingContext context, float scaleX, float scaleY, DrawableShape shape)
    {
        super(context, scaleX, scaleY, shape);
    }

    /**
     * Each adjustment that is present replaces one default fraction, so a shape with no
     * adjustments still gets a complete arrow; the result is a new path holding a single polygon.
     */
    @Override
    GraphicsPath2 createPath(RectangleF2 bounds)
    {
        float left = bounds.getX();
        float top = bounds.getY();
        float side = bounds.getWidth();
        float totalHeight = bounds.getHeight();

        float adj1 = 0f;
        float adj2 = 0f;
        float adj3 = 0f;
        float A = 0f;
        float B = 0f;
        float C = 0f;
        float LHS;
        float RHS;
        float DEF;

        // adjustment values are given in units of 1/21600 of the shape size
        switch( shape.adjustments.values.size() )
        {
            // With one value, its id picks which of A, B or C it sets (327, 328 or any other id),
            // and the other two keep their fallback fractions of the width or height.
            case 1:
                if( ((ShapeProperty) shape.adjustments.values.get(0)).getId() == 327 )
                {
                    A = side * (AngleConverter.toFloat(Integer.valueOf(((ShapeProperty) shape.adjustments.values.get(0)).getValue())) / 21600.0f);
                    B = side * 0.40097222f;
                    C = totalHeight * 0.20166667f;
                }
                else if( ((ShapeProperty) shape.adjustments.values.get(0)).getId() == 328 )
                {
                    A = side * 0.29833335f;
                    B = side * AngleConverter.toFloat(Integer.valueOf(((ShapeProperty) shape.adjustments.values.get(0)).getValue())) / 21600.0f;
                    C = totalHeight * 0.20166667f;
                }
                else
                {
                    A = side * 0.29833335f;
                    B = side * 0.40097222f;
                    C = totalHeight * AngleConverter.toFloat(Integer.valueOf(((ShapeProperty) shape.adjustments.values.get(0)).getValue())) / 21600.0f;
                }
                break;
            // Only three id pairs are recognised: 327/328, 327/329 and 328/329, checked in that
            // order; any other pair leaves A, B and C at 0.
            case 2:
                if( ((ShapeProperty) shape.adjustments.values.get(0)).getId() == 327 && ((ShapeProperty) shape.adjustments.values.get(1)).getId() == 328 )
                {
                    A = side * (AngleConverter.toFloat(Integer.valueOf(((ShapeProperty) shape.adjustments.values.get(0)).getValue())) / 21600.0f);
                    B = side * AngleConverter.toFloat(Integer.valueOf(((ShapeProperty) shape.adjustments.values.get(1)).getValue())) / 21600.0f;
                    C = totalHeight * 0.20166667f;
                }
                else if( ((ShapeProperty) shape.adjustments.values.get(0)).getId() == 327 && ((ShapeProperty) shape.adjustments.values.get(1)).getId() == 329 )
                {
                    A = side * (AngleConverter.toFloat(Integer.valueOf(((ShapeProperty) shape.adjustments.values.get(0)).getValue())) / 21600.0f);
                    B = side * 0.40097222f;
                    C = totalHeight * AngleConverter.toFloat(Integer.valueOf(((ShapeProperty) shape.adjustments.values.get(1)).getValue())) / 21600.0f;
                }
                else if( ((ShapeProperty) shape.adjustments.values.get(0)).getId() == 328 && ((ShapeProperty) shape.adjustments.values.get(1)).getId() == 329 )
                {
                    A = side * 0.29833335f;
                    B = side * AngleConverter.toFloat(Integer.valueOf(((ShapeProperty) shape.adjustments.values.get(0)).getValue())) / 21600.0f;
                    C = totalHeight * AngleConverter.toFloat(Integer.valueOf(((ShapeProperty) shape.adjustments.values.get(1)).getValue())) / 21600.0f;
                }
                break;
            // Three values are taken by position alone: the first sets A, the second B and the
            // third C, with no id check.
            case 3:
                A = side * (AngleConverter.toFloat(Integer.valueOf(((ShapeProperty) shape.adjustments.values.get(0)).getValue())) / 21600.0f);
                B = side * AngleConverter.toFloat(Integer.valueOf(((ShapeProperty) shape.adjustments.values.get(1)).getValue())) / 21600.0f;
                C = totalHeight * AngleConverter.toFloat(Integer.valueOf(((ShapeProperty) shape.adjustments.values.get(2)).getValue())) / 21600.0f;
                break;
            // No values, or more than three, fall back to default fractions; those for A and B
            // differ slightly from the fallbacks used in the cases above.
            default:
                A = side * 0.30203703f;
                B = side * 0.40814814f;
                C = totalHeight * 0.20166667f;
                break;
        }

        // Worked example with side 100, A 30 and B 40: LHS = 100 - 80 = 20, DEF = (100 - 60) / 2 =
        // 20, RHS = 50 - 20 = 30, w = 20 - 10 = 10 and FN = 50 - 10 = 40, so the top head spans x
        // 30 to 70 and the shaft spans x 40 to 60.
        LHS = side - 2 * B;

        DEF = (side - 2 * A) / 2;

        RHS = side / 2 - DEF;

        // RHS + w always equals FN, so both shaft edges sit at FN and side - FN, centred on the
        // middle; w is how far each arrowhead reaches past the shaft edge on one side.
        float w = DEF - LHS / 2;
        float FN = (side / 2) - LHS / 2;

        // outline of a four-way arrow, starting at the top arrowhead
        PointF2[] points = new PointF2[]
        {
            new PointF2(left + RHS, top + C),

            new PointF2(left + side / 2, top ),

            new PointF2(left + side - RHS, top + C),

            new PointF2(left + side - FN, top + C),

            new PointF2(left + side - FN, top + totalHeight / 2 - LHS / 2),

            new PointF2(left + side - C, top + totalHeight / 2 - LHS / 2),

            new PointF2(left + side - C, top + totalHeight / 2 - LHS / 2 - w),

            new PointF2(left + side, top + totalHeight / 2),

            new PointF2(left + side - C, top + totalHeight / 2 + LHS / 2 + w),

            new PointF2(left + side - C, top + totalHeight / 2 + LHS / 2),

            new PointF2(left + side - FN, top + totalHeight / 2 + LHS / 2),

            new PointF2(left + side - FN, top + totalHeight - C),

            new PointF2(left + side - RHS, top + totalHeight - C),

            new PointF2(left + side / 2, top + totalHeight),

            new PointF2(left + RHS, top + totalHeight - C),

            new PointF2(left + RHS + w, top + totalHeight - C),

            new PointF2(left + RHS + w, top + totalHeight / 2 + LHS / 2),

            new PointF2(left + C, top + totalHeight / 2 + LHS / 2),

            new PointF2(left + C, top + totalHeight / 2 + LHS / 2 + w),

            new PointF2(left + 0, top + totalHeight / 2),

            new PointF2(left + C, top + totalHeight / 2 - LHS / 2 - w),

            new PointF2(left + C, top + totalHeight / 2 - LHS / 2),

            new PointF2(left + RHS + w, top + totalHeight / 2 - LHS / 2),

            new PointF2(left + RHS + w, top + C)
        };


        // The vertex order traces the outline, so reordering the array would make the polygon
        // cross itself. The left and right heads use C, which is scaled from the height, as their
        // depth along x, and LHS, which is derived from the width, as the shaft thickness along y.
        GraphicsPath2 path = new GraphicsPath2();
        path.addPolygon(points);
        return path;

    }
}

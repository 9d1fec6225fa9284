/*
 * Builds a GraphicsPath2 outline for one of four simple shape types chosen by the constructor's
 * integer. computeAnchors stores a type-dependent unit size, the center and the unit box's minimum
 * corner, and buildPath reads those fields, so it must follow computeAnchors. Each buildPath call
 * appends one figure, scaled about the center, to the path field, which is never cleared here.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/// <summary>
/// Builds the path of a simple preset shape selected by its shape type.
/// </summary>
final class ShapePathBuilder2 {
    public final int shapeType;
    public final GraphicsPath2 path = new GraphicsPath2();
    private PointF2[] points;
    private RenderState unit = new RenderState();
    private RenderState center = new RenderState();
    private RenderState extent = new RenderState();

    /// <summary>
    /// Initializes a new instance of the <see cref="ShapePathBuilder2"/> class.
    /// </summary>
    /// <param name="type">The preset shape type.
    /// </param>
    public ShapePathBuilder2(int type) {
        shapeType = type;
        // Only types 1 and 3 use the points array, sized to their 4 and 12 vertices. Other types
        // leave it null and never reach it in buildPath.
        if (shapeType == 3) {
            points = (PointF2[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(PointF2.class), 12));
        } else if (shapeType == 1) {
            points = (PointF2[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(PointF2.class), 4));
        }
    }

    public final void computeAnchors(RenderState anchor, RenderState size) {
        // Type 0 widens the unit by the square root of 2 and type 1 doubles it, while any other
        // type keeps the size unchanged. For example, type 1 with size (3,2) gives unit (6,4).
        if (shapeType == 0) {
            RenderState.multiply(size, (float)MathUtil.sqrt(2.0)).copyTo(unit);
        } else if (shapeType == 1) {
            RenderState.multiply(size, 2.0F).copyTo(unit);
        } else {
            size.copyTo(unit);
        }

        anchor.copyTo(center);
        // extent is the center minus half the unscaled unit. For example, center (10,10) with unit
        // (4,4) gives (8,8).
        RenderState.subtract(center, RenderState.divide(unit, 2)).copyTo(extent);
    }

    public final void buildPath(float scale) {
        RenderState size = RenderState.multiply(unit, scale).duplicate();
        RenderState extra = RenderState.divide(size, 2).duplicate();
        path.closeSubpath();

        // start and end are the center minus and plus half the scaled size. With unit (4,4), scale
        // 2 and center (10,10), they are (6,6) and (14,14).
        RenderState start = RenderState.subtract(center, extra).duplicate();
        if (shapeType == 0) {
            path.addBounds(start.coordX, start.coordY, size.coordX, size.coordY);
        } else if (shapeType == 1) {
            RenderState end = RenderState.add(center, extra).duplicate();
            points[0] = new PointF2(center.coordX, start.coordY);
            points[1] = new PointF2(end.coordX, center.coordY);
            points[2] = new PointF2(center.coordX, end.coordY);
            points[3] = new PointF2(start.coordX, center.coordY);
            path.addLines(points);
        } else if (shapeType == 2) {
            path.addRectangle(new RectangleF2(start.coordX, start.coordY, size.coordX, size.coordY));
        } else if (shapeType == 3) {
            RenderState end = RenderState.add(center, extra).duplicate();
            // The twelve points mix the outer start and end edges with the unscaled extent edges.
            // Using the numbers above, the first three are (8,6), (6,6) and (6,8). A type outside
            // 0 to 3 adds nothing to the path.
            points[0] = new PointF2(extent.coordX, start.coordY);
            points[1] = new PointF2(start.coordX, start.coordY);
            points[2] = new PointF2(start.coordX, extent.coordY);
            points[3] = new PointF2(end.coordX, extent.coordY);
            points[4] = new PointF2(end.coordX, start.coordY);
            points[5] = new PointF2(extent.coordX + unit.coordX, start.coordY);
            points[6] = new PointF2(extent.coordX + unit.coordX, end.coordY);
            points[7] = new PointF2(end.coordX, end.coordY);
            points[8] = new PointF2(end.coordX, extent.coordY + unit.coordY);
            points[9] = new PointF2(start.coordX, extent.coordY + unit.coordY);
            points[10] = new PointF2(start.coordX, end.coordY);
            points[11] = new PointF2(extent.coordX, end.coordY);
            path.addLines(points);
        }
    }
}

/*
 * Draws an octagon by cutting equal corners off a rectangle. The corner size is the shorter side
 * times the first data-source value over 100000, or 30% of the shorter side when there is none.
 * createGeometry builds the eight-sided outline, or a plain rectangle when the corner is not
 * positive. resolveBounds shrinks the rectangle by the corner before passing it to the base class.
 * createOctagonPoints derives eight reference points from a Geometry's adjust values.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.core.system.AngleConverter;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.shapes4.core.system.drawing.drawing2d.GraphicsPath2;

//*********************************************************************************************************************
//
// Class:   OctagonShape
//
// <summary>
// 八角形形状类。 
// </summary>
//
//*********************************************************************************************************************

class OctagonShape extends ShapeTextRenderer3
{
    //-----------------------------------------------------------------------------------------------------------------
    // <summary>
    // initializes a new instance of the OctagonShape class
    // </summary>
    //-----------------------------------------------------------------------------------------------------------------
    OctagonShape(RenderContext renderer, float x, float y, ShapeProperties4 shape)
        throws Exception
    {
        super(renderer, x, y, shape);
    }


    //-----------------------------------------------------------------------------------------------------------------
    // <summary>
    // 创建此形状的路径。 
    // </summary>
    //
    // <param name="rc">the rectangle containing the shape glyph.</param>
    //
    // <returns>GraphicsPath instance containing the glyph information</returns>
    //-----------------------------------------------------------------------------------------------------------------
    @Override
    GraphicsPath2 createGeometry(RectangleF2 rc)
    {
        GraphicsPath2 path = new GraphicsPath2();
        // For an 80 by 50 rectangle with no data, the corner is 50 * 0.3 = 15; a data value of
        // 25000 gives 50 * 0.25 = 12.5.
        float corner = computeCornerSize(rc);
        // A data value of 0 or below gives a corner of 0 or less, and rc is then drawn as a plain
        // rectangle.
        if (corner <= 0)
        {
            path.addRectangle(rc);
            path.closeFigure();
            return path;
        }

        // Points are placed from currentX and currentY using only rc's width and height, not its x
        // and y. They go clockwise on screen from the left end of the top edge; with corner 15 on
        // an 80 by 50 box, the first two are (15, 0) and (65, 0) from currentX, currentY.
        PointF2[] points = new PointF2[8];
        points[0] = new PointF2(corner + currentX, currentY);
        points[1] = new PointF2(rc.getWidth() - corner + currentX, currentY);
        points[2] = new PointF2(rc.getWidth() + currentX, corner + currentY);
        points[3] = new PointF2(rc.getWidth() + currentX, rc.getHeight() - corner + currentY);
        points[4] = new PointF2(rc.getWidth() - corner + currentX, rc.getHeight() + currentY);
        points[5] = new PointF2(corner + currentX, rc.getHeight() + currentY);
        points[6] = new PointF2(currentX, rc.getHeight() - corner + currentY);
        points[7] = new PointF2(currentX, corner + currentY);

        path.addSegment(points[0], points[1]);
        path.addSegment(points[1], points[2]);
        path.addSegment(points[2], points[3]);
        path.addSegment(points[3], points[4]);
        path.addSegment(points[4], points[5]);
        path.addSegment(points[5], points[6]);
        path.addSegment(points[6], points[7]);
        path.addSegment(points[7], points[0]);
        path.closeFigure();

        return path;
    }


    //-----------------------------------------------------------------------------------------------------------------
    // <summary>
    // 计算一个简单的缩放和定位矩形。 
    // </summary>
    //
    // <param name="rc">the rectangle to scale and position.</param>
    //
    // <returns>A scaled and positioned rectangle.</returns>
    //-----------------------------------------------------------------------------------------------------------------
    @Override
    RectangleF2 resolveBounds(RectangleF2 rc)
    {
        // Changes the caller's rectangle in place, moving in half the corner on each side; corner
        // 15 turns (0, 0, 80, 50) into (7.5, 7.5, 65, 35).
        float corner = computeCornerSize(rc);

        rc.setX(rc.getX() + corner / 2);
        rc.setY(rc.getY() + corner / 2);
        rc.setWidth(rc.getWidth() - corner);
        rc.setHeight(rc.getHeight() - corner);

        return super.resolveBounds(rc);
    }


    //-----------------------------------------------------------------------------------------------------------------
    // <summary>
    // 相对于<paramref name="rc"/>参数返回角的大小。
    // </summary>
    //
    // <param name="rc">the rectangle to scale and position.</param>
    //
    // <returns>A size of a corner.</returns>
    //-----------------------------------------------------------------------------------------------------------------
    private float computeCornerSize(RectangleF2 rc)
    {
        // Only the first data-source value is read; AngleConverter.toFloat converts it before the
        // division by 100000.
        if (shape.getDataSource() != null && shape.getDataSource().values.size() > 0)
        {
            return Math.min(rc.getWidth(), rc.getHeight()) * (AngleConverter.toFloat(shape.getDataSource().values.get(0)) / 100000.0f);
        }

        return Math.min(rc.getWidth(), rc.getHeight()) * 0.3f;
    }

    /**
     * Unlike computeCornerSize, this multiplies the shorter side by the adjust value directly,
     * with no division by 100000; 0.25 on a 40 by 60 box gives a chamfer of 10.
     */
    static PointF2[] createOctagonPoints(RectangleF2 bounds, Geometry geometry)
    {
        float left = bounds.getX();
        float top = bounds.getY();
        float right = bounds.getX() + bounds.getWidth();
        float bottom = bounds.getY() + bounds.getHeight();

        float midx = left + bounds.getWidth() / 2;
        float midy = top + bounds.getHeight() / 2;

        float w = bounds.getWidth();
        float h = bounds.getHeight();
        // The default here is 30% of the shorter side. An adjust value also scales the
        // shorter side.
        float chamfer = Math.min(w, h) * 0.3f;

        if (geometry != null)
        {
            if (geometry.getShapeAdjustValues().getCount() > 0)
            {
                chamfer = (float)(Math.min(w, h) * geometry.getShapeAdjustValues().get(0).getValue());
            }
        }

        PointF2[] points = new PointF2[8];
        // Points run from the top of the right edge around the shape: right side, bottom, left
        // side, then top. Points 4 to 7 reuse the y and x values of points 0 to 3, so opposite
        // corners line up.
        points[0] = new PointF2(right, top + chamfer);
        points[1] = new PointF2(right, bottom - chamfer);
        points[2] = new PointF2(right - chamfer, bottom);
        points[3] = new PointF2(left + chamfer, bottom);
        points[4] = new PointF2(left, points[1].getY());
        points[5] = new PointF2(left, points[0].getY());
        points[6] = new PointF2(points[3].getX(), top);
        points[7] = new PointF2(points[2].getX(), top);

        return points;
    }


}

/*
 * Converts geometry values between two type families: integer and float rectangles, points and
 * sizes. It also converts between path descriptions through ShapeDecomposer and
 * ShapeBoundsTracker. It filters integer flag values, scales a pen's width and its pattern brush
 * by a matrix, and maps a rectangle through a matrix. All methods are static and keep no state.
 */
package com.belvovio.signature.internal.c.a.a.g.contentstream;

import com.belvovio.signature.internal.shaded.imaging.core.Point2;
import com.belvovio.signature.internal.shaded.imaging.core.PointF2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.drawing.text.SizeF2;
import com.belvovio.signature.internal.shaded.imaging.core.engine.draw.FloatPoint;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntSize;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointI;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RenderTask;
import com.belvovio.signature.internal.c.a.a.g.drawing.Brush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.drawing.PatternBrush;
import com.belvovio.signature.internal.c.a.a.g.drawing.Pen2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.image.ShapeDecomposer;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.shaded.imaging.core.engine.nodes.PointSet;
import com.belvovio.signature.internal.c.a.a.g.rendering3.ShapeBoundsTracker;

public final class GeometryConverter
{
    public static IntRectangle toRectangle(Rectangle2 value)
    {
        // The result is built from the right and bottom edges rather than from width and height,
        // so it covers the same edges as the source.
        return IntRectangle.ofEdges(value.getX(), value.getY(), value.getRight(), value.getBottom());
    }

    public static FloatRectangle toRectangleF(RectangleF2 value)
    {
        return FloatRectangle.fromEdges(value.getX(), value.getY(), value.getRight(), value.getBottom());
    }

    public static FloatRectangle[] toRectangleFArray(RectangleF2[] value)
    {
        FloatRectangle[] rectangles = new FloatRectangle[value.length];
        for (int i = 0; i < value.length; i++)
        {
            // Each element is converted on its own, and the output keeps the input's length and
            // order.
            rectangles[i] = FloatRectangle.fromEdges(value[i].getX(), value[i].getY(), value[i].getRight(), value[i].getBottom());
        }
        return rectangles;
    }

    public static PointI toPointF(Point2 value)
    {
        // Returns an integer PointI with the same coordinates.
        return new PointI(value.getX(), value.getY());
    }

    public static FloatPoint toPointD(PointF2 value)
    {
        return new FloatPoint(value.getX(), value.getY());
    }

    public static IntSize toSizeF(Size2 value)
    {
        return new IntSize(value.getWidth(), value.getHeight());
    }

    public static FloatSize toSizeD(SizeF2 value)
    {
        return new FloatSize(value.getWidth(), value.getHeight());
    }

    /*Keeps only the flag values 1, 2, 4 and 8; any other value gives 0*/
    public static int keepKnownFlag(int type)
    {
        int knownFlag = 0;
        // Only single values match a case. A combination such as 3 matches none and yields 0,
        // unlike maskFlags.
        switch (type)
        {
            case 1:
                knownFlag = 1;
                break;
            case 2:
                knownFlag = 2;
                break;
            case 4:
                knownFlag = 4;
                break;
            case 8:
                knownFlag = 8;
                break;
        }
        return knownFlag;
    }

    public static PointF2 toPointDFromF(FloatPoint value)
    {
        return new PointF2(value.getX(), value.getY());
    }

    public static Point2 toPointFFromF(PointI value)
    {
        return new Point2(value.getX(), value.getY());
    }

    public static PointF2[] toPointDArray(FloatPoint[] value)
    {
        PointF2[] pointDArray = new PointF2[value.length];
        for (int x = 0; x < value.length; x++)
        {
            pointDArray[x] = new PointF2(value[x].getX(), value[x].getY());
        }
        return pointDArray;
    }

    public static Size2 toSizeDouble(IntSize value)
    {
        return new Size2(value.getWidth(), value.getHeight());
    }

    public static GraphicsPath2 toPathGeometry(RenderTask pathData)
    {
        return ShapeDecomposer.toRegion(pathData);
    }

    /**
     * Keeps bits 1, 2, 4 and 8 of type and clears all others, so combinations survive. Example: 29
     * (16+8+4+1) gives 13, and 3 gives 3 where keepKnownFlag gives 0.
     */
    public static int maskFlags(int type)
    {
        int retType = 0;
        if ((type & 1) == 1)
        {
            retType |= 1;
        }
        if ((type & 2) == 2)
        {
            retType |= 2;
        }
        if ((type & 4) == 4)
        {
            retType |= 4;
        }
        if ((type & 8) == 8)
        {
            retType |= 8;
        }
        return retType;
    }

    /*Scale line width by matrix values*/
    public static void scaleStrokeWidth(Pen2 pen, Matrix2 sm)
    {
        // The width is multiplied by the matrix's single scale factor and narrowed back to float.
        // The same matrix is then passed on to the pen's brush when it has one.
        pen.setWidth((float) (pen.getWidth() * sm.getScale()));
        if (pen.getBrush() != null)
        {
            applyScaleToPath(pen.getBrush(), sm);
        }
    }

    /*Applies the matrix to the transform of a pattern brush*/
    public static void applyScaleToPath(Brush2 brush, Matrix2 sm)
    {
        // Only a PatternBrush is changed; when the cast yields null, the brush is left as it is.
        PatternBrush patternBrush = TypeUtils.as(brush, PatternBrush.class);
        if (patternBrush != null)
        {
            // A missing or identity style is replaced by sm. Otherwise the existing style is
            // multiplied by sm in place, so repeated calls accumulate.
            if (patternBrush.getStyle() == null || patternBrush.getStyle().isIdentity())
            {
                patternBrush.setStyle(sm);
            }
            else
            {
                patternBrush.getStyle().multiply(sm);
            }
        }
    }

    public static FloatRectangle transformRectangle(IntRectangle rect, Matrix2 clipCorrection)
    {
        // Only the top-left and bottom-right corners are mapped, and their mapped positions become
        // the result's edges. The other two corners are not considered. Example: x 0, y 0, right
        // 10, bottom 5 under a uniform scale of 2 becomes edges 0, 0, 20, 10.
        FloatPoint[] corners = new FloatPoint[2];
        corners[0] = new FloatPoint(rect.getX(), rect.getY());
        corners[1] = new FloatPoint(rect.getRight(), rect.getBottom());
        PointSet[] transformed = PointSet.fromFloatPoints(corners);
        clipCorrection.transformPoints(transformed);
        return FloatRectangle.fromEdges(transformed[0].getX(), transformed[0].getY(), transformed[1].getX(), transformed[1].getY());
    }

    public static RenderTask toPathData(GraphicsPath2 geometryData)
    {
        // A null path, or a path with no elements, gives null rather than an empty result.
        if (geometryData != null && geometryData.getCount() > 0)
        {
            ShapeBoundsTracker pathDataBuilder = new ShapeBoundsTracker();
            // The tracker visits the path's elements and builds the RenderTask that getBounds
            // returns.
            geometryData.accept(pathDataBuilder);
            return pathDataBuilder.getBounds();
        }
        return null;
    }
}

/*
 * Decomposes a GraphicsPath2 through PathRegion into rectangles and packs them into records.
 * convertPath builds a RegionRecord listing each rectangle as an IntRectangle, with a header
 * holding the rectangle count and their combined bounds. toMetafilePath builds a PolygonRecord
 * with one block per rectangle and takes its bounds from computeBounds. computeBounds unions the
 * rectangles or falls back to a maximal sentinel. Each method performs its own decomposition, and
 * the only shared state is the two static sentinel rectangles.
 */
package com.belvovio.signature.internal.drawing.convert;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.core.engine.drawing.IntPoint;
import com.belvovio.signature.internal.core.engine.drawing.IntRectangle;
import com.belvovio.signature.internal.core.engine.drawing.graphics.draw.MutableRectangle;
import com.belvovio.signature.internal.core.engine.drawing.graphics.geometry.TransformMatrix;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.core.engine.drawing.graphics.imaging2.GraphicsPath2;
import com.belvovio.signature.internal.core.engine.drawing.graphics.mapping.PathRegion;
import com.belvovio.signature.internal.imaging.codec.math.FloatConverter;
import com.belvovio.signature.internal.core.engine.drawing.graphics.records.RegionHeader;
import com.belvovio.signature.internal.core.engine.drawing.graphics.records.RegionRecord;
import com.belvovio.signature.internal.core.engine.drawing.graphics.records6.PolygonBlock;
import com.belvovio.signature.internal.core.engine.drawing.graphics.records6.PolygonRecord;
import com.belvovio.signature.internal.vendor.graphics.drawing.rendering.transforms.AffineTransforms;

public final class PathConverter
{
    /**
     * Returned as-is by computeBounds when the path yields no rectangles, so every such call gets
     * this same instance, starting at -Float.MAX_VALUE with width and height Float.MAX_VALUE.
     */
    private final static FloatRectangle emptyRect = new FloatRectangle(-Float.MAX_VALUE,
            -Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE);
    /**
     * Only read: convertPath copies it into its own bounds object instead of handing out the
     * shared instance.
     */
    private final static MutableRectangle unboundedRect = new MutableRectangle(-Float.MAX_VALUE,
            -Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE);

    public static RegionRecord convertPath(GraphicsPath2 path)
    {
        // The identity transform keeps the rectangles in the path's own coordinates.
        MutableRectangle[] rects = PathRegion.fromPath(path).getRectangles(AffineTransforms.getIdentity());
        MutableRectangle bounds = new MutableRectangle();
        IntRectangle[] recs = null;
        int n = 0;

        // With no rectangles the header count is 0, the rectangle array is empty and the header
        // bounds come from the unbounded sentinel.
        if (rects == null || rects.length == 0)
        {
            n = 0;
            unboundedRect.copyTo(bounds);
            recs = new IntRectangle[] { };
        }
        else if (rects.length == 1)
        {
            // A single rectangle is its own bounds, so no union is needed.
            n = rects.length;
            rects[0].copyTo(bounds);
            recs = new IntRectangle[] { new IntRectangle(TypeUtils.toFixed(rects[0].getX()),
                    TypeUtils.toFixed(rects[0].getY()),
                    TypeUtils.toFixed(rects[0].getWidth()),
                    TypeUtils.toFixed(rects[0].getHeight())) };
        }
        else
        {
            // Bounds start as the first rectangle and grow by union with each later one, while
            // every rectangle is also converted to IntRectangle with TypeUtils.toFixed; three
            // rectangles give n = 3 and a three-element array.
            n = rects.length;
            rects[0].copyTo(bounds);
            recs = new IntRectangle[rects.length];

            recs[0] = new IntRectangle(TypeUtils.toFixed(rects[0].getX()),
                    TypeUtils.toFixed(rects[0].getY()),
                    TypeUtils.toFixed(rects[0].getWidth()),
                    TypeUtils.toFixed(rects[0].getHeight()));

            for (int i = 1; i < rects.length; i++)
            {
                // The union result is copied back so bounds stays the same object across
                // iterations.
                MutableRectangle.union(bounds, rects[i]).copyTo(bounds);
                recs[i] = new IntRectangle(TypeUtils.toFixed(rects[i].getX()),
                        TypeUtils.toFixed(rects[i].getY()),
                        TypeUtils.toFixed(rects[i].getWidth()),
                        TypeUtils.toFixed(rects[i].getHeight()));
            }
        }

        RegionRecord polyPath = new RegionRecord();
        polyPath.setPoints(recs);
        polyPath.setHeader(new RegionHeader());
        polyPath.getHeader().setCount(n);
        // In the empty case these are the sentinel's extreme float values passed through toFixed.
        polyPath.getHeader().copyBoundsTo(new IntRectangle(TypeUtils.toFixed(bounds.getX()),
                TypeUtils.toFixed(bounds.getY()),
                TypeUtils.toFixed(bounds.getWidth()),
                TypeUtils.toFixed(bounds.getHeight())));
        return polyPath;
    }

    public static PolygonRecord toMetafilePath(GraphicsPath2 path)
    {
        MutableRectangle[] rects = PathRegion.fromPath(path).getRectangles(new TransformMatrix());
        // computeBounds decomposes the path a second time to get the record's bounds.
        FloatRectangle bounds = PathConverter.computeBounds(path);
        PolygonRecord metafilePath = new PolygonRecord();
        metafilePath.setBounds(IntRectangle.fromRectangleF(bounds));
        metafilePath.setRecordType((short)6);
        // With no rectangles the record keeps its bounds and record type 6 but gets no blocks.
        if (rects.length == 0)
        {
            return metafilePath;
        }

        metafilePath.setBlocks(new PolygonBlock[rects.length]);
        PolygonBlock[] figures = metafilePath.getBlocks();
        for (int i = 0; i < rects.length; i++)
        {
            // Each block stores just one point, the rectangle's location converted with
            // FloatConverter.toInt, plus its top and bottom; the width is not kept.
            PolygonBlock figure = figures[i] = new PolygonBlock();
            figure.setPoints(new IntPoint[1]);
            IntPoint firstPoint = new IntPoint(FloatConverter.toInt(rects[i].getLocation().getX()),
                    FloatConverter.toInt(rects[i].getLocation().getY()));


            figures[i].getPoints()[0] = firstPoint;
            figure.setTop(FloatConverter.toInt(rects[i].getTop()));
            figure.setBottom(FloatConverter.toInt(rects[i].getBottom()));
        }

        return metafilePath;
    }

    public static FloatRectangle computeBounds(GraphicsPath2 path)
    {
        MutableRectangle[] bounds = PathRegion.fromPath(path).getRectangles(new TransformMatrix());
        if (bounds == null || bounds.length == 0) return emptyRect;

        if (bounds.length == 1)
        {
            return new FloatRectangle(bounds[0].getX(), bounds[0].getY(), bounds[0].getWidth(), bounds[0].getHeight());
        }

        // Copied so that accumulating the union does not modify the first rectangle of the
        // decomposition.
        MutableRectangle shapeBounds = bounds[0].copy();

        for (int i = 1; i < bounds.length; i++)
        {
            MutableRectangle.union(shapeBounds, bounds[i]).copyTo(shapeBounds);
        }
        return new FloatRectangle(shapeBounds.getX(), shapeBounds.getY(), shapeBounds.getWidth(), shapeBounds.getHeight());
    }
}

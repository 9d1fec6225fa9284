/*
 * Chooses how an AWT PaintContext fills a gradient path. The device transform is combined with the
 * gradient's own transform and applied to the path. The result is then painted either directly,
 * point by point through OneBppIndexedSource, or through a tiled path. In the tiled path the
 * gradient is rendered once into a small raster in path-local coordinates, and a TextureBrush2
 * maps that raster back to device space. The tiled steps run in a fixed order, each feeding the
 * next: fitBounds, computeSize, computeMatrix, createRaster, then createBrush.
 */
package com.belvovio.signature.internal.imaging.paint;

import com.belvovio.signature.internal.imaging.calc.Geometry;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.imaging.draw.GraphicsContext;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntSize;
import com.belvovio.signature.internal.imaging.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.TextureBrush2;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing.geometry.LinearGradientPaint2;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;
import com.belvovio.signature.internal.imaging.hints.RenderHints;

import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public class BasePathRenderer
{
    /**
     * The paint and the untransformed path are kept so that each createPaintContext call can apply
     * its own device transform.
     */
    private LinearGradientPaint2 anchor;
    private GraphicsPath2 path;

    public BasePathRenderer(LinearGradientPaint2 anchor, GraphicsPath2 path)
    {
        this.anchor = anchor;
        this.path = path;
    }


    public PaintContext createPaintContext(ColorModel colorModel, Rectangle deviceBounds, Rectangle2D userBounds,
                                           AffineTransform xform, RenderingHints hints)
    {
        // Wraps a fresh copy of xform so the concatenation leaves the caller's transform
        // untouched. The device transform comes first and the gradient transform is appended to
        // it.
        Matrix2 transform = Matrix2.wrap(new AffineTransform(xform));
        transform.concatenate(anchor.getTransform());
        GraphicsPath2 transformed = ShapePathRenderer.transformPath(path, transform);

        // When the hints carry a GraphicsContext under RenderHints.HINT_KEY, the visible area is
        // the clip bounds intersected with the device bounds. A value of any other type there
        // would throw ClassCastException.
        if (hints.containsKey(RenderHints.HINT_KEY))
        {
            GraphicsContext clip = (GraphicsContext)hints.get(RenderHints.HINT_KEY);
            java.awt.Rectangle clipBounds = clip.getClipShape().getBounds().intersection(deviceBounds);
            // Clip areas up to this many pixels are painted point by point; for example, a 1000 by
            // 1000 clip gives 1,000,000 and qualifies.
            if (clipBounds.getWidth() * clipBounds.getHeight() <= 1.048576E06)
            {
                return new OneBppIndexedSource(anchor, path, transform, transformed);
            }
        }

        // OneBppIndexedSource makes one hit area per path point and scans them for every pixel, so
        // only paths with at most 257 flattened points are painted directly; larger paths use the
        // tiled raster.
        if (transformed.getPoints().length <= 257)
        {
            return new OneBppIndexedSource(anchor, path, transform, transformed);
        }
        else
        {
            return createTiledContext(colorModel, deviceBounds, userBounds, hints, transform, transformed);
        }
    }

    /**
     * Renders the gradient into a raster sized for the device area and returns the context of a
     * texture brush that maps that raster back through tx.
     */
    private PaintContext createTiledContext(ColorModel colorModel, Rectangle deviceBounds, Rectangle2D userBounds, RenderingHints hints, Matrix2 tx, GraphicsPath2 transformed)
    {
        PointF2 start = anchor.getStartPoint();

        // Bounds are taken both before and after the transform: the untransformed ones set the
        // raster's aspect and the tile mapping, and the transformed ones cap the raster's area.
        FloatRectangle bounds = fitBounds(path, start);
        FloatRectangle transformedBounds = fitBounds(transformed, Geometry.transformPoint(anchor.getStartPoint(), tx));
        IntSize size = computeSize(bounds, transformedBounds, tx);
        Matrix2 tileTransform = computeMatrix(bounds, size);
        GraphicsPath2 result = ShapePathRenderer.transformPath(path, tileTransform);
        start = Geometry.transformPoint(start, tileTransform);

        // The paint is deep-cloned so the transform and start point set below leave anchor
        // unchanged. Its transform is reset to identity because tileTransform is already applied
        // to result and start.
        LinearGradientPaint2 gradient = (LinearGradientPaint2)anchor.deepClone();
        gradient.setTransform(new Matrix2());
        gradient.copyStartPointTo(start);

        RasterBitmap raster = createRaster(size, gradient, result);
        TextureBrush2 brush = createBrush(raster, tileTransform, tx);
        // An identity transform is passed because the brush's own transform already maps raster
        // pixels to device space.
        return brush.createContext(colorModel, deviceBounds, userBounds, new AffineTransform(), hints);
    }

    /**
     * Returns the path bounds. In the wrap mode tested below, the bounds are also widened toward a
     * start point that lies outside them, so the rendered tile covers that point.
     */
    private FloatRectangle fitBounds(GraphicsPath2 path, PointF2 start)
    {
        java.awt.geom.Rectangle2D bnds = path.getBounds2D();
        FloatRectangle bounds = new FloatRectangle((float)bnds.getX(), (float)bnds.getY(), (float)bnds.getWidth(), (float)bnds.getHeight());

        // 4 is the clamp wrap mode
        if (anchor.getWrapMode() != 4)
        {
            return bounds;
        }

        if (start.getX() < bounds.getLeft())
        {
            // Example: bounds at x 10 with width 20 and a start at x 4 give delta 6, so the bounds
            // become x 4 with width 26.
            float delta = bounds.getX() - start.getX();
            bounds.setX(start.getX());
            bounds.setWidth(bounds.getWidth() + delta);
        }
        else if (start.getX() > bounds.getRight())
        {
            float delta = start.getX() - bounds.getX();
            bounds.setWidth(bounds.getWidth() + delta);
        }

        if (start.getY() < bounds.getTop())
        {
            float delta = bounds.getY() - start.getY();
            bounds.setY(start.getY());
            bounds.setHeight(bounds.getHeight() + delta);
        }
        else if (start.getY() > bounds.getBottom())
        {
            float delta = start.getY() - bounds.getY();
            bounds.setHeight(bounds.getHeight() + delta);
        }

        return bounds;
    }

    /**
     * Starts from a 256 by 256 raster and shortens the side that matches the shorter bounds
     * dimension by the aspect ratio. For example, source bounds of 200 by 100 give aspect 2 and a
     * 256 by 128 raster. A zero source height gives an infinite aspect, and the height collapses
     * to the minimum of 1.
     */
    private IntSize computeSize(FloatRectangle sourceBounds, FloatRectangle targetBounds, Matrix2 tx)
    {
        double rasterWidth = 256.0;
        double rasterHeight = 256.0;

        double aspectRatio = sourceBounds.getWidth() / sourceBounds.getHeight();
        if (aspectRatio > 1)
        {
            rasterHeight /= aspectRatio;
        }
        else
        {
            rasterWidth *= aspectRatio;
        }
        double rasterArea = rasterWidth * rasterHeight;

        double targetArea;
        // With shear, the transformed bounding box overstates the covered area, so the area is
        // estimated from the lengths of the transformed top and left edges instead.
        if ((tx.getTransform().getShearX() == 0) && (tx.getTransform().getShearY() == 0))
        {
            // axis-aligned transform
            targetArea = targetBounds.getWidth() * targetBounds.getHeight();
        }
        else
        {
            PointF2 topLeft = Geometry.transformPoint(new PointF2(sourceBounds.getLeft(), sourceBounds.getTop()), tx);
            PointF2 topRight = Geometry.transformPoint(new PointF2(sourceBounds.getRight(), sourceBounds.getTop()), tx);
            PointF2 bottomLeft = Geometry.transformPoint(new PointF2(sourceBounds.getLeft(), sourceBounds.getBottom()), tx);
            double sizeX = Geometry.distance(topLeft, topRight);
            double sizeY = Geometry.distance(topLeft, bottomLeft);
            targetArea = sizeX * sizeY;
        }

        // The raster is never larger than the device area. Both sides shrink by the square root of
        // the area ratio, which keeps the aspect. For example, a 256 by 128 raster over a target
        // area of 8192 gives ratio 4 and a 128 by 64 raster.
        if (rasterArea > targetArea)
        {
            double ratio = rasterArea / targetArea;
            rasterWidth /= Math.sqrt(ratio);
            rasterHeight /= Math.sqrt(ratio);
        }

        // Sides are rounded and kept at least 1, so the raster can always be created.
        return new IntSize(Math.max(1, (int)Math.round(rasterWidth)), Math.max(1, (int)Math.round(rasterHeight)));
    }

    /**
     * Uses one uniform scale that fits the larger bounds dimension onto the larger raster
     * dimension, plus a translation by the negated bounds origin. Example: 200 by 100 bounds on a
     * 256 by 128 raster give scale 1.28.
     */
    private Matrix2 computeMatrix(FloatRectangle bounds, IntSize size)
    {
        float scale = (float)Math.max(size.getWidth(), size.getHeight()) / Math.max(bounds.getWidth(), bounds.getHeight());
        float dx = -bounds.getX();
        float dy = -bounds.getY();

        Matrix2 tileTransform = new Matrix2();
        tileTransform.scale(scale, scale);
        tileTransform.translate2(dx, dy);
        return tileTransform;
    }

    /**
     * Fills the whole raster rectangle with a ShapePaint built from the tile-space gradient and
     * path, so every raster pixel is produced by that paint.
     */
    private RasterBitmap createRaster(IntSize size, LinearGradientPaint2 gradient, GraphicsPath2 outline)
    {
        // 32 bpp ARGB pixel format
        RasterBitmap raster = new RasterBitmap(size.getWidth(), size.getHeight(), 2498570);

        GraphicsContext context = GraphicsContext.create(raster);
        context.getGraphics2D().setPaint(new ShapePaint(gradient, outline));
        context.getGraphics2D().fill(new java.awt.Rectangle(0, 0, size.getWidth(), size.getHeight()));
        return raster;
    }

    /**
     * The inverse of tileTransform maps raster pixels back to path coordinates. Appending the
     * gradient transform then carries them into device space, and the brush uses the gradient's
     * wrap mode.
     */
    private TextureBrush2 createBrush(RasterBitmap raster, Matrix2 tileTransform, Matrix2 gradientTransform)
    {
        Matrix2 inverseTileTransform = tileTransform.copy();
        inverseTileTransform.invert();
        // 1 appends the gradient transform
        inverseTileTransform.concatenateOrdered(gradientTransform, 1);

        TextureBrush2 tileBrush = new TextureBrush2(raster, anchor.getWrapMode());
        tileBrush.setTransform4(inverseTileTransform);
        return tileBrush;
    }
}

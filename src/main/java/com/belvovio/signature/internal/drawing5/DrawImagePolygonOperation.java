/*
 * Draws an image into a polygon in one of two ways, chosen by isEnabled(). When enabled, the first
 * call maps the polygon through a copy of the canvas transform, takes its pixel bounding box as
 * the tile, and builds a clipped loader and a resampler for it. That call and each later one draw
 * only the part of the tile inside the current getBounds(), then move the tile's top down by the
 * drawn height, so the tile state carries over between calls. Otherwise the image is rasterized
 * and spanned onto the polygon in a single call, with or without image attributes.
 */
package com.belvovio.signature.internal.drawing5;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageAttributes;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.engine.core.imaging.extensions.ImageAttributesExtensions;
import com.belvovio.signature.internal.c.a.i.internal.utils.ImageHelper;
import com.belvovio.signature.internal.c.a.i.internal.utils.PointConverter;
import com.belvovio.signature.internal.c.a.i.internal.utils.RectangleConverter;
import com.belvovio.signature.internal.engine.core.imaging.internal.hatch2.Matrix;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.geometry2.GeometryConverter;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.engine.core.imaging.internal.graphics.RasterImage2;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.engine.core.imaging.internal.math.MathHelper;
import com.belvovio.signature.internal.engine.core.imaging.internal.resampling2.ClippedPartialResampler;
import com.belvovio.signature.internal.resampling2.PartialResampler;

/**
 * Image drawing operation (polygon).
 */
public class DrawImagePolygonOperation extends ImageEffect
{
    private final RectangleF destRect = new RectangleF();
    private PointF[] polygon;
    private Image image;
    private int units;
    private ImageAttributes attributes;
    /**
     * size, location, tiler, renderer and tileBounds are filled on the first enabled render and
     * reused by later ones. location keeps the tile's original top-left, while the Y of tileBounds
     * advances.
     */
    private Size size = new Size();
    private final PointF location = new PointF();
    private ImageHelper.ClippedImageLoader tiler;
    private PartialResampler renderer;
    private final RectangleF tileBounds = new RectangleF();

    /**
     * Gets image attributes.
     *
     * @return Image attributes.
     */
    public ImageAttributes getAttributes()
    {
        return this.attributes;
    }

    /**
     * Sets image attributes.
     *
     * @param value Image attributes.
     */
    public void setAttributes(ImageAttributes value)
    {
        this.attributes = value;
    }

    /**
     * Gets units of measure.
     *
     * @return Units of measure.
     */
    public int getUnits()
    {
        return this.units;
    }

    /**
     * Sets units of measure.
     *
     * @param value Units of measure.
     */
    public void setUnits(int value)
    {
        this.units = value;
    }

    /**
     * Bounding box of the source bitmap.
     *
     * @return Rectangle to fill with image.
     */
    public RectangleF getDestRect()
    {
        return this.destRect;
    }

    /**
     * Sets rectangle to fill with image.
     *
     * @param value Rectangle to fill with image.
     */
    public void setDestRect(RectangleF value)
    {
        value.CloneTo(this.destRect);
    }

    /**
     * Gets the destination.
     *
     * @return The destination.
     */
    public PointF[] getPolygon()
    {
        return this.polygon;
    }

    /**
     * Sets the destination.
     *
     * @param value The destination.
     */
    public void setPolygon(PointF[] value)
    {
        this.polygon = value;
    }

    /**
     * Gets the image.
     *
     * @return The image.
     */
    public Image getImage()
    {
        return this.image;
    }

    /**
     * Set image to draw.
     *
     * @param value Image to draw.
     */
    public void setImage(Image value)
    {
        this.image = value;
    }

    /**
     * Renders specific effect to bitmap.
     *
     * @param image    Image.
     * @param bitmap   Bitmap.
     * @param graphics Graphics.
     */
    @Override
    protected void renderWith(RasterImage image, Bitmap2 bitmap, GraphicsCanvas graphics)
    {
        // Without an image neither path has anything to draw, so the call does nothing.
        if (this.image == null)
        {
            return;
        }
        
        if (isEnabled())
        {
            // A copy of the canvas transform is kept so the finally block can put it back after
            // popState and the drawing below, on every exit from this branch.
            Matrix transform = graphics.getTransformR().copy();
            try
            {
                graphics.popState();
                // An empty tileBounds marks the first enabled call; later calls skip this setup
                // and reuse the same tiler and renderer.
                if (this.tileBounds.isEmpty())
                {
                    FloatPoint[] pixels = PointConverter.convertPoints(this.polygon);
                    // The copied transform is shifted by the Y of the current bounds before it
                    // maps the polygon's points into pixel space.
                    transform.translate(0, this.getBounds().getY(), 1);
                    transform.transform(pixels);

                    GeometryConverter.fromInternalRectangleF(RectangleF2.fromIntRect(boundingBox(pixels))).CloneTo(this.tileBounds);
                    // The tile size comes from the bounding box, and the resampler below maps the
                    // image's full width and height onto it. For example, a 30 by 20 box gives a
                    // 30x20 target.
                    this.size = new Size(MathHelper.toInt(this.tileBounds.getWidth()), MathHelper.toInt(this.tileBounds.getHeight()));
                    this.tileBounds.getLocation().CloneTo(this.location);
                    
                    this.tiler = new ImageHelper.ClippedImageLoader(this.image.getPalette(), this.tileBounds, ImageAttributesExtensions.toGdiImageAttributes(this.attributes));
                    this.renderer = new ClippedPartialResampler(this.image.getWidth(), this.image.getHeight(), this.size.getWidth(), this.size.getHeight(), this.tiler, MemoryScope.rootScope);
                }

                // Draw only the part that falls into the current bounds, then move the tile down past it.
                RectangleF src = RectangleF.intersect(new RectangleF(this.tileBounds.getX(), this.tileBounds.getY(), this.tileBounds.getWidth(), this.location.getY() + this.size.getHeight() - this.tileBounds.getY()), RectangleF.to_RectangleF(this.getBounds()));
                // src runs from the current Y of tileBounds down to the original bottom (location
                // Y plus size height), clipped to getBounds(). For example, a tile at Y 100 with
                // height 50 and bounds covering Y 0 to 120 gives a src 20 high. An empty src means
                // this call's bounds hold no remaining part of the tile.
                if (src.isEmpty())
                {
                    return;
                }

                // The loader is pointed at the canvas and at the current bounds, rounded by
                // Rectangle.ceiling, before anything is drawn.
                this.tiler.setTarget(graphics, Rectangle.ceiling(RectangleF.to_RectangleF(this.getBounds())));

                // The src part is drawn with the tile's fixed location as origin, through the
                // renderer built on the first call.
                ImageHelper.drawToImage(this.image, src, this.location, this.renderer);

                // Advancing Y by the drawn height makes the next call continue where this one
                // stopped. In the example, Y goes from 100 to 120, and a next band spanning 120 to
                // 240 gives a src 30 high. After that the remaining height is zero.
                this.tileBounds.setY(this.tileBounds.getY() + src.getHeight());
                
                return;
            }
            finally
            {
                graphics.setTransformR(transform);
            }
        }
        // When not enabled, the whole image is rasterized once and disposed in finally, even if
        // drawing throws.
        RasterImage2 raster = ImageHelper.rasterizeVector(this.image);
        try
        {
            // Null attributes take the plain span call; otherwise they are converted and passed to
            // the styled variant. Both calls receive the polygon points, destRect and units.
            if (this.attributes == null)
            {
                graphics.drawSpanToPoints(raster, PointConverter.convertPoints(this.polygon), RectangleConverter.toInternalRectangleF(this.destRect), this.units);
            }
            else
            {
                graphics.drawSpanStyled(raster, PointConverter.convertPoints(this.polygon), RectangleConverter.toInternalRectangleF(this.destRect), this.units, ImageAttributesExtensions.toGdiImageAttributes(this.attributes));
            }
        }
        finally
        {
            raster.dispose();
        }
    }

    /**
     * Returns the integer box around the points, each coordinate converted with MathHelper.toInt.
     * For example, (10,5), (40,5) and (10,25) give X 10, Y 5, width 30 and height 20. The array
     * needs at least one point, because element 0 seeds the extremes.
     */
    private static IntRect boundingBox(FloatPoint[] polygon)
    {
        int minX = MathHelper.toInt(polygon[0].getX());
        int minY = MathHelper.toInt(polygon[0].getY());
        int maxX = minX;
        int maxY = minY;

        for (FloatPoint pixel : polygon)
        {
            int x = MathHelper.toInt(pixel.getX());
            int y = MathHelper.toInt(pixel.getY());
            if (x < minX)
            {
                minX = x;
            }

            if (x > maxX)
            {
                maxX = x;
            }

            if (y < minY)
            {
                minY = y;
            }

            if (y > maxY)
            {
                maxY = y;
            }
        }

        return new IntRect(minX, minY, maxX - minX, maxY - minY);
    }
}

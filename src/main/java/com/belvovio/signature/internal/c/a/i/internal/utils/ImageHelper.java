/*
 * Loads streams into RasterImage2, converts and rasterizes public images into Bitmap2, crops
 * bitmaps, and hands raster images to a resampler. loadImage tries the internal loader first. If
 * that fails, loadImageFromRaster decodes through Image, re-encodes with
 * ImageEncoder.encodeDefault and loads the result. Every stream is rewound to position 0 before it
 * is read. The two nested loaders receive ARGB32 pixel blocks from partial pixel loading: one
 * writes them into a bitmap, the other draws them onto a canvas set by setTarget.
 */
package com.belvovio.signature.internal.c.a.i.internal.utils;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageOptionsDefault;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.VectorImage;
import com.belvovio.signature.internal.c.a.i.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RasterImageLoadCache;
import com.belvovio.signature.internal.c.a.i.internal.pixels.UnpremultiplyLoader;
import com.belvovio.signature.internal.c.a.i.internal.watermark.BitmapRegions;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.geometry2.ImageEncoder;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.IntPoint;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.graphics.RasterImage2;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ColorPalette2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.FrameSet;
import com.belvovio.signature.internal.rendering4.ImageRasterizer;
import com.belvovio.signature.internal.resampling2.PartialResampler;
import com.belvovio.signature.internal.runtime.Debug2;

public final class ImageHelper
{
    private ImageHelper() { }

    public static RasterImage2 loadImage(Stream stream)
    {
        RasterImage2 img = null;
        // Rewinding first lets callers pass a stream at any position; the catch block rewinds
        // again because the failed attempt may have moved the position.
        stream.setPosition(0);
        try
        {
            img = RasterImage2.load(stream);
        }
        catch (Exception e)
        {
            // images the internal loader rejects are decoded through the raster image loader instead
            stream.setPosition(0);
            img = loadImageFromRaster(stream);
        }
        return img;
    }

    /**
     * The cast requires the stream to hold a raster image. The decoded image is closed in the
     * finally block whether or not encoding succeeds.
     */
    public static RasterImage2 loadImageFromRaster(Stream stream)
    {
        stream.setPosition(0);
        RasterImage rwaImage = (RasterImage)Image.loadImageFromStream(stream);
        Stream ms;
        try
        {
            ms = ImageEncoder.encodeDefault(rwaImage);
        }
        finally
        {
            rwaImage.close();
        }
        // Rewound so that RasterImage2.load reads the freshly encoded data from its start.
        ms.setPosition(0);
        return RasterImage2.load(ms);
    }

    public static RasterImage2 loadImageResized(Stream stream, RectangleF2 rectangle)
    {
        stream.setPosition(0);

        RasterImage rwaImage = (RasterImage)Image.loadImageFromStream(stream);
        Stream m;
        try
        {
            Size size = rwaImage.getSize();

            // Resizes only when either dimension is off by more than about 5 percent. For example,
            // a width of 100 against a target of 98 gives ratios of about 1.02 and 0.98, so no
            // resize; a target of 90 gives 0.9, which is below 0.95, so the image is resized.
            if (needsResize(size.getWidth(), rectangle.getWidth()) || needsResize(size.getHeight(), rectangle.getHeight()))
            {
                // The target width and height are cast to int, so fractional parts of the
                // rectangle are dropped.
                rwaImage.resize((int)rectangle.getWidth(), (int)rectangle.getHeight(), 10);
            }

            m = ImageEncoder.encodeDefault(rwaImage);
        }
        finally
        {
            rwaImage.close();
        }
        m.setPosition(0);

        return RasterImage2.load(m);
    }

    private static boolean needsResize(float a, float b)
    {
        // Both ratios are checked so that shrinking and enlarging are treated alike; the pair is
        // order-independent.
        return a / b < 0.95f || b / a < 0.95f;
    }

    /**
     * Converts from internal image to raster image
     *
     * @param src the image
     * @return base raster image
     * @deprecated special case utility method
     */
    @Deprecated
    public static RasterImage2 toRaster(Image src)
    {
        // Non-raster images, including vector images, are rejected here; rasterizeVector handles
        // vector input.
        if (!(src instanceof RasterImage))
            throw new NotSupportedException("Only raster images are supported at the moment");

        RasterImage img = (RasterImage)src;
        // Reads every pixel of the image bounds as ARGB32 before the bitmap is created at the
        // image's width and height.
        int[] pixels = img.loadArgb32Pixels(img.getBounds());
        Bitmap2 bmp = new Bitmap2(img.getWidth(), img.getHeight());
        // The bitmap is disposed only if writing the pixels throws; otherwise ownership passes to
        // the caller.
        boolean needToDisposeBmp = true;
        try
        {
            BitmapRegions.writePixels(bmp, pixels, img.getBounds(), img.getPalette());
            needToDisposeBmp = false;
        }
        finally
        {
            if (needToDisposeBmp)
                bmp.dispose();
        }

        return bmp;
    }

    /**
     * Crops the bitmap
     *
     * @param bitmap the source bitmap
     * @param b the new bounds
     * @return cropped bitmap
     */
    public static Bitmap2 cropBitmap(Bitmap2 bitmap, IntRect b)
    {
        // The crop always starts at the bitmap's origin, and only b's width and height are used,
        // each clamped to the bitmap. A 300x50 request on a 200x100 bitmap gives 200x50.
        int height = Math.min(b.getHeight(), bitmap.getPixelHeight());
        int width = Math.min(b.getWidth(), bitmap.getPixelWidth());
        Bitmap2 converted = bitmap.cropTo(new IntRect(0, 0, width, height), bitmap.getRawPixelFormat());

        // make sure palette is applied if it was indexed one
        ColorPalette2 indexRawPalette = bitmap.getPalette();
        // The palette is carried over only when it is non-null and has at least one entry.
        if (indexRawPalette != null && indexRawPalette.getEntries().length > 0)
            converted.setPalette(indexRawPalette);

        return converted;
    }

    /**
     * Rasterize image in default mode.
     *
     * @param image the image
     * @return rasterized image
     *
     * @deprecated special case utility method
     */
    @Deprecated
    public static RasterImage2 rasterizeVector(Image image)
    {
        RasterImage rasterImage = null;

        // A raster image is used as is, a vector image is rasterized at its own size onto a
        // transparent background, and any other image type is rejected.
        if (!(image instanceof RasterImage))
        {
            if (image instanceof VectorImage)
            {
                try
                {
                    ImageOptionsDefault rasterizationOptions = new ImageOptionsDefault(image);
                    VectorRasterizationOptions vectorRasterizationOptions = (VectorRasterizationOptions)image.getDefaultOptions(new Object[] {
                        Color.getTransparent(),
                        image.getWidth(),
                        image.getHeight()});
                    rasterizationOptions.setVectorRasterizationOptions(vectorRasterizationOptions);
                    rasterImage = ImageRasterizer.rasterize((VectorImage)image, rasterizationOptions, image.getBounds());
                }
                catch (RuntimeException e)
                {
                    Debug2.writeLineText(StringFormatter.join(new String[] {"ImageExtension error:", e.getMessage()}));
                    throw new NotSupportedException("This type of images are not supported at the moment!\n" + e.getMessage());
                }
            }
            else
            {
                throw new NotSupportedException("This image is not supported at the moment");
            }
        }
        else
        {
            rasterImage = (RasterImage)image;
        }

        try
        {
            // The bitmap is sized to the raster image, and the loaders fill it block by block.
            Bitmap2 rs = new Bitmap2(rasterImage.getWidth(), rasterImage.getHeight());

            PaletteImageLoader paletteLoader = new PaletteImageLoader(rs, rasterImage.getPalette());
            // Premultiplied sources pass through UnpremultiplyLoader before reaching the palette
            // loader; other sources go straight to it.
            IPartialArgb32PixelLoader loader = rasterImage.getPremultiplyComponents() ? new UnpremultiplyLoader(paletteLoader) : paletteLoader;

            RasterImageLoadCache loadCache = RasterImageLoadCache.getInstance();
            // The image is registered with the shared cache under a key that XORs the cache's and
            // the image's hash codes, before its pixels are loaded through the cache.
            loadCache.addReference(rasterImage, loadCache.hashCode() ^ rasterImage.hashCode());
            loadCache.loadPartialPixels(rasterImage, rasterImage.getBounds(), loader);

            return rs;
        }
        finally
        {
            // only the rasterized copy is owned here
            if (rasterImage != image)
                rasterImage.close();
        }
    }

    /**
     * Draws source image to rectangle on target image
     *
     * @param source source image
     * @param rect rectangle on target image
     * @param offset offset
     * @param target target image resampler
     */
    public static void drawToImage(Image source, RectangleF rect, PointF offset, PartialResampler target)
    {
        RasterImage rasterImage = TypeHelper.cast(source, RasterImage.class);
        if (rasterImage == null)
            throw new NotSupportedException("Only raster images are supported at the moment");

        // The position is made relative to the offset by subtracting it from the rectangle's
        // origin; width and height are taken from the rectangle without shifting.
        int x = TypeHelper.toInt(MathUtils.round(rect.getX() - offset.getX()));
        int y = TypeHelper.toInt(MathUtils.round(rect.getY() - offset.getY()));
        int w = TypeHelper.toInt(MathUtils.round(rect.getWidth()));
        int h = TypeHelper.toInt(MathUtils.round(rect.getHeight()));
        // The integer rectangle goes through RectangleF and back through Rectangle.round before
        // the resampler processes the raster image over it.
        target.processRaster(Rectangle.round(RectangleF.to_RectangleF(new Rectangle(x, y, w, h))), rasterImage);
    }

    public static Image applyFlag(Image image, boolean premul)
    {
        // When premul is false, the image is returned untouched; in either case the same instance
        // is returned.
        if (premul)
            image.attachContext(image.loadContext);
        return image;
    }

    /**
     * Writes each pixel block straight into the bitmap at the block's own rectangle, mapping the
     * pixels through the palette.
     */
    public static class PaletteImageLoader implements IPartialArgb32PixelLoader
    {
        private final Bitmap2 bitmap;
        private final IColorPalette palette;

        PaletteImageLoader(Bitmap2 bmp, IColorPalette palette)
        {
            this.bitmap = bmp;
            this.palette = palette;
        }

        @Override
        public void process(Rectangle rectangle, int[] pixels, Point sourceOffset, Point callbackData)
        {
            BitmapRegions.writePixels(this.bitmap, pixels, rectangle, this.palette);
        }
    }
    
    /**
     * Draws each loaded block as a temporary bitmap onto a canvas. setTarget must be called before
     * process, because process draws through target and offsets by bounds.
     */
    public static class ClippedImageLoader implements IPartialArgb32PixelLoader
    {
        private final Rectangle bounds = new Rectangle();
        private final RectangleF clipBounds = new RectangleF();
        private final IColorPalette palette;
        private final FrameSet transform;
        
        private GraphicsCanvas target;

        public ClippedImageLoader(IColorPalette palette, RectangleF clipRect, FrameSet transform)
        {
            this.palette = palette;
            this.transform = transform;
            clipRect.CloneTo(this.clipBounds);
        }
        
        @Override
        public final void process(Rectangle rectangle, int[] pixels, Point sourceOffset, Point callbackData)
        {
            // Empty blocks return early, before any bitmap is allocated.
            if (rectangle.getHeight() == 0 || rectangle.getWidth() == 0)
                return;
            
            Bitmap2 shadowImage = new Bitmap2(rectangle.getWidth(), rectangle.getHeight());
            try                
            {
                // The draw position is the block origin plus the clip origin minus the target
                // bounds origin. A block at (10,5) with clip origin (3,4) and bounds origin (2,1)
                // lands at (11,8).
                IntPoint p = new IntPoint(rectangle.getX() + TypeHelper.toInt(this.clipBounds.getX()) - this.bounds.getX(), rectangle.getY() + TypeHelper.toInt(this.clipBounds.getY()) - this.bounds.getY());                
                
                // With an empty pixel array the shadow bitmap is still drawn, just without any
                // pixels written to it.
                if (pixels.length > 0)
                {
                    Rectangle shadowBounds = new Rectangle(0, 0, rectangle.getWidth(), rectangle.getHeight());
                    
                    BitmapRegions.writePixels(shadowImage, pixels, shadowBounds, palette);
                }

                if(transform != null)
                {
                    // The three points mark the top-left, top-right and bottom-left corners of the
                    // block placed at p, which gives the destination parallelogram for the styled
                    // draw.
                    FloatPoint[] dpts = new FloatPoint[]
                    {
                        IntPoint.toFloatPoint(p),
                        new FloatPoint(((float)p.getX()) + shadowImage.getPixelWidth(), p.getY()),
                        new FloatPoint(p.getX(), (((float)p.getY()) + shadowImage.getPixelHeight()))
                    };
                    
                    RectangleF2 srcRect = new RectangleF2(0, 0, shadowImage.getPixelWidth(), shadowImage.getPixelHeight());
                    // 2 is the pixel graphics unit
                    target.drawSpanStyled(shadowImage, dpts, srcRect, 2, transform);
                }
                else
                {
                    // Without a transform, the block is drawn unscaled at p, using a copy of the
                    // point.
                    target.drawShapeClipped(shadowImage, p.copy());
                }
            }
            finally
            {
                shadowImage.dispose();
            }

            return;
        }
        
        public final void setTarget(GraphicsCanvas target, Rectangle bounds)
        {
            this.target = target;
            bounds.CloneTo(this.bounds);
        }
    }
}

/*
 * Rasterises a raster image into an encoded image stream. renderToBitmapWithSettings creates a
 * bitmap the size of the requested rectangle and lets the pixel loader feed ARGB data through the
 * nested PixelWriter. It then saves the bitmap in the given format, or in one picked from the
 * source's bits per pixel. drawSurface instead decodes an image from one stream, draws it onto a
 * 24bpp bitmap and writes it as BMP to another stream. Every bitmap, canvas and image created here
 * is disposed in a finally block.
 */
package com.belvovio.signature.internal.c.a.a.g.contentstream;

import com.belvovio.signature.internal.shaded.imaging.core.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.shaded.imaging.core.engine.draw.Canvas;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntRectangle;
import com.belvovio.signature.internal.shaded.imaging.core.engine.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterImageBase;
import com.belvovio.signature.internal.shaded.imaging.core.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.shaded.imaging.core.engine.formats.BitmapData;
import com.belvovio.signature.internal.common.lib.core.system.imaging.ImageFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.shaded.imaging.core.engine.imaging2.PixelLoader;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.memory.ArrayAccess;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;

public final class BitmapRenderer
{
    public static MemoryStream2 renderToBitmap(RasterImage3 image)
    {
        // Renders the whole image and passes a null format, so pickPixelFormat chooses the output
        // format.
        return renderToBitmapWithSettings(image, image.getBounds(), null);
    }

    public static MemoryStream2 renderToBitmapWithSettings(RasterImage3 image, Rectangle2 desiredRect,
            ImageFormat2 format)
    {
        MemoryStream2 stream = new MemoryStream2();
        {
            // 2498570 is the 32bpp ARGB pixel format
            RasterBitmap bitmap = new RasterBitmap(desiredRect.getWidth(), desiredRect.getHeight(), 2498570);
            try
            {
                PixelWriter pixelWriter = new PixelWriter(bitmap);
                {
                    PixelLoader graphicsExt = PixelLoader.getInstance();
                    graphicsExt.prepare(image, graphicsExt.hashCode() ^ image.hashCode());
                    PixelLoader.loadPixels(image, desiredRect, pixelWriter);
                }

                // An explicit format wins over pickPixelFormat. Saving happens after all pixels
                // are loaded and before the finally block disposes the bitmap.
                bitmap.save(stream, format != null ? format : pickPixelFormat(image));
            }
            finally
            {
                bitmap.dispose();
            }
        }
        return stream;

    }

    public static void drawSurface(ColorSpace2 surface, ColorSpace2 imageStream, int drawingFlags)
    {
        // The decoded image, the target bitmap and the canvas are nested so that each is disposed
        // in reverse order of creation, even when drawing or saving throws.
        RasterImageBase imageToDraw = RasterImageBase.fromStream(surface);
        try
        {
            // 137224 is the 24bpp RGB pixel format
            RasterBitmap drawToBitmap = new RasterBitmap(imageToDraw.getWidth7(), imageToDraw.getHeight7(), 137224);
            try
            {
            Canvas g = Canvas.create(drawToBitmap);
            try
            {
                // The image is drawn at the origin at its own width and height, so it is copied
                // without scaling.
                g.drawImage(imageToDraw,
                        new IntRectangle(0, 0, imageToDraw.getWidth7(), imageToDraw.getHeight7()));
            }
            finally
            {
                g.dispose();
            }
            // The canvas is already disposed at this point, so all drawing is finished before the
            // bitmap is encoded.
            drawToBitmap.save(imageStream, ImageFormat2.getBmp());
            }
            finally
            {
                drawToBitmap.dispose();
            }
        }
        finally
        {
            imageToDraw.dispose();
        }
    }

    /**
     * Maps bits per pixel to an output format: 32 gives TIFF, 16 gives PNG and 8 gives JPEG. Any
     * other depth, such as 24 or 1, falls back to BMP.
     */
    private static ImageFormat2 pickPixelFormat(RasterImage3 image)
    {
        if (image.getBitsPerPixel() == 32)
        {
            return ImageFormat2.getTiff();
        }
        else if (image.getBitsPerPixel() == 16)
        {
            return ImageFormat2.getPng();
        }
        else if (image.getBitsPerPixel() == 8)
        {
            return ImageFormat2.getJpeg();
        }
        return ImageFormat2.getBmp();
    }

    /**
     * {@link PixelFilter} that writes the loaded ARGB pixels into a 32bpp bitmap.
     * 
     */
    private static class PixelWriter implements PixelFilter
    {
        private RasterBitmap bitmap;

        public PixelWriter(RasterBitmap bitmap)
        {
            this.bitmap = bitmap;
        }

        @Override
        public final void process(Rectangle2 desiredRect, int[] imageData, Point2 start, Point2 end)
        {
            // start and end are ignored; placement comes only from the width and height of
            // desiredRect, starting at the bitmap's top-left corner.
            this.writePixels(bitmap, imageData, desiredRect);
        }

        private void writePixels(RasterBitmap bitmap, int[] pixels, Rectangle2 desiredRect)
        {
            // 2498570 and 925707 are the 32bpp ARGB and premultiplied ARGB pixel formats
            if (bitmap.getPixelFormat() == 2498570 ||
                    bitmap.getPixelFormat() == 925707)
            {
                // Copy the pixels row by row into the locked bitmap data
                BitmapData bitmapData = bitmap.lockPixels(new IntRectangle(0, 0, bitmap.getWidth7(), bitmap.getHeight7()), 2, bitmap.getPixelFormat());
                try
                {
                    int height = desiredRect.getHeight();
                    int width = desiredRect.getWidth();
                    // Destination rows start stride bytes apart, which may be more than width * 4.
                    // The source is packed with exactly width ints per row.
                    int destStride = bitmapData.getStride();
                    int sourceIndex = 0;
                    int strideOffset;
                    int destIndex;
                    int nextColumn;
                    int argb;
                    for (int row = 0; row < height; row++)
                    {
                        destIndex = 0;
                        sourceIndex = row * width;
                        strideOffset = row * destStride;
                        for (nextColumn = 0; nextColumn < width; nextColumn++, destIndex++)
                        {
                            argb = pixels[sourceIndex++];
                            // Each pixel takes 4 bytes. Example with width 10 and stride 48: row
                            // 2, column 3 reads pixels[23] and writes at byte 2*48 + 3*4 = 108.
                            ArrayAccess.writeInt(bitmapData.getBuffer(), destIndex*4+strideOffset, argb);
                        }
                    }
                    // Returning here skips the exception below, and the finally block still
                    // unlocks the bitmap.
                    return;
                }
                finally
                {
                    // Unlocking in finally leaves the bitmap unlocked even when a write throws,
                    // for example when pixels holds fewer than width * height values.
                    bitmap.unlockPixels(bitmapData);
                }
            }
            throw new ArgumentException2("Support only Format32bppArgb and Format32bppPArgb bitmap formats.", "bitmap");
        }
    }
}

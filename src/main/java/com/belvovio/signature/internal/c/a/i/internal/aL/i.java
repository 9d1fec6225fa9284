package com.belvovio.signature.internal.c.a.i.internal.aL;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.pixels.bn;
import com.belvovio.signature.internal.graphics.cD;
import com.belvovio.signature.internal.graphics.z;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.G;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Provides methods for encoding bitmap data in formats supported by the imaging library.
 */
public final class i {

    /**
     * Receives ARGB frames from the pixel loader and writes them into the target bitmap.
     */
    private static class a implements IPartialArgb32PixelLoader {

        private final com.belvovio.signature.internal.c.a.i.internal.lI.b a;

        private int b;

        private int c;

        public a(com.belvovio.signature.internal.c.a.i.internal.lI.b bitmap) {
            a = bitmap;
        }

        @Override
        public void process(Rectangle bounds, int[] frame, Point originalSize, Point frameSize)
        {
            a(a, frame, bounds);
        }

        private void a(com.belvovio.signature.internal.c.a.i.internal.lI.b dstBitmap, int[] argb32pixels, Rectangle area)
        {
            int width = area.getWidth();

            // With scan size equal to the width, pixel (x, y) comes from frame[y * width + x]. In
            // an area 4 wide, (1, 2) is index 9.
            dstBitmap.b().setRGB(area.getX() - b, area.getY() - c, width, area.getHeight(), argb32pixels, 0, width);
        }
    }

    private i() {
    }

    /**
     * Saves the image's data in the specified format.
     * 
     * @param image
     * The image.
     * @param format
     * The format to use (OPTIONAL).
     * @return A memory stream containing the encoded data.
     */
    public static MemoryStream a(Image image, G format) {
        RasterImage bitmapData = null;

        // Non-raster images are rendered first. Only the raster from renderer.c() is kept, and the
        // stream passed in is discarded.
        if (!(image instanceof RasterImage)) {
    		/* Non-raster images are first exported into a raster image. */

            com.belvovio.signature.internal.c.a.i.internal.bf.g renderer = new com.belvovio.signature.internal.c.a.i.internal.bf.g();
            renderer.a(image, new MemoryStream(0), new com.belvovio.signature.internal.c.a.i.internal.iR.a());
            bitmapData = renderer.c();
        } else {
            bitmapData = (RasterImage)image;
        }

        try {
            return i.a(bitmapData, bitmapData.getBounds(), format);
        } finally {
            // Only the temporary raster made above is disposed. The caller's image is never
            // disposed here.
            if (bitmapData != image) {
                bitmapData.dispose();
            }
        }
    }

    /**
     * Saves the bitmap's data using a default format suitable for the bitmap.
     * 
     * @param image
     * The bitmap.
     * @return A memory stream containing the encoded data.
     */
    public static MemoryStream a(RasterImage image) {
        return i.a(image, image.getBounds(), null);
    }

    /**
     * Saves a region of the bitmap's data using the specified format.
     * 
     * @param image
     * The bitmap.
     * @param area
     * The rectangular region to save.
     * @param format
     * The format to use (OPTIONAL).
     * @return A memory stream containing the encoded data.
     */
    public static MemoryStream a(RasterImage image, Rectangle area, G format) {
        MemoryStream outBuffer = new MemoryStream();

        // 2498570 is the 32 bpp ARGB pixel format.
        com.belvovio.signature.internal.c.a.i.internal.lI.b rasterData = new com.belvovio.signature.internal.c.a.i.internal.lI.b(area.getWidth(),
                area.getHeight(), 2498570);

        try {
            double horizontalResolution = image.getHorizontalResolution();
            double verticalResolution = image.getVerticalResolution();
            // Resolution is copied only when both values exceed 1. Otherwise the bitmap keeps its
            // own.
            if ((horizontalResolution > 1) && (verticalResolution > 1)) {
                rasterData.a((float)horizontalResolution, (float)verticalResolution);
            }

            a pixelWriter = new a(rasterData);
            pixelWriter.b = area.getX();
            pixelWriter.c = area.getY();
            bn cacheManager = bn.a();

            // The image is registered under a key combining both hash codes before its area is
            // loaded through pixelWriter.
            cacheManager.a(image, cacheManager.hashCode() ^ image.hashCode());
            cacheManager.a(image, area, pixelWriter);

            // A null format is chosen from the source file format.
            if (format == null) {
                format = i.b(image);
            }

            // The check is by reference, so only the exact G.e() instance gets the larger size.
            // For 100x50 that is 20250 bytes, and other formats get 10000. Capacity is only a size
            // hint.
            if (format == G.e()) {
                // Reserve 4 bytes per pixel and some extra space.
                outBuffer.setCapacity((area.getWidth() * area.getHeight() * 4) + 250);
            } else {
                outBuffer.setCapacity(area.getWidth() * area.getHeight() * 2);
            }

            rasterData.a(outBuffer, format);
        } finally {
            // The bitmap is disposed even if loading or encoding throws. outBuffer is returned
            // only on success.
            rasterData.dispose();
        }

        return outBuffer;
    }

    /**
     * Loads an image, draws it into a bitmap of the given pixel format and
     * saves that bitmap to the output stream.
     * 
     * @param sourceData
     * The source image stream.
     * @param outStream
     * The output stream.
     * @param pixelFormat
     * The pixel format of the intermediate bitmap.
     */
    public static void a(Stream sourceData, Stream outStream, int pixelFormat) {
        com.belvovio.signature.internal.graphics.G sourceImage = com.belvovio.signature.internal.graphics.G.a(sourceData);

        try {
            com.belvovio.signature.internal.c.a.i.internal.lI.b bmp = new com.belvovio.signature.internal.c.a.i.internal.lI.b(sourceImage.s(),
                    sourceImage.i(), pixelFormat);
            z canvas = z.a(bmp);

            try {
                // The whole source is drawn at its own size at 0,0, so no scaling happens.
                canvas.a(sourceImage, new cD(0, 0, sourceImage.s(), sourceImage.i()));
            } finally {
                canvas.dispose();
            }

            // The output is always G.e(), whatever pixelFormat was used for the intermediate
            // bitmap.
            bmp.a(outStream, G.e());
        } finally {
            sourceImage.dispose();
        }
    }

    /**
     * Codes 1 and 16 map to the same format, and any unlisted code falls back to G.e().
     */
    private static G b(RasterImage image)
    {
        // Picks the output format from the source file format.
        long fileFormat = image.getFileFormat();
        if (fileFormat == 32L) {
            return G.m();
        }

        if (fileFormat == 1L) {
            return G.l();
        }

        if (fileFormat == 16L) {
            return G.l();
        }

        if (fileFormat == 8L) {
            return G.j();
        }

        return G.e();
    }
}

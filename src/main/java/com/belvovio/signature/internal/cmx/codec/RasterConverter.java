/*
 * Converts between the library's raster images and CMX raster images, and renders an image at a
 * new size. Each pixel conversion locks the whole bitmap and walks it row by row using the lock's
 * stride and the byte count per pixel taken from the pixel format. It reads or writes through
 * NativeMemory, then hands the lock back with setRegionLock. Before any bytes are read, size
 * checks compare the raw CMX data against the stated dimensions.
 */
package com.belvovio.signature.internal.cmx.codec;

import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxRasterImage;
import com.belvovio.signature.internal.external.vendor.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.ImageAttributes2;
import com.belvovio.signature.internal.external.vendor.imaging.internal.graphics.Bitmap;
import com.belvovio.signature.internal.external.vendor.imaging.internal.graphics.Color;
import com.belvovio.signature.internal.graphics.Dimensions;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.external.vendor.imaging.internal.graphics.RasterImage;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.FrameSet;
import com.belvovio.signature.internal.core.engine.imaging.internal.interop.NativeMemory;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * All members are static, and the private constructor prevents instances.
 */
public final class RasterConverter
{

    /// <summary>
    /// Renders the specified image onto a new bitmap of the given size.
    /// </summary>
    /// <param name="sourceImage">The source image.</param>
    /// <param name="rasterSize">Size of the output raster.</param>

    public static RasterImage renderToBitmap(RasterImage sourceImage, Dimensions rasterSize)
    {
        // Delegates with a fixed mode value; callers needing a different one use
        // renderToBitmapWithMode directly.
        return renderToBitmapWithMode(
            sourceImage,
            rasterSize,
            5);
    }

    /**
     * Stretches the full source bounds into a new bitmap of rasterSize; for example, a 100x50
     * source drawn into 200x100 is scaled by two on both axes.
     */
    public static RasterImage renderToBitmapWithMode(
        RasterImage sourceImage, Dimensions rasterSize, int pixelOffsetMode)
    {
        final IntRect area = new IntRect(0, 0, rasterSize.getWidth(), rasterSize.getHeight());
        Bitmap bitmap =
            new Bitmap(rasterSize.getWidth(), rasterSize.getHeight());
        // A zero source resolution falls back to 300 on that axis only, so a source reporting 0
        // and 96 yields 300 by 96.
        bitmap.setResolution(
            sourceImage.getHorizontalResolution() != 0 ? sourceImage.getHorizontalResolution() : 300f,
            sourceImage.getVerticalResolution() != 0 ? sourceImage.getVerticalResolution() : 300f);
        // The canvas and the FrameSet are disposed in nested finally blocks so both are released
        // even if drawing throws. The returned bitmap is not disposed and belongs to the caller.
        final GraphicsCanvas canvas = GraphicsCanvas.create(bitmap);
        try
        {
            canvas.setHint(1);
            canvas.setAlignment(2);
            canvas.setMargin(pixelOffsetMode);
            canvas.setRenderQuality(2);
            canvas.setStrokeJoin(2);
            FrameSet state = new FrameSet();
            try
            {
                state.setBlankFrame(3);
                canvas.drawRegionStyled(
                    sourceImage,
                    area.toRectangleF(),
                    0,
                    0,
                    sourceImage.getWidth(),
                    sourceImage.getHeight(),
                    2,
                    state);
            }
            finally
            {
                state.dispose();
            }
        }
        finally
        {
            canvas.dispose();
        }
        return bitmap;
    }

    /// <summary>
    /// Converts the CMX image, with an optional mask as alpha channel, to the native image.
    /// </summary>
    /// <param name="images">The images.</param>
    /// <returns>image.</returns>

    public static RasterImage fromImageArray(CmxRasterImage[] images)
    {
        // Null or empty input yields null rather than an exception.
        if (images == null || images.length == 0)
        {
            return null;
        }
        // The second image is used as alpha only when it reports isMask; any images past the
        // second are ignored.
        CmxRasterImage alphaChannel = images.length > 1 && images[1].isMask() ? images[1] : null;
        return fromImageWithAlpha(images[0], alphaChannel);
    }

    /// <summary>
    /// Converts the bilevel image to the native image.
    /// </summary>
    /// <param name="image">The bilevel image.</param>
    /// <param name="zeroColor">Color of the zero bit.</param>
    /// <param name="oneColor">Color of the one bit.</param>
    /// <returns>image.</returns>

    public static RasterImage fromBilevelMask(CmxRasterImage image, Color zeroColor, Color oneColor)
    {
        if (image == null || image.getRawData() == null)
        {
            return null;
        }
        long maskWidth = image.getWidth();
        long maskHeight = image.getHeight();
        // Checks that width times height bits fit in the data, using division to avoid overflow.
        // For example, width 10 with 4 bytes allows 32/10 = 3 rows, so height 4 throws. A width of
        // zero skips the check.
        if (maskWidth > 0 && maskHeight > (long) image.getRawData().length * 8 / maskWidth)
        {
            throw new IllegalArgumentException("Raster data is shorter than the image dimensions.");
        }
        Bitmap bitmap = new Bitmap((int) image.getWidth(), (int) image.getHeight());

        BitmapLock bitmapData = bitmap.lockRegion(
            new IntRect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
            3,
            bitmap.getRawPixelFormat());

        // The loop below writes four bytes per pixel, in blue, green, red, alpha order.
        int byteCount = RasterImage.getBitDepth(bitmap.getRawPixelFormat()) / 8;

        int height = bitmapData.getHeight();
        int physicalWidth = bitmapData.getWidth() * byteCount;
        int stride = bitmapData.getStride();

        // The bit index runs continuously across rows, so mask rows are not padded. With width 10,
        // the second row starts at bit 10, which is byte 1, bit 2.
        int i = 0;
        for (int h = 0; h < height; h++)
        {
            int heightStride = h * stride;
            for (int physicalX = 0; physicalX < physicalWidth; physicalX += byteCount)
            {
                // The single-element array lets pickColorFromBit advance the shared bit index.
                int[] arg = {i};
                Color clr = pickColorFromBit(image, zeroColor, oneColor, arg);
                i = arg[0];
                NativeMemory.writeByteAt(bitmapData.getData(), heightStride + physicalX, clr.getB());
                NativeMemory.writeByteAt(bitmapData.getData(), heightStride + physicalX + 1, clr.getG());
                NativeMemory.writeByteAt(bitmapData.getData(), heightStride + physicalX + 2, clr.getR());
                // Writing -1 as the fourth byte stores 0xFF, so every pixel is fully opaque.
                NativeMemory.writeByteAt(bitmapData.getData(), heightStride + physicalX + 3, (byte) -1);
            }
        }
        bitmap.setRegionLock(bitmapData);
        return bitmap;
    }

    private static Color pickColorFromBit(CmxRasterImage image, Color zeroColor, Color oneColor, int[] i)
    {
        // Bits are taken least significant first within each byte; for example, index 9 tests byte
        // 1 with mask 2. A set bit selects oneColor.
        boolean useOneColor = (image.getRawData()[i[0] / 8] & 0xff & (1 << i[0] % 8)) > 0;
        i[0]++;
        return useOneColor ? oneColor : zeroColor;
    }

    /// <summary>
    /// Converts a bitmap to a CMX raster image
    /// </summary>

    public static CmxRasterImage toRasterImage(RasterImage image)
    {
        final CmxRasterImage r = new CmxRasterImage();
        r.setColorModel(1);

        // Masking with 0xFFFFFFFFL widens the int into an unsigned long.
        r.setWidth(image.getWidth() & 0xFFFFFFFFL);
        r.setHeight(image.getHeight() & 0xFFFFFFFFL);
        Bitmap bitmap;
        // An existing Bitmap is locked and read in place; any other image is first copied into a
        // new Bitmap.
        if (TypeHelper.isInstanceOf(image, Bitmap.class)) {
            bitmap = (Bitmap) image;
        } else {
            bitmap = new Bitmap(image);
        }

        BitmapLock bitmapData = bitmap.lockRegion(
            new IntRect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
            3,
            bitmap.getRawPixelFormat());

        int byteCount = RasterImage.getBitDepth(bitmap.getRawPixelFormat()) / 8;

        int height = bitmapData.getHeight();
        int physicalWidth = bitmapData.getWidth() * byteCount;

        // Bits per pixel and bytes per line describe three bytes per pixel with rows padded to a
        // multiple of 4 bytes, since the loop below copies only the first three bytes of each pixel.
        int lineBytes = (bitmapData.getWidth() * 3 + 3) / 4 * 4;
        // Example: width 5 gives 15 bytes of pixels, rounded up to 16 bytes per line.
        r.setBitsPerPixel(24L);
        r.setBytesPerLine(lineBytes & 0xFFFFFFFFL);
        r.setRawData(new byte[height * lineBytes]);

        // j is the write position in the CMX buffer; each row starts at a multiple of the padded
        // line length.
        int j = 0;

        int stride = bitmapData.getStride();
        byte[] arr = r.getRawData();
        ImageAttributes2 bmpData = bitmapData.getData();
        for (int h = 0; h < height; h++)
        {
            int heightStride = h * stride;
            for (int physicalX = 0; physicalX < physicalWidth; physicalX += byteCount)
            {
                // Copies the first three bytes of each pixel in memory order and drops any further
                // bytes, such as a fourth byte per pixel.
                arr[j++] = NativeMemory.readByteAt(bmpData, heightStride + physicalX);
                arr[j++] = NativeMemory.readByteAt(bmpData, heightStride + physicalX + 1);
                arr[j++] = NativeMemory.readByteAt(bmpData, heightStride + physicalX + 2);
            }
            // pad each row to a multiple of 4 bytes
            int z = j % 4;
            // Skipping to the next multiple of 4 lands exactly on the next row's start: with width
            // 5, j goes from 15 to 16. The skipped bytes stay zero from the new array.
            if (z > 0)
            {
                j += 4 - z;
            }
        }
        bitmap.setRegionLock(bitmapData);
        return r;
    }

    private static RasterImage fromImageWithAlpha(CmxRasterImage innerImage, CmxRasterImage alphaChannel)
    {
        if (innerImage == null || innerImage.getRawData() == null)
        {
            return null;
        }
        // The stated pixel data must cover every row before any of it is decoded.
        if (!coversRows(
            innerImage.getRawData(),
            innerImage.getHeight(),
            innerImage.getWidth(),
            innerImage.getBitsPerPixel() & 0xFFFFFFFFL,
            innerImage.getBytesPerLine() & 0xFFFFFFFFL))
        {
            throw new IllegalArgumentException("Raster data is shorter than the image dimensions.");
        }
        Bitmap bitmap = new Bitmap((int) innerImage.getWidth(), (int) innerImage.getHeight());
        if (innerImage.getColorPalette() != null) {
            // Palette images are rejected after the bitmap is allocated but before any pixel is
            // written.
            throw new NotSupportedException("Image with color palette is not supported.");
        }

        // convert data to BGRA
        BitmapLock bitmapWriteData = bitmap.lockRegion(
            new IntRect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
            3,
            bitmap.getRawPixelFormat());

        int height = bitmapWriteData.getHeight();
        int byteCount = RasterImage.getBitDepth(bitmap.getRawPixelFormat()) / 8;
        int physicalWidth = bitmapWriteData.getWidth() * byteCount;

        int i = 0;

        int stride = bitmapWriteData.getStride();

        ImageAttributes2 bmpFormatData = bitmapWriteData.getData();
        for (int h = 0; h < height; h++)
        {
            // Each row decodes the image's full width, starting at offset i in the raw data and at
            // h times stride in the bitmap.
            ColorConversions.convertPixels(
                innerImage.getRawData(),
                i,
                (int) innerImage.getWidth(),
                (int) innerImage.getBitsPerPixel(),
                (int) innerImage.getColorModel(),
                bmpFormatData,
                h * stride);
            // Advancing by bytesPerLine rather than by the decoded width skips any padding at the
            // end of each source row.
            i += (int) innerImage.getBytesPerLine();
        }

        // fill alpha channel

        if (alphaChannel != null && ((alphaChannel.getColorModel() & 0xFFFFFFFFL) == 5 || (alphaChannel.getColorModel() & 0xFFFFFFFFL) == 99))
        {
            if ((alphaChannel.getBitsPerPixel() & 0xffffffffL) == 8)
            {
                // The mask is validated against the bitmap's own height and width, one byte per
                // pixel.
                if (!coversRows(
                    alphaChannel.getRawData(),
                    height,
                    physicalWidth / byteCount,
                    8,
                    alphaChannel.getBytesPerLine() & 0xFFFFFFFFL))
                {
                    throw new IllegalArgumentException("Alpha channel data is shorter than the image dimensions.");
                }
                i = 0;
                for (int h = 0; h < height; h++)
                {
                    int offset = i;
                    int heightStride = h * stride;
                    for (int physicalX = 0; physicalX < physicalWidth; physicalX += byteCount)
                    {
                        // Offset 3 is the fourth byte of each pixel, the same position the bilevel
                        // path uses for alpha.
                        NativeMemory.writeByteAt(
                            bmpFormatData, heightStride + physicalX + 3, alphaChannel.getRawData()[offset++]);
                    }

                    i += (int) alphaChannel.getBytesPerLine();
                }
            }
        }
        bitmap.setRegionLock(bitmapWriteData);
        return bitmap;
    }

    private static boolean coversRows(byte[] data, long rows, long columns, long bitsPerColumn, long bytesPerLine)
    {
        // With no rows, columns or bits there is nothing to read, so any data passes.
        if (rows <= 0 || columns <= 0 || bitsPerColumn <= 0)
        {
            return true;
        }
        if (data == null)
        {
            return false;
        }
        long available = data.length;
        // Dividing instead of multiplying avoids overflow. Passing this test also guarantees
        // available is at least rowBytes, which keeps the subtraction below non-negative.
        if (bitsPerColumn > available * 8 / columns)
        {
            return false;
        }
        long rowBytes = (columns * bitsPerColumn + 7) / 8;
        if (bytesPerLine < rowBytes)
        {
            return false;
        }
        // The last row starts at (rows-1)*bytesPerLine and needs rowBytes. With rowBytes 15,
        // bytesPerLine 16 and rows 3, this needs 47 bytes: 47 passes because (47-15)/16 = 2, while
        // 46 fails because 31/16 = 1.
        return rows - 1 <= (available - rowBytes) / bytesPerLine;
    }

    private RasterConverter()
    {
    }
}

/*
 * Converts between a PixelMatrix and encoded image bytes. load first tries the ImageDecoder chain
 * and converts the result pixel by pixel only for a TIFF whose active frame has photometric
 * interpretation 5 and no ink names. Any other input, or any decoding failure, rewinds the stream
 * and hands it to the PixelMatrix stream constructor. save turns each pixel into CMYK, fills a new
 * TiffImage2 frame, encodes it once to measure the size and again into an exact-size array, then
 * writes that array to the target stream.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec4;

import com.belvovio.signature.internal.common.shared.base.internal.colors.CmykValue;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.DecodingException;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.common.shared.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.CmykColor;
import com.belvovio.signature.internal.common.shared.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RasterImage2;
import com.belvovio.signature.internal.common.shared.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.WritableImage2;
import com.belvovio.signature.internal.imaging.options.TiffOptions2;
import com.belvovio.signature.internal.common.shared.base.internal.resources.ResourceGuard;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.common.shared.base.internal.surface.PixelMatrix;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.TiffFrame2;
import com.belvovio.signature.internal.c.a.b.internal.tiff5.TiffImage2;

import java.io.IOException;
import java.util.Arrays;

public class RasterCodec
{

    public static PixelMatrix load(AsyncStream stream) throws IOException
    {
        // One-element array used as an out parameter that tryLoadBinary fills.
        RasterImage2[] imgRef = { null };

        if (tryLoadBinary(stream, imgRef))
        {
            return toPixelMatrix(imgRef[0]);
        }

        // The decode attempt may have consumed part of the stream, so it is rewound before the
        // fallback reads it from the start.
        stream.setPosition(0);
        return new PixelMatrix(stream);
    }

    public static void save(PixelMatrix surface, AsyncStream stream)
    {
        int width = surface.getWidth12();
        int height = surface.getHeight12();

        TiffFrame2 frame = new TiffFrame2(new TiffOptions2(12), width, height);
        WritableImage2 imgDecoder = new TiffImage2(frame);

        // Row-major layout: with width 4, pixel (1, 2) goes to index 2 * 4 + 1 = 9.
        CmykColor[] pixels = new CmykColor[width * height];

        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++)
            {
                DrawingColor color = surface.getPixel(x, y);
                CmykValue cmykPixel = new CmykValue(color);
                // Masking with 0xFF keeps only the low eight bits, so each channel passed to
                // fromCmyk lies in 0..255.
                int cyan = cmykPixel.getCyan() & 0xFF;
                int magenta = cmykPixel.getMagenta() & 0xFF;
                int yellow = cmykPixel.getYellow() & 0xFF;
                int black = cmykPixel.getBlack() & 0xFF;

                pixels[y * width + x] = CmykColor.fromCmyk(cyan, magenta, yellow, black);
            }
        }

        imgDecoder.setPixels(imgDecoder.getBounds(), pixels);
        // Clears the local array and drops its reference; nothing below reads it.
        Arrays.fill(pixels, null); pixels = null;

        // first pass only measures the encoded size
        AsyncStream oms = new ByteBuffer2();
        imgDecoder.writeTo(oms);
        // The first write only advances the position; if it ends at 5000, a 5000-byte array is
        // made, and the code relies on the second ByteBuffer2 writing into that same array, which
        // is what gets copied to stream below.
        byte[] bytes = new byte[(int)oms.getPosition()];
        oms = new ByteBuffer2(bytes);
        imgDecoder.writeTo(oms);
        oms.flush();
        // The buffer is flushed before it is released through ResourceGuard.
        new ResourceGuard(oms).release();

        stream.write(bytes, 0, bytes.length);
    }

    private static PixelMatrix toPixelMatrix(RasterImage2 image) {
        if (image instanceof TiffImage2) {
            TiffImage2 tiff = (TiffImage2) image;
            int w = tiff.getWidth();
            int h = tiff.getHeight();
            PixelMatrix surface = new PixelMatrix(w, h);
            // Pixels come back row-major, so with w = 3 the pixel at (2, 1) is p[2 + 3 * 1] =
            // p[5].
            int[] p = tiff.loadArgbPixels(tiff.getBounds());
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    surface.setPixel(x, y, DrawingColor.fromArgbInt(p[x + w * y]));
                }
            }

            return surface;
        }
        // From load this branch is not reached, since tryLoadBinary returns true only when the
        // image is a TiffImage2.
        throw new DecodingException();
    }

    /**
     * Returns true only for the TIFF case checked below; any exception, including one from
     * decoding, yields false. image[0] may still be set when false is returned.
     */
    private static boolean tryLoadBinary(AsyncStream stream, RasterImage2[] image)
    {
        try
        {
            ImageDecoder decoder = new ImageDecoder();
            image[0] = decoder.decode(stream);
            if (image[0] instanceof TiffImage2)
            {
                // separated (CMYK) photometric interpretation without ink names
                TiffOptions2 options = ((TiffImage2) image[0]).getActiveFrame().getOptions();
                return options.getPhotometricInterpretation() == 5 && options.getInkNames() == null;
            }
        }
        catch (Exception ex)
        {
        }
        return false;
    }
}

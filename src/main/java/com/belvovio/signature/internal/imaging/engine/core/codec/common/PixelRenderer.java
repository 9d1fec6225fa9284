/*
 * Turns a raster image region into bytes in one of two ways. renderPixels loads the region as
 * 32-bit ARGB ints and packs them into three-byte RGB by dropping alpha. It then runs a color
 * converter from that RGB layout into the requested PixelFormat2. renderWithEncoder instead writes
 * the region through a StreamWriter2 into an in-memory stream and returns the stream's bytes.
 * During that write, when the image container is an ItemSet, the container's owner is detached.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.common;

import com.belvovio.signature.internal.drawing.text.ColorConversionMode;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Action0;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ElementContainer;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageOptionsBase2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ItemSet;
import com.belvovio.signature.internal.imaging.engine.core.codec.imaging2.PixelFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamWriter2;
import com.belvovio.signature.internal.pixelconvert.AbstractColorConverter;
import com.belvovio.signature.internal.pixelconvert.ColorConverterFactory;
import com.belvovio.signature.internal.io2.MemoryStream2;

/**
 * Defines an abstraction over an instance of the RasterImage pixel access.
 */
public final class PixelRenderer
{
    /**
     * Renders raw pixel data using {@code RasterImage3.loadArgb32Pixels}.
     *
     * @return the raw pixel data, converted to the given pixel format.
     */
    public static byte[] renderPixels(final RasterImage3 image, final Rectangle2 area, final PixelFormat2 format)
    {
        // Packing to RGB first gives the converter a fixed source layout, whatever the requested
        // format.
        final byte[] data = packIntsToBytes(image.loadArgb32Pixels(area.copy()));
        return convertPixels(image, area.copy(), format, data);
    }

    /**
     * Renders a bitmap using a {@code StreamWriter2} and returns the encoded data as a byte array.
     */
    public static byte[] renderWithEncoder(
            final RasterImage3 image,
            final StreamWriter2 writer,
            final ImageOptionsBase2 options,
            final Rectangle2 area)
    {
        // A one-element array lets the anonymous action and the finally block share the stream.
        final MemoryStream2[] streams = new MemoryStream2[] { new MemoryStream2() };
        try
        {
            runSafely(image, new Action0()
            {
                @Override
                public void invoke()
                {
                    writer.write(image, streams[0].toOutputStream(), options, area.copy());
                }
            });
            // The bytes are copied out before the finally block disposes of the stream.
            return streams[0].toArray();
        }
        finally
        {
            if (streams[0] != null)
            {
                streams[0].dispose();
            }
        }
    }

    private static void runSafely(RasterImage3 image, Action0 action)
    {
        // Only an ItemSet container has an owner to detach; otherwise the action runs directly.
        final ItemSet set = TypeUtils.castTo(image.getContainer(), ItemSet.class);
        if (set == null)
        {
            action.invoke();
        }
        else
        {
            runWithPreservedState(set, action);
        }
    }

    private static void runWithPreservedState(ItemSet set, Action0 action)
    {
        // The owner is cleared while the action runs and put back afterwards; a null owner is left
        // untouched.
        ElementContainer owner = set.getOwner();
        if (owner != null)
        {
            set.setOwner(null);
        }

        action.invoke();
        if (owner != null)
        {
            set.setOwner(owner);
        }
    }

    private static byte[] packIntsToBytes(int[] data)
    {
        // bpp is the RGB24 size in bytes; the loop writes three bytes per pixel, so e.g.
        // 0xFF112233 becomes 0x11, 0x22, 0x33 and the alpha byte is lost.
        final int bpp = getBytesPerSample(PixelFormat2.getRgb24Bpp());
        final byte[] result = new byte[data.length * bpp];
        for (int pixelPos = 0; pixelPos < data.length; pixelPos++)
        {
            final int pos = pixelPos * bpp;
            final int pixel = data[pixelPos];
            result[pos] = (byte)((pixel >> 16) & 0xFF);
            result[pos + 1] = (byte)((pixel >> 8) & 0xFF);
            result[pos + 2] = (byte)(pixel & 0xFF);
        }
        return result;
    }

    private static byte[] convertPixels(
            RasterImage3 image, Rectangle2 area, PixelFormat2 format, byte[] data)
    {
        // The output size is width × height × target bytes per pixel, e.g. a 10×4 area at 16 bits
        // gives 80 bytes.
        final byte[] result = new byte[
                area.getWidth() * area.getHeight() * getBytesPerSample(format)];
        createPixelConverter(image, area.copy(), format).convert(
                area.copy(), data, 0, result, 0);

        return result;
    }

    private static AbstractColorConverter createPixelConverter(
            RasterImage3 image, Rectangle2 area, PixelFormat2 format)
    {
        // The source stride is the width times the RGB24 byte size, and the target stride is the
        // width times the target byte size. Palettes are ignored, and the image's conversion
        // context is passed through.
        return ColorConverterFactory.createConverter(
                area.getWidth(), area.getHeight(), area.getWidth() * getBytesPerSample(PixelFormat2.getRgb24Bpp()),
                null, PixelFormat2.getRgb24Bpp(), area.copy(), null, format,
                area.getWidth() * getBytesPerSample(format),
                ColorConversionMode.PaletteIgnore, null, null, 0, image.getConversionContext());
    }

    private static int getBytesPerSample(PixelFormat2 format)
    {
        // This uses integer division, so a format below 8 bits per pixel counts as 0 bytes and a
        // 12-bit one counts as 1.
        return format.getBitsPerPixel() / 8;
    }
}

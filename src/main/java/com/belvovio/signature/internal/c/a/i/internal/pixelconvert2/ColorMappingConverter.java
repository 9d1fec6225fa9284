package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.colors.ColorConverter;
import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

/**
 * Color-matching converter that delegates the conversion to a provided color converter.
 *
 */
public class ColorMappingConverter extends PixelConverter
{
    /**
     * Required and never null; the constructor rejects null.
     */
    private final ColorConverter colorConverter;

    /**
     * Creates a new ColorMappingConverter.
     *
     * @param sourceOffset    Offset in the source array at which the pixel data begins.
     * @param sourceBitOffset Bit offset.
     * @param width           The width of the source rectangle.
     * @param sourceFormat    The pixel format of the source pixel data.
     * @param sourceRect      The bounds of the source rectangle.
     * @param destFormat      The destination pixel format.
     * @param destOffset      Offset in the destination array.
     * @param colorConverter  The converter that performs the conversion.
     */
    public ColorMappingConverter(
            int sourceOffset,
            int sourceBitOffset,
            int width,
            PixelFormat2 sourceFormat,
            Rectangle2 sourceRect,
            PixelFormat2 destFormat,
            int destOffset,
            ColorConverter colorConverter)
    {
        // The superclass call comes first, so a null sourceRect fails in copy() with a
        // NullPointerException before colorConverter is checked.
        super(sourceOffset, sourceBitOffset, width, sourceFormat, sourceRect.copy(), destFormat, destOffset);
        if (colorConverter == null) throw new ArgumentNullException("colorConverter");
        this.colorConverter = colorConverter;
    }

    @Override
    protected void convertRows(
            byte[] sourceArray,
            int sourceOffset,
            int sourceBitOffset,
            int rowPixels,
            int rows,
            byte[] destArray,
            int destOffset,
            int destStride)
    {
        // All work is delegated to colorConverter, which gets the inherited sourceChannels and
        // targetChannels. destStride is not passed, so row placement in the destination is up to
        // colorConverter.
        colorConverter.convert(
                sourceChannels,
                sourceArray,
                sourceOffset,
                sourceBitOffset,
                rowPixels,
                rows,
                targetChannels,
                destArray,
                destOffset);
    }
}

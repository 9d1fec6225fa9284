/*
 * Supplies memory accounting and frame state for region-based raster processors. It keeps a fixed
 * memory scope and a frame info built from the given options. Buffer sizes follow from the
 * subclass's bytes-per-pixel estimate, and createProcessor picks a codec from the frame's
 * compression and color profile.
 */
package com.belvovio.signature.internal.raster;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.imaging2.ContentStream;
import com.belvovio.signature.internal.c.a.a.g.imaging2.MemoryAwareProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ColorSink;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.ImageCodec;
import com.belvovio.signature.internal.pixel.convert.ArgbConverter;
import com.belvovio.signature.internal.pixel.convert.RgbConverter;
import com.belvovio.signature.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.tiff5.TiffColorConverterBase;
import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.tiff5.TiffFrameInfo;

public abstract class RasterImageBase extends DisposableBase implements MemoryAwareProcessor
{
    private final TiffFrameInfo dataContext;
    private final MemoryScope settings;

    protected RasterImageBase(TiffOptions2 options, MemoryScope settings)
    {
        this.settings = settings;
        dataContext = new TiffFrameInfo(options);
    }

    @Override
    public final MemoryScope getReference()
    {
        return settings;
    }

    // The memory scope is fixed at construction; assignments are ignored.
    @Override
    public final void setReference(MemoryScope value)
    {
    }
    protected final TiffFrameInfo getDataContext()
    {
        return dataContext;
    }

    @Override
    public abstract long getBytesPerPixel();

    @Override
    public final long getBufferSize(Rectangle2 rect)
    {
        // Example: a 100x10 region at 4 bytes per pixel gives a 400-byte stride and a 4000-byte
        // buffer.
        return rect.getHeight() * getRowStride(rect);
    }

    @Override
    public final long getRowStride(Rectangle2 rect)
    {
        return rect.getWidth() * getBytesPerPixel();
    }

    protected static boolean isAll16Bit(PixelFilter filter, TiffColorConverterBase converter)
    {
        // Returns true only when the filter is a ColorSink and every bits-per-sample entry, read
        // as unsigned 16-bit, equals 16. An empty sample list also yields true once the filter
        // matches.
        boolean factor16Bit = false;
        if (TypeUtils.isInstanceOf(filter, ColorSink.class))
        {
            factor16Bit = true;
            final int[] bits = converter.getFrameInfo().getOptions().getBitsPerSample();
            for (int i = 0; i < bits.length; i++)
            {
                if ((bits[i] & 0xFFFF) != 16)
                {
                    factor16Bit = false;
                    break;
                }
            }
        }

        return factor16Bit;
    }

    protected final ImageCodec createProcessor(TiffFrameInfo frameInfo, Rectangle2 bounds, ContentStream dataSource)
    {
        // Without frame info or a color profile no codec is chosen and null is returned.
        if (frameInfo != null && frameInfo.colorProfile != null)
        {
            // Compression 5 selects the ARGB codec only when there is no description, and
            // compression 2 selects the RGB codec. The last argument is true when the memory scope
            // is not limited.
            if (frameInfo.compression == 5 && frameInfo.description == null)
                return new ArgbConverter(frameInfo.colorProfile, dataSource, bounds, !settings.isLimited());
            if (frameInfo.compression == 2)
                return new RgbConverter(frameInfo.colorProfile, dataSource, bounds, !settings.isLimited());
        }

        return null;
    }
}

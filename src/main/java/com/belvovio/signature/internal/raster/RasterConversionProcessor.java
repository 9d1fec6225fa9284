/*
 * Provides the shared region pipeline for raster sources whose pixels may need format conversion
 * before they reach a sink. writeRegion asks the subclass for raw source bytes, passes them
 * through convertBytes and hands the result to the writer, together with the region's corners and
 * the reader's data source. A color converter is created per region only when a target format is
 * set and it differs from the source in pixel format or color model; otherwise the bytes pass
 * through untouched.
 */
package com.belvovio.signature.internal.raster;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.imaging2.ContentStream;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;
import com.belvovio.signature.internal.pixelconvert.AbstractColorConverter;
import com.belvovio.signature.internal.pixelconvert.ColorConverterFactory;
import com.belvovio.signature.internal.allocation.AllocationFactory;
import com.belvovio.signature.internal.tiff5.TiffRasterReader;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.thirdparty.imaging.core.formats.tiff.enums.ColorSpace;

public abstract class RasterConversionProcessor extends RasterImageBase
{
    /**
     * Estimated bytes per pixel used for memory accounting; it is set once, in the constructor.
     */
    private long pixelBytes;
    protected final RawDataSettings2 sourceFormat;
    protected final RawDataSettings2 targetFormat;
    protected final ColorSpace colorSpace;
    protected final PixelSink writer;
    protected final ContentStream context;

    protected RasterConversionProcessor(ColorSpace colorSpace, RawDataSettings2 targetDataSettings, PixelSink writer, TiffRasterReader imageBuilder)
    {
        super(imageBuilder.getOptions(), imageBuilder.getFrameInfo().getMemoryManager());

        this.colorSpace = colorSpace;
        sourceFormat = imageBuilder.getColorConverter();
        targetFormat = targetDataSettings;
        this.writer = writer;
        this.context = imageBuilder.getDataSource();

        // Integer division drops partial bytes, so a 4-bit source counts as 0 here. When a
        // conversion is needed the target's whole bytes are added; for example, 24-bit to 32-bit
        // gives 3 + 4 = 7.
        pixelBytes = TypeUtils.castToLong((sourceFormat.getPixelFormat().getBitsPerPixel() / 8), 9);
        // The 1x1 probe region only tests whether any conversion is needed at all.
        final AbstractColorConverter converter = createConverter(new Rectangle2(0, 0, 1, 1));
        if (converter != null)
            pixelBytes += TypeUtils.castToLong((targetDataSettings.getPixelFormat().getBitsPerPixel() / 8), 9);
    }

    @Override
    public void writeRegion(Rectangle2 rect)
    {
        // Reading must come first, because conversion works on bytes laid out in the source
        // format.
        byte[] bytes = readSourceBytes(rect);
        bytes = convertBytes(bytes, rect);
        writer.write(rect, bytes,
                rect.toPoint(), new Point2(rect.getRight(), rect.getBottom()),
                context);
    }

    @Override
    public long getBytesPerPixel()
    {
        return pixelBytes;
    }

    protected abstract byte[] readSourceBytes(Rectangle2 rect);

    protected final byte[] convertBytes(byte[] bytes, Rectangle2 rect)
    {
        final AbstractColorConverter converter = createConverter(rect);
        if (converter == null)
            return bytes;

        // The output size is the target row span for this region times its height, independent of
        // the input length.
        byte[] convertedBytes = new byte[getTargetRowBytes(rect) * rect.getHeight()];
        converter.convert(rect, bytes, 0, convertedBytes, 0);
        return convertedBytes;
    }

    protected final byte[] allocateBuffer(Rectangle2 rect)
    {
        // Rounds each row up to whole bytes: 1 bit per pixel and a width of 10 give (10 + 7) / 8 =
        // 2 bytes per row.
        final int rowBytes = (getDataContext().bitsPerPixel * rect.getWidth() + 7) / 8;
        final int sizeBytes = rect.getHeight() * rowBytes;
        return (byte[]) AllocationFactory.getAllocator(2).allocate(byte.class, sizeBytes);
    }

    private int getTargetRowBytes(Rectangle2 bounds)
    {
        int startX = bounds.getLeft();
        int endX = bounds.getRight();
        // The shortcut applies when the region starts at 0 and ends at the data context's
        // dataByteCount, read as unsigned; the target format's own line size is then used.
        if (startX == 0 && endX == (getDataContext().dataByteCount & 0xFFFFFFFFL))
        {
            return targetFormat.getLineSize();
        }

        int bitsPerPixel = targetFormat.getPixelFormat().getBitsPerPixel();
        // Otherwise the span covers every byte the pixels touch: at 4 bits per pixel, x from 3 to
        // 10 spans bytes 1 up to 5, so 4 bytes.
        int byteX1 = bitsPerPixel * startX / 8;
        int byteX2 = (bitsPerPixel * endX + 7) / 8;
        return byteX2 - byteX1;
    }

    private AbstractColorConverter createConverter(Rectangle2 rect)
    {
        if (targetFormat == null)
            return null;

        if (PixelFormat2.isEqual(sourceFormat.getPixelFormat(), targetFormat.getPixelFormat())
                && sourceFormat.getColorModel() == targetFormat.getColorModel())
            return null;

        Object tag = null;
        if (context != null)
            tag = context.getTag();

        // The source stride is the region width in bits rounded up to bytes, and the target stride
        // comes from getTargetRowBytes, so it matches the buffer that convertBytes allocates.
        return ColorConverterFactory.createConverter(
                rect.getWidth(), rect.getHeight(),
                ((sourceFormat.getPixelFormat().getBitsPerPixel() * rect.getWidth()) + 7) / 8,
                sourceFormat.getColorModel(), sourceFormat.getPixelFormat(), rect,
                targetFormat.getColorModel(), targetFormat.getPixelFormat(), getTargetRowBytes(rect),
                targetFormat.getDataFormat(), targetFormat.getTransformSettings(), targetFormat.getFilter(), targetFormat.getChannels(), tag);
    }
}

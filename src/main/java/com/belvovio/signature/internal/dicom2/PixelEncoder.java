/*
 * Adapts a raster image and a ColorEncoding to the MemoryAwareProcessor contract. The encode
 * method forwards each requested rectangle to the wrapped ImageEncoder, and the estimate methods
 * size buffers from the rectangle and the encoding's samples per pixel. The memory scope is fixed
 * at construction. The bounds come from the source's size, shifted by its left and top offset when
 * the source is an ImageDataInfo.
 */
package com.belvovio.signature.internal.dicom2;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.imaging.codec.encoders.ImageEncoder;
import com.belvovio.signature.internal.imaging.engine.core.codec.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageDataInfo;
import com.belvovio.signature.internal.c.a.a.g.imaging2.MemoryAwareProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.imaging.engine.core.lang.io2.Stream2;

class PixelEncoder implements MemoryAwareProcessor
{
    //region Fields

    private final MemoryScope target;

    private final ImageEncoder stream;

    private Stream2 encoder;

    private RasterImage3 source;

    private Rectangle2 bounds = new Rectangle2();

    private ColorEncoding format;

    //endregion

    //region Constructors

    public PixelEncoder(
            Stream2 encoder,
            RasterImage3 source,
            ColorEncoding format,
            MemoryScope target,
            ImageEncoder stream)
    {
        this.setEncoder(encoder);

        this.setSource(source);

        this.setFormat(format);

        this.target = target;
        this.stream = stream;

        // Sources without a position start at the empty point.
        Point2 offset = Point2.emptyCopy().copy();

        // An ImageDataInfo source carries its own left and top, which shift the bounds; e.g. left
        // 10 and top 20 with a 100×50 size gives bounds at (10, 20) of size 100×50.
        if (TypeUtils.isInstanceOf(source, ImageDataInfo.class))
        {
            ImageDataInfo jpegData = (ImageDataInfo)source;
            offset = new Point2(jpegData.getLeft(), jpegData.getTop());
        }

        this.setBounds(new Rectangle2(offset.copy(), source.getSize()));
    }

    //endregion

    //region Properties

    // MemoryAwareProcessor.getMemoryScope()
    @Override
    public final MemoryScope getMemoryScope()
    {
        return target;
    }

    /**
     * The scope given at construction cannot be replaced; any call throws NotSupportedException3.
     */
    @Override
    public final void setMemoryScope(MemoryScope value)
    {
        throw new NotSupportedException3();
    }

    private void setEncoder(Stream2 value)
    {
        encoder = value;
    }

    private void setSource(RasterImage3 value)
    {
        source = value;
    }

    /**
     * Stores a copy so later changes to the caller's rectangle do not move these bounds.
     */
    private void setBounds(Rectangle2 value)
    {
        bounds = value.copy();
    }

    protected final ColorEncoding getFormat()
    {
        return format;
    }

    private void setFormat(ColorEncoding value)
    {
        format = value;
    }

    //endregion

    //region MemoryAwareProcessor Implementation

    @Override
    public final void encode(Rectangle2 allegedRect)
    {
        stream.encode(allegedRect.copy());
    }

    @Override
    public final long estimateBufferSize(Rectangle2 allegedRect)
    {
        // Buffer size is rows times row size: for a 100×50 rectangle with b bytes per pixel it is
        // 50 × (100 × b), with the product taken as a long.
        return TypeUtils.castToLong(Integer.valueOf(allegedRect.getHeight()), 9) * estimateRowSize(allegedRect.copy());
    }

    @Override
    public final long estimateRowSize(Rectangle2 allegedRect)
    {
        return TypeUtils.castToLong(Integer.valueOf(allegedRect.getWidth()), 9) * getBytesPerPixel();
    }

    @Override
    public final long getBytesPerPixel()
    {
        // Bytes per pixel is the samples-per-pixel count, masked to its low 16 bits, added to
        // TypeUtils.castToInt(9); estimateRowSize, and through it estimateBufferSize, scale from
        // this value.
        return TypeUtils.castToLong(
                Integer.valueOf(TypeUtils.castToInt(9) + (getFormat().getSamplesPerPixel() & 0xFFFF)), 9);
    }

    //endregion
}

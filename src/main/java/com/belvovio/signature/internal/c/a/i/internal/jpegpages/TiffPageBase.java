/*
 * Shared base for TIFF page decoders. It keeps the reader, page offset and directory, and sizes
 * region buffers from the subclass's bytes per pixel. Decoder memory settings start as the
 * directory parent's settings and can be replaced through the setter.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpegpages;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.tiff.filemanagement.TiffStreamReader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.MemoryEstimatingProcessor;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.tiffdecode.TiffJpegLoader;

public abstract class TiffPageBase extends DisposableObject implements MemoryEstimatingProcessor
{
    protected final long offset;
    protected final TiffStreamReader reader;
    protected final TiffJpegLoader directory;
    private MemoryScope decoderSettings;

    protected TiffPageBase(TiffStreamReader reader, long offset, TiffJpegLoader directory)
    {
        this.reader = reader;
        this.offset = offset;
        this.directory = directory;
        this.decoderSettings = directory.getParent().getDecoderSettings();
    }

    @Override
    public final MemoryScope getDecoderSettings()
    {
        return this.decoderSettings;
    }

    @Override
    public final void setDecoderSettings(MemoryScope memoryScope)
    {
        this.decoderSettings = memoryScope;
    }

    @Override
    public abstract void decodeRegion(Rectangle rectangle);

    @Override
    public abstract long getBytesPerPixel();

    @Override
    public final long getRegionBytes(Rectangle region)
    {
        // Height times row bytes in long, so a 30000 x 30000 region at 4 bytes per pixel gives
        // 3600000000 without int overflow.
        return (long) region.getHeight() * this.getRowBytes(region);
    }

    @Override
    public final long getRowBytes(Rectangle region)
    {
        // Width is widened to long before it is multiplied by bytes per pixel.
        return (long) region.getWidth() * this.getBytesPerPixel();
    }
}

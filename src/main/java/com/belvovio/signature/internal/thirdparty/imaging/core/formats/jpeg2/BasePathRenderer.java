/*
 * Base for renderers that decode a region of a JPEG-compressed image held in a TIFF data source at
 * a given stream offset, driven by shared decode parameters. It holds a memory scope taken from
 * the parameter context at construction, which setReference can replace. It derives buffer sizes
 * from getBytesPerPixel, which subclasses supply: row bytes are width times bytes per pixel, and
 * stride bytes are height times row bytes.
 */
package com.belvovio.signature.internal.thirdparty.imaging.core.formats.jpeg2;

import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.thirdparty.imaging.core.fileformats.tiff.streams.TiffDataSource;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.thirdparty.imaging.core.formats.decoding.DecodeParams;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.MemoryAwareProcessor;

public abstract class BasePathRenderer extends DisposableBase implements MemoryAwareProcessor {
    protected final TiffDataSource source;
    protected final long streamOffset;
    protected final DecodeParams params;

    private MemoryScope state;

    protected BasePathRenderer(TiffDataSource source, long streamOffset, DecodeParams params) {
        this.source = source;
        this.streamOffset = streamOffset;
        this.params = params;
        // The initial scope is read from the decode context, so params and its context must be
        // non-null here.
        this.state = params.getContext().getMemoryScope();
    }

    @Override
    public final MemoryScope getReference() {
        return state;
    }

    @Override
    public final void setReference(MemoryScope ref) {
        this.state = ref;
    }

    @Override
    public abstract long getBytesPerPixel();

    @Override
    public final long getStrideBytes(Rectangle2 rect) {
        // For a 10x5 rectangle at 4 bytes per pixel, row bytes are 40 and this returns 200; a copy
        // of the rectangle goes to getRowBytes.
        return TypeUtils.castTo(rect.getHeight(), 9) * getRowBytes(rect.copy());
    }

    @Override
    public final long getRowBytes(Rectangle2 rect) {
        // Width is converted through TypeUtils.castTo before multiplying.
        return TypeUtils.castTo(rect.getWidth(), 9) * getBytesPerPixel();
    }
}

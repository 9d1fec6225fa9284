/*
 * Abstract base for scanline decoders. It passes options and frame size to TiffColorConverter, and
 * subclasses decode one scanline of int samples, or of indexed bytes with a color context, into a
 * writer.
 */
package com.belvovio.signature.internal.c.a.b.internal.tiff6;

import com.belvovio.signature.internal.drawing.callbacks.FlushableWriter;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.raster2.ContextState;
import com.belvovio.signature.internal.imaging.core.lib.internal.tiff7.TiffOptions;

public abstract class TiffCodecBase extends TiffColorConverter {
    protected TiffCodecBase(TiffOptions dataOptions, int width, int height) {
        super(dataOptions, width, height);
    }

    public abstract void decodeScanline(int[] line, Rect2 area, FlushableWriter sink);

    public abstract void decodeIndexedScanline(byte[] line, Rect2 area, FlushableWriter sink, ContextState colors);
}

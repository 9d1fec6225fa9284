/*
 * Accepts a stream only when the JPEG parser recognises it as JPEG and also finds a start-of-scan,
 * and hands accepted streams to a JpegImageReader.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif2;

import com.belvovio.signature.internal.drawing.callbacks.ScanFilterFactory;
import com.belvovio.signature.internal.drawing.callbacks.SurfaceFactory;
import com.belvovio.signature.internal.imaging.engine.impl.internal.jpeg.JpegImageReader;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.OffsetStream;

/**
 Recognizes JPEG streams.
 */
public class TiffFormatDescriptor implements ScanFilterFactory
{
    public final long getHeaderSize()
    {
        return 8;
    }

    public final boolean accept(OffsetStream stream, FillSettings loadOptions)
    {
        // The && short-circuits, so the start-of-scan search runs only on streams already
        // recognised as JPEG.
        return JpegParser.isJpeg(stream)
                && JpegParser.hasStartOfScan(stream);
    }

    public final SurfaceFactory getStage()
    {
        return new JpegImageReader();
    }
}

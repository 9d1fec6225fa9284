/*
 * Probes a stream for Exif/TIFF data by running the Exif reader over it from the current position
 * and, when that yields a reader, offers TiffReader to build the image. After a read that
 * completes, it seeks back to where it started.
 */
package com.belvovio.signature.internal.c.a.b.internal.exif2;

import com.belvovio.signature.internal.drawing.callbacks.ScanFilterFactory;
import com.belvovio.signature.internal.drawing.callbacks.SurfaceFactory;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpIoException;

/**
 Utility wrapper holding Exif read functionality.
 */
class TiffFormatChecker implements ScanFilterFactory
{
    public final long getHeaderSize()
    {
        return 32;
    }

    public final boolean accept(OffsetStream stream, FillSettings loadOptions)
    {
        boolean flag = false;
        try
        {
            long position = stream.getStream().getPosition();
            // A null result rejects the stream, and the catch below turns an XmpIoException into a
            // rejection too.
            flag = ExifReader.readExifFromStream(stream, false) != null;
            stream.getStream().seek(position);
        }
        catch (XmpIoException ex)
        {
            flag = false;
        }
        return flag;
    }

    public final SurfaceFactory getStage()
    {
        return new TiffReader();
    }
}

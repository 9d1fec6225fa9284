/*
 * Opens a RasterImage2 from a stream starting at an offset, defaulting to 0, and always disposes
 * the underlying source of the OffsetStream wrapper afterwards, whether opening returns or throws.
 */
package com.belvovio.signature.internal.lib.imaging.core.internal.support;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.lib.imaging.core.internal.raster.RasterImage2;

public class ResourceScope
{
    public static RasterImage2 run(AsyncStream stream, FillSettings fillSettings)
    {
        return run(stream, 0, fillSettings);
    }

    public static RasterImage2 run(AsyncStream stream, long offset, FillSettings fillSettings)
    {
        OffsetStream offsetStream = new OffsetStream(stream, offset, false);
        try
        {
            return RasterImage2.open(offsetStream, fillSettings);
        }
        finally
        {
            // Runs even when open throws, so the exception still propagates after cleanup.
            ResourceDisposer.dispose(offsetStream);
        }
    }
}

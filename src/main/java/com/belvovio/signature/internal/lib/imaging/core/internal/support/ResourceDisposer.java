/*
 * Releases the stream beneath an OffsetStream by unwrapping nested GuardedStream layers until a
 * CodecPool is found, which is closed through the StreamCache singleton unless already closed; any
 * other stream type ends the walk with nothing done.
 */
package com.belvovio.signature.internal.lib.imaging.core.internal.support;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.raster2.CodecPool;
import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.raster2.StreamCache;
import com.belvovio.signature.internal.imaging.common.core.internal.streams.GuardedStream;

public class ResourceDisposer
{
    public static void dispose(OffsetStream offsetStream)
    {
        disposeTarget(offsetStream.getSourceStream());
    }

    private static void disposeTarget(AsyncStream target)
    {
        if (target instanceof CodecPool)
        {
            CodecPool codec = (CodecPool) target;
            if (!codec.isClosed())
            {
                ((StreamCache) StreamCache.getInstance()).close(codec);
            }
        }
        else if (target instanceof GuardedStream)
        {
            // Recursion follows each guard layer, so several nested wrappers are unwrapped in
            // turn.
            disposeTarget(((GuardedStream) target).getInner());
        }
    }
}

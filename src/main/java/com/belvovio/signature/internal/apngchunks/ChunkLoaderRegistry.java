/*
 * Finds which APNG chunk loader handles the chunk at the stream's current position by letting each
 * registered loader read the chunk's type field. The lookup uses a throwaway PngStream over the
 * same base stream and rewinds it before each probe and once more before returning. The caller
 * gets the first loader whose type matches, or null when none does.
 */
package com.belvovio.signature.internal.apngchunks;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.png2.PngStream;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

/// <summary>
/// Registry of known chunk loaders
/// </summary>
public final class ChunkLoaderRegistry
{
    /**
     * Probe order follows insertion order in the static block, and the first match wins.
     */
    private static final List<ChunkLoader> loaders = new List<ChunkLoader>();

    static
    {
        loaders.addItem(new AnimationControlChunkLoader());
        loaders.addItem(new FrameControlChunkLoader());
        loaders.addItem(new ImageDataChunkLoader());
    }

    /// <summary>
    /// Finds the chunk loader.
    /// </summary>
    /// <param name="stream">The stream.</param>
    /// <returns>Loader for chunk at the given stream, null if no loader available.</returns>
    public static ChunkLoader findLoader(PngStream stream)
    {
        ChunkLoader res = null;
        // The probes read through a separate PngStream over the shared base stream, and this
        // wrapper is closed in the outer finally.
        PngStream tempStream = new PngStream(stream.getBaseStream(), false);
        try
        {
            Iterator iterator = loaders.iterator();
            try
            {
                while (iterator.hasNext())
                {
                    ChunkLoader loader = (ChunkLoader) iterator.next();
                    // checkChunkType skips the 4-byte length and reads the 4-byte type, so without
                    // this rewind the second loader would read eight bytes further on.
                    tempStream.seekBegin();
                    if (loader.checkChunkType(tempStream))
                    {
                        res = loader;
                        break;
                    }
                }
            }
            finally
            {
                // Releases the iterator only when it is disposable, and does so even when a probe
                // throws.
                if (TypeHelper.is(iterator, IDisposable.class))
                    ((IDisposable) iterator).dispose();
            }

            // Rewinds once more after the search so the caller can read the matched chunk from its
            // header.
            tempStream.seekBegin();
            return res;
        }
        finally
        {
            tempStream.close();
        }
    }

    private ChunkLoaderRegistry()
    {
    }
}

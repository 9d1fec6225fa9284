/*
 * Copies stream data in 8192-byte blocks, either into a temporary file, through a
 * OneBppIndexedSource wrapper around a target stream, or directly from one stream to another, and
 * releases an input's state in the StreamSyncCache. copyToTempFile and copyThrough route the data
 * through OneBppIndexedSource and close that wrapper when done.
 */
package com.belvovio.signature.internal.imaging.codec.streams;

import com.belvovio.signature.internal.imaging.codec.compression.OneBppIndexedSource;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.IOException2;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ReferenceCountedStream;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamSyncCache;
import com.belvovio.signature.internal.imaging.codec.services.StreamSyncCacheProvider;
import com.belvovio.signature.internal.io.FileOperations;
import com.belvovio.signature.internal.io.PathUtils;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.FileStream2;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class StreamUtils
{

    /**
     * Returns null instead of failing when an error occurs before any byte reaches the temp file,
     * deleting that file; once some bytes are written the error is rethrown. IO failures come back
     * wrapped in IOException2.
     */
    public static ColorSpace2 copyToTempFile(ColorSpace2 input)
    {
        String tmpPath = PathUtils.getTempFileName();
        try
        {
            FileOutputStream output = new FileOutputStream(tmpPath);
            try
            {
                OneBppIndexedSource src = new OneBppIndexedSource(input, 1, true);
                try
                {
                    copy(src, output);
                }
                finally
                {
                    src.close();
                }
            }
            catch (Throwable e)
            {
                // The channel size is the number of bytes already in the file.
                if (output.getChannel().size() == 0L)
                {
                    output.close();
                    FileOperations.deleteFile(tmpPath);
                    return null;
                }
                throw e;
            }
            finally
            {
                // Also runs after the early close in the catch block; a second close of a
                // FileOutputStream has no effect.
                output.close();
            }
        }
        catch (IOException e)
        {
            throw new IOException2(e.getMessage(), e);
        }
        // The result opens the finished temp file by its path.
        return new FileStream2(tmpPath, 3);
    }

    public static void copyThrough(ColorSpace2 input, ColorSpace2 output, String info)
    {
        OneBppIndexedSource output1 =
                new OneBppIndexedSource(output, 0, true);
        try
        {
            // The info is set on the wrapper before any data passes through it.
            output1.setInfo(info);
            copy(input, output1);
        }
        finally
        {
            output1.close();
        }
    }

    /**
     * Copies until a read returns no bytes.
     */
    public static void copy(ColorSpace2 input, ColorSpace2 output)
    {
        byte[] buffer = new byte[8192];
        int r;
        // Stops at the first read returning 0 or less; each block written is exactly the r bytes
        // just read.
        while ((r = input.read(buffer, 0, 8192)) > 0)
        {
            output.write(buffer, 0, r);
        }
    }


    public static void copy(ColorSpace2 input, OutputStream output) throws IOException
    {
        byte[] buffer = new byte[8192];
        int r;
        while ((r = input.read(buffer, 0, 8192)) > 0)
        {
            output.write(buffer, 0, r);
        }
    }

    public static void release(ColorSpace2 input)
    {
        StreamSyncCache cache = StreamSyncCacheProvider.getInstance();
        ReferenceCountedStream state = cache.findState(input);
        // The found state is released twice in a row.
        cache.releaseState(state);
        cache.releaseState(state);
    }
}

/*
 * Offers two stream helpers. One checks whether a stream holds a CMYK ICC profile, read with
 * IccProfileReader. The other copies a whole stream into a new memory stream, reading it through
 * the shared StreamCache under a lock.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.compat.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.internal.icc2.IccProfileReader;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;

/**
 * Helper class for streams.
 */
public class StreamUtils 
{

    /**
     * Checks if the stream contains CMYK ICC profile.
     */
    public static boolean isCmykProfile(Stream2 stream) 
    {
        boolean result = false;
        // A null stream counts as not CMYK instead of failing.
        if (stream != null) 
        {
            IccProfileReader loader = new IccProfileReader();
            loader.load(stream);
            result = loader.isCmyk();
            loader.release();
        }
        return result;
    }

    /**
     * Copies the passed stream.
     */
    public static Stream2 copyStream(Stream2 streamSource, boolean emptyAllowed) 
    {
        if (streamSource == null) 
        {
            if (emptyAllowed) 
            {
                return null;
            }
            
            throw new ArgumentNullException("stream");
        }
        
        Object streamLock;
        SharedStream sharedStream = null;
        try 
        {
            sharedStream = StreamCache.getInstance().acquire(streamSource);
            streamLock = sharedStream.get();
            // Reads happen under the lock on the cached stream's object, so other code that locks
            // it cannot move the position mid-copy.
            synchronized (streamLock)
            {
                long currPosition = sharedStream.getPosition();
                // The copy always starts at byte 0, and the source's position is restored
                // afterwards.
                sharedStream.setPosition(0);
                long streamSize = sharedStream.getLength();
                Stream2 result = new MemoryStream2();
                // The buffer spans the whole length; the loop keeps reading until that many bytes
                // are written.
                byte[] buffer = new byte[(int) streamSize];
                int read;
                while (streamSize > 0) 
                {
                    read = sharedStream.read(buffer, 0, (int) MathUtil.min(buffer.length, streamSize));
                    result.write(buffer, 0, read);
                    streamSize -= read;
                }
                sharedStream.setPosition(currPosition);
                return result;
            }
            
        }
        finally 
        {
            // Releases the cache entry even when copying throws.
            StreamCache.getInstance().release(sharedStream);
        }
    }

}

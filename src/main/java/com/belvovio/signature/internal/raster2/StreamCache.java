/*
 * Shares one CodecPool per stream through a dictionary keyed by CodecPool.Key, and every access to
 * it holds one lock object. open creates and stores a pool the first time a key is seen. close
 * looks the pool up again and removes it once its reference count is zero or less. releaseImage
 * ties an OffsetStream back to its pool before releasing the stream.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.drawing.callbacks.SurfaceWriter;

public class StreamCache implements SurfaceWriter
{
    private Dictionary2<CodecPool.Key, CodecPool> cache = new Dictionary2<CodecPool.Key, CodecPool>();
    private Object lock = new Object();

    private static SurfaceWriter instance;

    protected StreamCache()
    {
    }

    public static SurfaceWriter getInstance()
    {
        SurfaceWriter result = instance;
        if (result == null)
        {
            // Created on the first call and returned on every later one.
            result = (instance = new StreamCache());
        }
        return result;
    }

    public final CodecPool open(AsyncStream stream)
    {
        return open(stream, false);
    }

    public final CodecPool open(AsyncStream stream, boolean disposeStream)
    {
        if (stream == null)
        {
            throw new ArgumentNullException2("stream");
        }

        synchronized (lock)
        {
            CodecPool syncStream = null;
            final CodecPool.Key key = new CodecPool.Key(stream);
            final CodecPool[] refsyncStream = new CodecPool[] { syncStream };
            final boolean added = !cache.tryGetValue(key, refsyncStream);
            syncStream = refsyncStream[0];
            // acquire runs only when a pool is created. A pool already in the cache is returned
            // without it.
            if (added)
            {
                syncStream = new CodecPool(stream);
                syncStream.acquire();
                cache.put(key, syncStream);
            }
            // If an equal key maps to a pool built on another stream object, the passed stream is
            // not kept. It is released when disposeStream is true.
            if (!stream.equals(syncStream.getStream()))
            {
                if (disposeStream)
                {
                    stream.release();
                }
            }
            syncStream.markAccessed();
            return syncStream;
        }
    }

    public final boolean tryGetCached(AsyncStream s, CodecPool[] syncStream)
    {

        if (s == null)
        {
            throw new ArgumentNullException2("stream");
        }

        synchronized (lock)
        {
            final CodecPool.Key key = new CodecPool.Key(s);
            // A found pool is returned through syncStream[0], and the boolean says whether the key
            // was cached.
            return cache.tryGetValue(key, syncStream);
        }
    }

    public final void close(CodecPool stream)
    {
        if (stream == null)
        {
            throw new ArgumentNullException2("syncStream");
        }
        synchronized (lock)
        {
            final AsyncStream s = stream.getStream();
            CodecPool syncStream = null;
            final CodecPool.Key key = new CodecPool.Key(s);
            final CodecPool[] sstream = { syncStream };
            final boolean removed = cache.tryGetValue(key, sstream);
            syncStream = sstream[0];
            // A pool that is no longer cached is ignored.
            if (!removed)
            {
                return;
            }
            syncStream.acquire();
            // The entry is removed only when getRefCount is zero or less after acquire.
            if (syncStream.getRefCount() <= 0)
            {
                cache.remove(key);
            }
        }
    }

    public final void releaseImage(OffsetStream s)
    {
        if ((s != null) && !s.isDisposed())
        {
            // Locks on the stream's value object rather than the cache lock. The cache lock is
            // then taken inside close.
            synchronized (s.getValue())
            {
                // Streams set to close on dispose skip the pool lookup and are only released.
                if (!s.isCloseOnDispose())
                {
                    CodecPool[] sstream = new CodecPool[] { null };
                    final boolean bool = CodecPool.tryGetFrom(s, sstream);
                    CodecPool syncStream = sstream[0];
                    if (bool)
                    {
                        StreamCache.getInstance().close(syncStream);
                    }
                }
                s.release();
                s = null;
            }
        }
    }
}

/*
 * Wraps another CffFont so that each managed thread reads the source stream into memory once and
 * then reuses that copy on later openStream calls, rewound to the start each time. A depth counter
 * is raised by beginScope and lowered by endScope. While the counter is above zero, isReadable
 * reports false. When endScope brings it to zero, the calling thread's cached copy is closed and
 * removed. The cache map and the counter live on the instance, so every thread using the same
 * wrapper shares them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

import com.belvovio.signature.internal.c.a.pd.internal.opentype.CffFont;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.ManagedThread;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CachedStreamSource extends CffFont {
    private static final Logger LOG = DebugLog.getLogger(CachedStreamSource.class.getName());
    private CffFont source;
    private int depth = 0;
    // One in-memory copy of the source stream per managed thread.
    private Dictionary2<Integer, MemoryStream2> streamCache = new Dictionary2<Integer, MemoryStream2>();

    public CachedStreamSource(CffFont source) {
        this.source = source;
        // The wrapper takes over the source's buffer, so buffer-based reads see the same data as
        // the wrapped font.
        setBuffer(source.getBuffer());
        depth = 0;
    }

    @Override
    public InputStream openStream() {
        long managedId = ManagedThread.currentThread().getManagedId();
        MemoryStream2[] cachedStreams = {null};
        // The managed id is narrowed to int to form the cache key.
        boolean missing = !streamCache.tryGetValue(Integer.valueOf((int) managedId), cachedStreams);
        MemoryStream2 cachedStream = cachedStreams[0];
        if (missing) {
            InputStream stream = source.openStream();
            try {
                // The array is sized from available() and filled by a single read call, so the
                // copy holds what the stream reported as available at that moment.
                byte[] data = new byte[stream.available()];
                stream.read(data);
                stream.close();
                MemoryStream2 newStream = new MemoryStream2(data);
                streamCache.set_Item(Integer.valueOf((int) managedId), newStream);
                cachedStream = newStream;
            } catch (IOException e) {
                LOG.log(Level.INFO, "Exception occur", e);
            }
        }
        // Rewinding on every call lets repeated opens on the same thread start from the first byte
        // of the one shared copy.
        cachedStream.setPosition(0L);
        return cachedStream.toInputStream();
    }

    @Override
    public boolean isReadable() {
        if (depth > 0) {
            return false;
        }
        return super.isReadable();
    }

    public void beginScope() {
        depth++;
    }

    public void endScope() {
        // The counter never goes below zero, so an extra endScope at zero still reaches the
        // cleanup below.
        if (depth > 0)
            depth--;

        if (depth == 0) {
            long managedId = ManagedThread.currentThread().getManagedId();
            MemoryStream2[] cachedStreams = {null};
            // Only the calling thread's entry is closed and removed; entries cached by other
            // threads stay in the map.
            boolean exists = streamCache.tryGetValue(Integer.valueOf((int) managedId), cachedStreams);
            MemoryStream2 cachedStream = cachedStreams[0];
            if (exists) {
                cachedStream.close();
                streamCache.removeItemByKey(Integer.valueOf((int) managedId));
            }
        }
    }

    public CffFont getSource() {
        return source;
    }

    @Override
    public Object duplicate() {
        // The duplicate wraps the same source but starts with depth zero and an empty cache.
        return new CachedStreamSource(source);
    }
}

/*
 * Represents one zip archive entry as a Blob and reads it only when asked. Before load, getStream
 * reads straight from the entry's archive handle through a PartialStream, and getSize reports 0.
 * load gets the archive handle, lets a ResolvingDataSource resolve it into memory or a temp file,
 * then disposes the handle. Afterwards getBytes, getStream and getSize use the resolved source,
 * and getBytes calls load itself when needed.
 */
package com.belvovio.signature.internal.c.a.s.internal.datasource;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.blob.Blob;
import com.belvovio.signature.internal.blob.BlobManager;
import com.belvovio.signature.internal.blob.BlobManagerOptions;
import com.belvovio.signature.internal.blob.StreamUtils;
import com.belvovio.signature.internal.compression2.ZipArchiveHandle;
import com.belvovio.signature.internal.compression2.ZipEntry2;
import com.belvovio.signature.internal.io4.PartialStream;
import com.belvovio.signature.internal.io4.Stream2;

public class ZipEntrySource
        implements Blob {

    private final BlobManager.CanDownloadHandler loadDecider;
    private final BlobManagerOptions loadContext;
    private final ZipEntry2 zipEntry;
    private ResolvingDataSource loadedSource;

    public ZipEntrySource(ZipEntry2 zipEntry, BlobManagerOptions loadContext, BlobManager.CanDownloadHandler loadDecider) {
        if (zipEntry == null)
            throw new ArgumentNullException("zipEntry");

        this.zipEntry = zipEntry;
        this.loadContext = loadContext;
        this.loadDecider = loadDecider;
    }

    @Override
    public final byte[] getBytes() {
        if (loadedSource == null)
            load();

        return loadedSource.getBytes();
    }

    @Override
    public final Stream2 getStream() {
        if (loadedSource != null)
            return loadedSource.getStream();

        // Not loaded yet: read straight from the archive entry
        ZipArchiveHandle archiveHandle = zipEntry.getArchive();
        // The stream uses the default buffer size from StreamUtils.
        return new PartialStream(archiveHandle, (int) StreamUtils.DEFAULT_BUFFER_SIZE);
    }

    @Override
    public final long getSize() {
        return loadedSource == null ? 0 : loadedSource.getSize();
    }

    @Override
    public final void dispose() {
        if (loadedSource != null)
            loadedSource.dispose();
    }

    /**
     * True until load has run.
     */
    public final boolean isUnloaded() {
        return loadedSource == null;
    }

    public final void load() {
        ZipArchiveHandle archiveHandle = zipEntry.getArchive();
        try {
            loadedSource = new ResolvingDataSource(archiveHandle, loadContext, loadDecider);
            loadedSource.resolve();
        } finally {
            // The handle is disposed whether or not resolving succeeds; a successful resolve has
            // already read the whole stream into memory or a temp file.
            if (archiveHandle != null)
                archiveHandle.dispose();
        }
    }
}

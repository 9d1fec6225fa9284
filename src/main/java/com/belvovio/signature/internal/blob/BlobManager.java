/*
 * Tracks the blobs made from zip entries and streams so that each can be released alone or all
 * disposed together. Registration picks the blob type: a zip entry becomes a ZipEntrySource, a
 * non-seekable stream becomes a ResolvingDataSource, and a seekable stream becomes a
 * StreamDataSource. Each blob is stored in one of three dictionaries keyed by its source.
 * Zip-entry and non-seekable sources get a callback that asks canFit whether loading a given size
 * keeps memory within options.getMaxMemory(). Loading happens at registration unless both the
 * caller and the options ask for lazy loading. Disposing the manager also disposes the temp file
 * service held by the options.
 */
package com.belvovio.signature.internal.blob;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.datasource.ResolvingDataSource;
import com.belvovio.signature.internal.c.a.s.internal.datasource.StreamDataSource;
import com.belvovio.signature.internal.c.a.s.internal.datasource.ZipEntrySource;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compression2.ZipEntry2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

import java.util.Iterator;

public final class BlobManager implements IDisposable {
    /**
     * Shared instance built on BlobManagerOptions.DEFAULT_OPTIONS, so everyone who uses it shares
     * the same dictionaries, memory limit and temp file service.
     */
    public static final BlobManager DEFAULT_INSTANCE = new BlobManager(BlobManagerOptions.DEFAULT_OPTIONS);
    private final BlobManagerOptions options;
    /**
     * Zip-entry blobs keyed by their entry; a duplicate entry is refused at registration.
     */
    private final IGenericDictionary<ZipEntry2, ZipEntrySource> zipEntryBlobs = new Dictionary<ZipEntry2, ZipEntrySource>();
    private final IGenericDictionary<Stream2, Blob> streamBlobs = new Dictionary<Stream2, Blob>();
    /**
     * Streams registered with retained=true; unlike streamBlobs entries, release and dispose also
     * dispose the stream itself.
     */
    private final IGenericDictionary<Stream2, Blob> retainedStreamBlobs = new Dictionary<Stream2, Blob>();

    /**
     * Builds its own options: one DefaultErrorHandler is shared by the options and by a new
     * BlobTempFileService whose folder lies under FileExtension.getTempPath(). Lazy loading stays
     * off here, because only DEFAULT_OPTIONS turns it on.
     */
    public BlobManager() {
        ErrorHandler errorHandler = new DefaultErrorHandler();
        BlobTempFileService tempFileService = new BlobTempFileService(errorHandler, new DefaultTempFileInfo());
        options = new BlobManagerOptions(errorHandler, tempFileService);
    }

    public BlobManager(BlobManagerOptions options) {
        if (options == null)
            throw new ArgumentNullException("options");
        this.options = options;
    }

    /**
     * Blobs made here go into no dictionary, so release ignores them and canFit does not count
     * their size.
     */
    public final Blob createBlob(byte[] buffer) {
        return BlobFactory.createBlob(buffer);
    }

    public final Blob registerZipEntry(ZipEntry2 entry) {
        return registerZipEntry(entry, false);
    }

    /**
     * A second registration of the same entry throws. The entry is loaded at once unless lazyLoad
     * is true and the options enable lazy loading. Example: lazyLoad=true with options from the
     * no-argument constructor still loads immediately, because their lazy flag is false.
     */
    public final Blob registerZipEntry(ZipEntry2 entry, boolean lazyLoad) {
        if (zipEntryBlobs.containsKey(entry))
            throw new ArgumentException("Already registered", "zipEntry");
        ZipEntrySource blob = new ZipEntrySource(entry, options, new CanDownloadInMemoryHandler() {
            @Override
            public String getDelegateId() {
                return "Aspose.Foundation.Blob.BlobManager.CanDownloadInMemoryHandler(Aspose.Foundation.Blob.IBlobHandler,ulong)";
            }

            @Override
            public boolean canDownload(Blob item, long size) {
                return canFit(item, size);
            }
        });
        zipEntryBlobs.addItem(entry, blob);
        if (!lazyLoad || !options.isLazyLoadEnabled())
            blob.load();
        return blob;
    }

    public final Blob registerStream(Stream2 stream) {
        return registerStream(stream, false);
    }

    public final Blob registerStream(Stream2 stream, boolean lazyLoad) {
        return registerStream(stream, lazyLoad, false);
    }

    /**
     * A stream may be registered only once across both stream dictionaries. A non-seekable stream
     * is resolved at once unless lazy loading is both requested and enabled. For a seekable
     * stream, lazyLoad only produces a logged warning. The retained flag decides which dictionary
     * holds the blob, and therefore whether release and dispose also dispose the stream.
     */
    public final Blob registerStream(Stream2 stream, boolean lazyLoad, boolean retained) {
        if (streamBlobs.containsKey(stream) || retainedStreamBlobs.containsKey(stream))
            throw new ArgumentException("Already registered", "stream");
        Blob blob;
        if (!stream.canSeek()) {
            blob = new ResolvingDataSource(stream, options, new CanDownloadInMemoryHandler() {
                @Override
                public String getDelegateId() {
                    return "Aspose.Foundation.Blob.BlobManager.CanDownloadInMemoryHandler(Aspose.Foundation.Blob.IBlobHandler,ulong)";
                }

                @Override
                public boolean canDownload(Blob item, long size) {
                    return canFit(item, size);
                }
            });
            if (!lazyLoad || !options.isLazyLoadEnabled())
                ((ResolvingDataSource) blob).resolve();
        } else {
            blob = new StreamDataSource(stream);
            if (lazyLoad)
                options.getErrorHandler().logWarning("Attempt to lazy load seekable stream");
        }
        if (retained)
            retainedStreamBlobs.addItem(stream, blob);
        else
            streamBlobs.addItem(stream, blob);
        return blob;
    }

    /**
     * Matches the blob by reference, not by equality. It searches zip entries, then plain streams,
     * then retained streams, and stops after the first match. A blob that is not found is silently
     * ignored.
     */
    public final void release(Blob blob) {
        Iterator iterator = zipEntryBlobs.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair entry = (KeyValuePair) iterator.next();
                if (blob == entry.getValue()) {
                    ((ZipEntrySource) entry.getValue()).dispose();
                    ((IGenericDictionary) zipEntryBlobs).removeItemByKey(entry.getKey());
                    return;
                }
            }
        } finally {
            // The iterator is disposed only when its type is disposable; this finally block also
            // runs on the early return above.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        iterator = streamBlobs.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair entry = (KeyValuePair) iterator.next();
                if (blob == entry.getValue()) {
                    ((Blob) entry.getValue()).dispose();
                    ((IGenericDictionary) streamBlobs).removeItemByKey(entry.getKey());
                    return;
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        iterator = retainedStreamBlobs.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair entry = (KeyValuePair) iterator.next();
                // Only in this branch is the stream disposed along with the blob.
                if (blob == entry.getValue()) {
                    ((Stream2) entry.getKey()).dispose();
                    ((Blob) entry.getValue()).dispose();
                    ((IGenericDictionary) retainedStreamBlobs).removeItemByKey(entry.getKey());
                    return;
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Disposes every tracked blob, and each retained stream, before the temp file service. Because
     * the service belongs to the options, managers that share options such as DEFAULT_OPTIONS lose
     * their temp file service together.
     */
    @Override
    public final void dispose() {
        Iterator iterator = zipEntryBlobs.iterator();
        try {
            while (iterator.hasNext())
                ((ZipEntrySource) ((KeyValuePair) iterator.next()).getValue()).dispose();
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        iterator = streamBlobs.iterator();
        try {
            while (iterator.hasNext())
                ((Blob) ((KeyValuePair) iterator.next()).getValue()).dispose();
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        iterator = retainedStreamBlobs.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair entry = (KeyValuePair) iterator.next();
                ((Stream2) entry.getKey()).dispose();
                ((Blob) entry.getValue()).dispose();
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        options.getTempFileService().dispose();
    }

    /**
     * Returns the options' temp file service; SwitchableBlobStream initializes it the first time
     * it needs a temp file.
     */
    public final ExtensionBase getTempFileService() {
        return options.getTempFileService();
    }

    /**
     * Loads each zip-entry blob that still reports itself unloaded, such as one registered lazily,
     * and skips those already loaded. SwitchableBlobStream calls this before it writes over the
     * file its stream reads from.
     */
    public final void loadPendingEntries() {
        Iterator iterator = zipEntryBlobs.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair pair = (KeyValuePair) iterator.next();
                if (((ZipEntrySource) pair.getValue()).isUnloaded())
                    ((ZipEntrySource) pair.getValue()).load();
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    // True when the memory already held by all blobs plus the requested size stays within the limit.
    private boolean canFit(Blob blob, long size) {
        // Sums getSize over stream, retained and zip-entry blobs alike. Example: blobs of 30 and
        // 20 with a limit of 100 allow a request of 50 (100 >= 100) but refuse 51.
        long inMemory = 0;
        Iterator iterator = streamBlobs.getValues().iterator();
        try {
            while (iterator.hasNext())
                inMemory = inMemory + ((Blob) iterator.next()).getSize();
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        iterator = retainedStreamBlobs.getValues().iterator();
        try {
            while (iterator.hasNext())
                inMemory = inMemory + ((Blob) iterator.next()).getSize();
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        iterator = zipEntryBlobs.getValues().iterator();
        try {
            while (iterator.hasNext())
                inMemory = inMemory + ((Blob) iterator.next()).getSize();
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return options.getMaxMemory() >= inMemory + size;
    }

    /**
     * Callback handed to ZipEntrySource and ResolvingDataSource; each implementation in this class
     * forwards to canFit.
     */
    public abstract static class CanDownloadInMemoryHandler extends MulticastDelegate2 {
        public abstract boolean canDownload(Blob blob, long size);
    }
}

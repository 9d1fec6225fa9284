package com.belvovio.signature.internal.cache;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.shared.runtime.core.flatarray.exceptions.FlatArrayException;
import com.belvovio.signature.internal.shared.runtime.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.shared.runtime.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.shared.runtime.core.internal.Exceptions.ComponentModel.Win32Exception;
import com.belvovio.signature.internal.shared.runtime.core.internal.Exceptions.IO.DirectoryNotFoundException;
import com.belvovio.signature.internal.shared.runtime.core.internal.Exceptions.IO.IOException;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.shared.runtime.core.internal.io.FileHelper;
import com.belvovio.signature.internal.shared.runtime.core.internal.io.PathNames;
import com.belvovio.signature.internal.shared.runtime.core.internal.io.PlatformInfo;
import com.belvovio.signature.internal.c.a.i.internal.pixels.StreamCache;
import com.belvovio.signature.internal.c.a.i.internal.settings.SerializationSurrogates;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.nio.channels.NonReadableChannelException;
import java.nio.channels.NonWritableChannelException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Provides access to arbitrary data stored in a file.
 * <p>
 * Data is accessed through handles to the storage, implemented as objects of
 * {@link StreamAccessor} or {@link StreamBackedAccessor} class; each handle has its own position.
 * </p>
 */
public class FileStorage extends DisposableObject {

    //-------------------------------------------------------------------------------------
    // Constants
    /**
     * The block size in bytes.
     */
    public static final int BLOCK_SIZE = 65536;

    //-------------------------------------------------------------------------------------
    // Data members
    private final String path;
    /**
     * A null handle means the file is closed or released; set and cleared atomically so release
     * closes it only once.
     */
    private final AtomicReference<StreamAccessor> handle = new AtomicReference<StreamAccessor>(null);
    private long length;

    //-------------------------------------------------------------------------------------
    // Properties
    /**
     * Gets the current length of the storage.
     *
     * @return The length.
     */
    public final long getLength() {
        return length;
    }

    //-------------------------------------------------------------------------------------
    // Creating, destructors, options
    /**
     * Creates new file storage.
     *
     * @param directory directory where the instance will store data, will be created if not found
     * @param initialLength initial length of the storage
     */
    public FileStorage(String directory, long initialLength) {
        // The file itself is not created here; open() creates it on first accessor creation or
        // copy.
        directory = resolvePath(directory);
        ensureDirectory(directory);

        // A random GUID name keeps several storages apart in one directory.
        this.path = PathNames.combine(directory, Guid2.newGuid().toString());
        this.length = initialLength;
    }

    //-------------------------------------------------------------------------------------
    // Methods
    /**
     * Copies one section of the storage onto another or within the same storage.
     *
     * @param sourceStorage source storage handle
     * @param sourcePosition position inside of source storage
     * @param destStorage destination storage handle
     * @param destPosition position inside of destination storage
     * @param length length of the section to copy
     */
    public static void copy(FileStorage sourceStorage, long sourcePosition, FileStorage destStorage, long destPosition, long length) {
        // Validate arguments
        if (length < 0) {
            throw new ArgumentOutOfRangeException("length", "length is less than zero.");
        }

        if (sourceStorage == null) {
            throw new ArgumentNullException("sourceStorage", "source storage is null.");
        }

        if (destStorage == null) {
            throw new ArgumentNullException("destStorage", "destination storage is null.");
        }

        // A position equal to the storage length is rejected, even for a zero-length copy.
        if (sourcePosition < 0 || sourcePosition >= sourceStorage.length) {
            throw new ArgumentOutOfRangeException("sourcePosition", "source position is outside the range of valid indexes for source storage.");
        }

        if (destPosition < 0 || destPosition >= destStorage.length) {
            throw new ArgumentOutOfRangeException("destPosition", "destination position is outside the range of valid indexes for destination storage.");
        }

        if (sourcePosition + length > sourceStorage.length) {
            throw new ArgumentOutOfRangeException("sourcePosition", "source position and length do not specify a valid section in source storage.");
        }

        if (destPosition + length > destStorage.length) {
            throw new ArgumentOutOfRangeException("destPosition", "destination position and length do not specify a valid section in destination storage.");
        }

        // Perform copy
        if (length == 0L) {
            // Do nothing
            return;
        }

        // A source never opened has no data, so the destination is left untouched.
        if (sourceStorage.handle.get() == null) {
            // Nothing to copy
            return;
        }

        // The destination file is created or recreated at its recorded length before writing.
        if (destStorage.handle.get() == null) {
            // Recreate disposed storage
            destStorage.open();
        }

        final int blockSize = BLOCK_SIZE;
        StreamAccessor sourceStream = sourceStorage.openSegment(sourcePosition);
        StreamAccessor destStream = destStorage.openSegment(destPosition);
        byte[] blockBuffer = new byte[blockSize];

        // Both segment locks are held for the whole copy, source first, then destination.
        synchronized (
            sourceStream.lock) {
            synchronized (
                destStream.lock) {
                while (length > 0) {
                    sourceStream.syncPosition();
                    destStream.syncPosition();

                    // Copies in blocks of at most 65536 bytes, e.g. a length of 150000 takes
                    // 65536, 65536 and 18928.
                    int numToBeCopied = (int) MathUtils.min(length, blockSize);
                    // Load (up to) block size of data from source stream into memory buffer
                    sourceStream.readBytes(blockBuffer, 0, numToBeCopied);
                    // Store block size of data back into destination stream
                    destStream.writeBytes(blockBuffer, 0, numToBeCopied);

                    sourcePosition += BLOCK_SIZE;
                    destPosition += BLOCK_SIZE;
                    // On the last block length goes to zero or below, which ends the loop.
                    length -= blockSize;

                    // Advance the stream positions past the copied block.
                    sourceStream.position += numToBeCopied;
                    destStream.position += numToBeCopied;
                }
            }
        }
    }

    /**
     * Creates an indexer onto this storage.
     *
     * @param elemType type of the data to access
     * @param pageSize size of one page in the storage
     * @return an accessor
     */
    public final SegmentAccessor createAccessor(Class elemType, int pageSize) {
        // Opens the file lazily, sized to the current length.
        if (handle.get() == null) {
            open();
        }

        return new MappedPageStorage(elemType, this, pageSize);
    }

    /**
     * Creates a cached indexer onto this storage.
     *
     * @param elemType type of the data to access
     * @param surrogates serialization surrogates
     * @param cacheSize size of the cache in bytes
     * @param <T> type of the data in the collection
     * @return an accessor
     */
    public final <T> SegmentAccessor createCachedAccessor(Class elemType, SerializationSurrogates surrogates, long cacheSize) {
        if (handle.get() == null) {
            open();
        }

        return new PagedArraySerializer<T>(elemType, this, surrogates, cacheSize);
    }

    /**
     * Ensures that the storage file is as large as the specified length.
     *
     * @param newLength the new file size
     */
    public final void setLength(long newLength) {
        // Recorded even while closed, so a later open() sizes the file to it.
        this.length = newLength;

        StreamAccessor fileStream = handle.get();
        if (fileStream == null) {
            // Nothing to do here
            return;
        }
        fileStream.setLength(newLength);
    }

    @Override
    protected void releaseManagedResources() {
        // getAndSet ensures a repeated or concurrent release closes the stream once.
        StreamAccessor fileStream = handle.getAndSet(null);
        if (fileStream != null) {
            fileStream.close2();

            Thread.yield();
        }
        if (FileHelper.exists(this.path)) {
            java.io.File file = new java.io.File(this.path);
            if (!file.delete()) {
                // If the file cannot be deleted now, for example because it is still held open,
                // deletion is deferred to JVM exit.
                file.deleteOnExit();
            }
        }
    }

    private static void ensureDirectory(String directory) {
        if (!PlatformInfo.directoryExists(directory)) {
            try {
                PlatformInfo.createDirectory(directory);
            }

            catch (DirectoryNotFoundException e) {
                // A bad path surfaces as FlatArrayException code 1; any other failure is wrapped.
                throw new FlatArrayException(1, StringFormatter.format("The following path is invalid: \"{0}\"", new Object[]{directory}), e);
            } catch (Throwable t) {
                throw FlatArrayException.wrap(t);
            }
        }
    }

    private static String resolvePath(String path) {
        String dummy = ".";

        // Fallback order is StreamCache temp folder, PathNames temp path, the "temp" environment
        // variable, then the working directory.
        if (StringFormatter.isNullOrEmpty(path)) {
            String candidate = StreamCache.getTempFolder();
            if (StringFormatter.isNullOrEmpty(candidate)) {
                candidate = PathNames.getTempPath();

                if (StringFormatter.isNullOrEmpty(candidate)) {
                    candidate = System.getenv("temp");
                }
            }

            if (StringFormatter.isNullOrEmpty(candidate)) {
                // The parent of the absolute "." is the working directory itself.
                path = new File(dummy).getAbsoluteFile().getParent();
            }
            else {
                path = new File(candidate).getAbsolutePath();
            }
        }
        else if (PathNames.isPathRooted(path)) {
        }
        else {
            // Relative paths are resolved against the working directory.
            path = new File(path).getAbsolutePath();
        }

        return path;
    }

    private void open() {
        RandomAccessFile stream;

        try {
            stream = new RandomAccessFile(this.path, "rw");
        }
        catch (FileNotFoundException e) {
            // reportError always throws, so the return is never reached.
            reportError(e);
            return;
        }

        boolean openning = true;
        try {
            // Sizes the file to the recorded length, growing or truncating it.
            stream.setLength(this.length);

            // Any previous handle is replaced and closed, and a failure closing it is ignored.
            StreamAccessor oldFileStream = this.handle.getAndSet(new StreamBackedAccessor(stream));
            if (oldFileStream != null) {
                try {

                    oldFileStream.close2();
                }
                catch (IOException ignored) {
                }
            }

            openning = false;

        }
        catch (java.io.IOException e) {
            throw new IOException(e.getMessage(), e);
        }
        finally {
            // On any failure the new stream is closed, the file deleted and the handle cleared.
            if (openning) {
                try {
                    stream.close();
                    releaseManagedResources();
                }
                catch (java.io.IOException ignored) {
                }

                this.handle.set(null);

            }
        }
    }

    StreamAccessor openSegment(long begin) {
        // Each segment is a separate handle on the shared file, with its own position starting at
        // begin.
        return new StreamBackedAccessor((StreamBackedAccessor) this.handle.get(), begin);
    }

    private void reportError(Throwable t) {
        // Always ends by throwing, so callers cannot continue after it.
        int errorCode = -1;

        if (t instanceof NonReadableChannelException ||
            t instanceof NonWritableChannelException ||
            t instanceof FileNotFoundException
            ) {
            errorCode = 5; // ERROR_ACCESS_DENIED
        }
        Win32Exception innerError = new Win32Exception(errorCode);

        if (errorCode == 5) // ERROR_ACCESS_DENIED
        {
            // Access problems name the storage directory and use FlatArrayException code 4.
            throw new FlatArrayException(4,
                StringFormatter.format("Access denied to directory \"{0}\"", new Object[]{PathNames.getDirectoryName(this.path)}),
                innerError);
        }

        throw FlatArrayException.wrap(innerError);
    }
}

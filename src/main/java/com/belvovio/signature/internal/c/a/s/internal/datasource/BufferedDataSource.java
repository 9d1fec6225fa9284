/*
 * Holds data from a stream, either as one in-memory array or as a temp file, so it can be read
 * more than once. The constructor takes bytes already read from the source plus the rest of the
 * stream, and loadFromSource joins them. It writes them into memory when lazy load is enabled in
 * the options, otherwise into a temp file from the options' temp file service. The first getBytes
 * or getStream runs that load if no temp file exists. getBytes then moves the file content into
 * memory and deletes the file, so later streams come from memory, and dispose deletes a temp file
 * that is still present.
 */
package com.belvovio.signature.internal.c.a.s.internal.datasource;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.blob.Blob;
import com.belvovio.signature.internal.blob.BlobManagerOptions;
import com.belvovio.signature.internal.blob.StreamLoadException;
import com.belvovio.signature.internal.blob.StreamUtils;
import com.belvovio.signature.internal.io4.FileStream2;
import com.belvovio.signature.internal.io4.FileUtils;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class BufferedDataSource
        implements Blob {

    private final BlobManagerOptions loadContext;
    private final Stream2 sourceStream;
    /**
     * Bytes read from the source before this object was built; they are written ahead of the rest
     * of the stream and dropped once loaded into memory.
     */
    private byte[] initialBytes;
    /**
     * Whole content once held in memory; null until then.
     */
    private byte[] loadedBytes;
    /**
     * Temp file copy used when lazy load is off; null when not yet created or after a successful
     * delete.
     */
    private FileDataSource tempFile;

    public BufferedDataSource(BlobManagerOptions options, Stream2 sourceStream, byte[] initialBytes) {
        if (sourceStream == null)
            throw new ArgumentNullException("sourceStream");

        this.loadContext = options;
        this.initialBytes = initialBytes;
        this.sourceStream = sourceStream;
    }

    @Override
    public final void dispose() {
        if (hasTempFile())
            deleteTempFile();
    }


    @Override
    public final byte[] getBytes() {
        // The first call reads the temp file (or, with lazy load, the source) into memory and deletes
        // any temp file; later calls return the cached array.
        if (loadedBytes == null) {
            if (!hasTempFile())
                loadFromSource();

            // Lazy load has already filled loadedBytes, so there is no temp file to read.
            if (loadedBytes != null)
                return loadedBytes;

            // Example: a 10 KB temp file becomes a 10 KB array and the file is deleted; a failed
            // delete only goes to the error handler and leaves tempFile set.
            loadedBytes = tempFile.getBytes();
            deleteTempFile();
        }

        return loadedBytes;
    }

    @Override
    public final Stream2 getStream() {
        // Before getBytes, streams come from the temp file unless lazy load holds the bytes in memory;
        // after it, from memory.
        if (loadedBytes == null) {
            if (!hasTempFile())
                loadFromSource();

            // No bytes in memory means the temp file was just filled; each call opens a new stream
            // on it.
            if (loadedBytes == null)
                return tempFile.getStream();
        }

        // Each call wraps the same array in a new stream.
        return new MemoryStream2(loadedBytes);
    }

    @Override
    public final long getSize() {
        // Reports only the in-memory length, so it is 0 while the data sits in the temp file.
        return TypeHelper.convert((loadedBytes == null ? 0 : loadedBytes.length), 9);
    }

    /**
     * Called by getBytes and getStream, or directly by ResolvingDataSource; in both modes it reads
     * the source stream to its end.
     */
    public final void loadFromSource() {
        if (loadContext.isLazyLoadEnabled()) {
            loadIntoMemory();
        } else {
            // Copy the initial bytes and the rest of the source into a temp file
            createTempFile();
            // Held in a one-element array so it can be assigned inside the try and still be used
            // by the anonymous handler below.
            final FileStream2[] fileStream = new FileStream2[]{null};

            try {
                fileStream[0] = new FileStream2(tempFile.getFilePath(), 1, 2);
            } catch (RuntimeException e) {

                if (fileStream[0] != null)
                    fileStream[0].dispose();

                // Opening failure becomes a StreamLoadException, which ResolvingDataSource catches
                // to fall back to memory.
                throw new StreamLoadException(StringHelper.format("Temp file '{0}' could not be created", new Object[]{tempFile.getFilePath()}), e);
            }

            try {
                // Initial bytes go first so the file keeps the source's original byte order.
                if (initialBytes != null)
                    fileStream[0].write(initialBytes, 0, initialBytes.length);

                // The handler returns true for every chunk, so the whole stream is copied in
                // chunks of the configured buffer size.
                StreamUtils.readChunks(sourceStream,
                  new StreamUtils.ChunkHandler() {
                      @Override
                      public boolean onChunk(byte[] chunk, int count) {
                          fileStream[0].write(chunk, 0, count);
                          return true;
                      }
                  },
                  loadContext.getBufferSize());
            } finally {
                // The file stream is closed even when a write fails; the temp file itself stays
                // until deleteTempFile runs.
                fileStream[0].dispose();
            }
        }
    }

    /**
     * Delete errors go to the options' error handler instead of being thrown, so dispose and
     * getBytes do not fail on cleanup.
     */
    private void deleteTempFile() {
        try {
            FileUtils.delete(tempFile.getFilePath());
            tempFile.dispose();
            tempFile = null;
        } catch (RuntimeException e) {
            loadContext.getErrorHandler().handle(e.getMessage());
        }
    }


    private boolean hasTempFile() {
        // A file removed from disk counts as absent, which makes getBytes and getStream call
        // loadFromSource again.
        return tempFile != null && tempFile.exists();
    }

    private void createTempFile() {
        // An existing tempFile is kept, so repeated loads write to the same path.
        if (tempFile != null)
            return;

        // The temp file service is set up on first use.
        if (!loadContext.getTempFileService().getInitialized())
            loadContext.getTempFileService().init();

        String nextTempFilePath = loadContext.getTempFileService().getNextTempFilePath();
        tempFile = new FileDataSource(nextTempFilePath);
    }

    private void loadIntoMemory() {
        MemoryStream2 buffer = new MemoryStream2();
        try {
            if (initialBytes != null)
                buffer.write(initialBytes, 0, initialBytes.length);

            byte[] restBytes = StreamUtils.readAllBytes(sourceStream);
            buffer.write(restBytes, 0, restBytes.length);

            // After copying, only loadedBytes holds the data.
            loadedBytes = buffer.toArray();
            initialBytes = null;

        } finally {
            if (buffer != null)
                buffer.dispose();
        }
    }
}

/*
 * Turns a source stream into a concrete Blob on first use, choosing where the data lives. resolve
 * asks the download handler whether the data may be held in memory up to the options' memory
 * limit. If so, and the stream ends within that limit, the bytes become an in-memory blob from
 * BlobFactory. Otherwise a BufferedDataSource takes the bytes already read plus the rest of the
 * stream, and if its load fails with a StreamLoadException while memory was allowed, the rest is
 * read into memory instead. Once a blob exists, getBytes, getStream, getSize and dispose forward
 * to it.
 */
package com.belvovio.signature.internal.c.a.s.internal.datasource;

import com.belvovio.signature.internal.blob.Blob;
import com.belvovio.signature.internal.blob.BlobFactory;
import com.belvovio.signature.internal.blob.BlobManager;
import com.belvovio.signature.internal.blob.BlobManagerOptions;
import com.belvovio.signature.internal.blob.StreamLoadException;
import com.belvovio.signature.internal.blob.StreamUtils;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ResolvingDataSource implements Blob {
    private final Stream2 sourceStream;
    private final BlobManagerOptions loadContext;
    private final BlobManager.CanDownloadHandler loadDecider;
    /**
     * Blob chosen by resolve or built by getBytes; null until then and again after dispose.
     */
    private Blob resolved;

    public ResolvingDataSource(Stream2 sourceStream, BlobManagerOptions loadContext, BlobManager.CanDownloadHandler loadDecider) {
        this.sourceStream = sourceStream;
        this.loadContext = loadContext;
        this.loadDecider = loadDecider;
    }

    @Override
    public final byte[] getBytes() {
        if (resolved == null) {
            // Reads the whole stream here without calling resolve, so neither the memory limit nor
            // a temp file applies on this path.
            resolved = BlobFactory.createBlob(StreamUtils.readAllBytes(sourceStream, loadContext.getBufferSize()));
            return resolved.getBytes();
        }

        return resolved.getBytes();
    }

    @Override
    public final Stream2 getStream() {
        resolve();
        return resolved.getStream();
    }

    @Override
    public final long getSize() {
        // 0 until something has been resolved.
        return resolved == null ? 0 : resolved.getSize();
    }

    @Override
    public final void dispose() {
        if (resolved != null) {
            resolved.dispose();
            resolved = null;
        }
    }

    public final void resolve() {
        if (resolved == null) {
            // Keep the data in memory if allowed and it fits the limit, otherwise buffer it
            boolean shouldBeInMemory = loadDecider.canDownload(this, loadContext.getMaxStreamMemory());
            byte[][] bytesOut = new byte[][]{null};

            // Example: with a limit of 1000 and a 600-byte stream, the read reaches the end and
            // returns true. With a 1500-byte stream and 512-byte chunks, reading stops at 1024
            // bytes and returns false, and those 1024 bytes go on as initial bytes.
            boolean isAllMemoryused = shouldBeInMemory && readWithLimit(loadContext.getMaxStreamMemory(), bytesOut);
            byte[] bytes = bytesOut[0];

            if (isAllMemoryused)
                resolved = BlobFactory.createBlob(bytes);
            else {
                // When memory is not allowed, readWithLimit is skipped, bytes stays null, and the
                // whole stream goes to the buffered source.
                BufferedDataSource dataSource = new BufferedDataSource(loadContext, this.sourceStream, bytes);
                try {
                    dataSource.loadFromSource();
                    resolved = dataSource;
                } catch (StreamLoadException ex) {
                    dataSource.dispose();
                    loadContext.getErrorHandler().handle(ex.toString());

                    // If memory was never allowed, the failure is rethrown with its cause instead
                    // of loading into memory.
                    if (!shouldBeInMemory)
                        throw new RuntimeException(ex.getInnerException());

                    // Fallback: the bytes read so far plus the rest of the stream are kept in
                    // memory.
                    resolved = combineWithStream(bytes, this.sourceStream);
                } catch (RuntimeException ex) {
                    dataSource.dispose();
                    throw ex;
                }
            }
        }
    }

    /**
     * Builds an in-memory blob from the prefix and the remainder of the stream, which is read with
     * the configured buffer size.
     */
    private Blob combineWithStream(byte[] initialBytes, Stream2 stream) {
        MemoryStream2 buffer = new MemoryStream2();
        try {
            if (initialBytes != null)
                buffer.write(initialBytes, 0, initialBytes.length);

            byte[] restBytes = StreamUtils.readAllBytes(stream, loadContext.getBufferSize());
            buffer.write(restBytes, 0, restBytes.length);

            return BlobFactory.createBlob(buffer.toArray());
        } finally {
            if (buffer != null)
                buffer.dispose();
        }
    }

    // Reads the source until its end or until more than limit bytes are read; true when the end was reached
    private boolean readWithLimit(final long limit, final byte[][] bytesOut) {
        bytesOut[0] = null;
        final long bufferSize = limit < loadContext.getBufferSize() ? limit : loadContext.getBufferSize();
        // When the limit or the buffer size is 0, nothing is read and false is returned, which
        // sends the data to the buffered source.
        if (bufferSize == 0)
            return false;

        final MemoryStream2[] outputs = new MemoryStream2[]{new MemoryStream2()};
        try {
            boolean readToTheEnd = StreamUtils.readChunks(
                    sourceStream,
                    new StreamUtils.ChunkHandler() {
                        @Override
                        public boolean onChunk(byte[] buffer, int count) {
                            // Empty chunks are skipped and reading continues.
                            if (count == 0) return true;
                            outputs[0].write(buffer, 0, count);
                            // Returning false stops reading once the collected length exceeds the
                            // limit; the chunk that crossed it stays in the output.
                            return TypeHelper.convert(outputs[0].getLength(), 11) <= limit;
                        }
                    },
                    loadContext.getBufferSize()
            );
            // What was collected is handed back even when reading stopped early, so the consumed
            // bytes can still be used.
            bytesOut[0] = outputs[0].toArray();

            return readToTheEnd;
        } finally {
            if (outputs[0] != null)
                outputs[0].dispose();
        }
    }
}

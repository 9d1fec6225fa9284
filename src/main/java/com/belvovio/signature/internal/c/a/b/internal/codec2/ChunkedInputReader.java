package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.drawing.callbacks.ValueProvider;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.bundled.imaging.core.internal.common.MarkerCode;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.raster2.OffsetStream;

/// <summary>
/// Reads compressed input data from a specified <see cref="Stream"/> a chunk at a time.
/// </summary>
class ChunkedInputReader implements ValueProvider {
    /**
     * Reads the source in 4096-byte chunks. Access to the shared stream is serialized on
     * source.getValue().
     */
    protected int available;
    public final OffsetStream source;
    private byte[] buffer;
    private int position;
    private byte[] chunk;
    private int pendingMarker;
    private byte cachedByte;
    private byte cachedStatus;
    private boolean endOfData;
    private int streamOffset = 0;
    private int streamStart = 0;
    private int bytesLastRead = 0;
    private final Object lock = new Object();

    /// <summary>
    /// Initializes a new instance of the <see cref="ChunkedInputReader"/> class.
    /// </summary>
    /// <param name="source">
    /// The <see cref="Stream"/> that the compressed input data comes from.
    /// </param>
    public ChunkedInputReader(OffsetStream source) {
        // Records the stream position at construction as both the first chunk offset and the
        // rewind start.
        synchronized (source.getValue()) {
            this.source = source;
            streamOffset = (int) source.getPosition();
            streamStart = streamOffset;
        }

        this.cachedByte = 0;
        this.cachedStatus = 0;
        this.buffer = new byte[4096];
    }

    public final Object getValue() {
        if (this.source != null) {
            return this.source.getValue();
        }
        return this.lock;
    }

    public final int getPosition() {
        return position;
    }

    public final void setPosition(int value) {
        position = value;
    }

    /**
     * Absolute offset = start of the current chunk in the stream + position inside the chunk.
     */
    public final int getAbsolutePosition() {
        return position + streamOffset;
    }

    public final boolean isEndOfData() {
        return endOfData;
    }

    public final void setEndOfData(boolean value) {
        endOfData = value;
    }

    public final int getPendingMarker() {
        return pendingMarker;
    }

    public final void setPendingMarker(int value) {
        pendingMarker = value;
    }

    /**
     * Crosses chunk boundaries as needed and stops silently when input runs out.
     */
    public final void skip(int bytes) {
        if (bytes > 0) {
            while (bytes > available) {
                bytes -= available;
                if (!refill()) {
                    return;
                }
            }
        }
        position += bytes;
        available -= bytes;
    }

    /**
     * Refills only once the current chunk is used up.
     */
    public final boolean hasRemaining() {
        return available != 0 || refill();
    }

    /// <summary>
    /// Reads a new chunk of compressed data from the source stream.
    /// </summary>
    /// <returns>If a valid chunk of compressed data was read, a value of <b>true</b>;
    /// otherwise a value of <b>false</b>.</returns>
    public boolean refill() {
        // The offset advances by the previous read's length, so chunks follow each other. The
        // source is left at the start of the chunk just read.
        synchronized (source.getValue()) {
            streamOffset += bytesLastRead;
            source.setPosition(streamOffset);
            long lp = source.getPosition();
            bytesLastRead = source.readBytes(buffer, 0, 4096);
            source.setPosition(lp);
        }

        // A read of 0 or fewer bytes ends the input, and available drops to 0.
        if (bytesLastRead <= 0) {
            available = 0;
            return false;
        }

        setChunk(buffer, bytesLastRead);
        return true;
    }

    /// <summary>
    /// Points the current chunk at the specified buffer of input data.
    /// </summary>
    /// <param name="theChunk">A buffer containing compressed input data.</param>
    /// <param name="numUnpackedBytes">The length of <paramref name="theChunk"/> in bytes.</param>
    /// <remarks>Sets the position to zero.</remarks>
    protected final void setChunk(byte[] theChunk, int numUnpackedBytes) {
        this.chunk = theChunk;
        this.available = numUnpackedBytes;
        position = 0;
    }

    /// <summary>
    /// Copies a specified number of bytes from the current chunk to a destination buffer.
    /// </summary>
    /// <param name="array">The buffer to copy the bytes to.</param>
    /// <param name="offset">The index within the buffer to begin copying to.</param>
    /// <param name="bytesRequired">The number of bytes to copy.</param>
    /// <returns>The number of bytes transferred. May be less than <paramref name="bytesRequired"/>.</returns>
    public final int readBytes(byte[] array, int offset, int bytesRequired) {
        // Copies only from the current chunk without refilling, so callers must loop and refill
        // for larger reads.
        int bytesTransferred = bytesRequired;
        if (bytesTransferred > available) {
            bytesTransferred = available;
        }

        System.arraycopy(this.chunk, this.position, array, offset, bytesTransferred);
        position += bytesTransferred;
        available -= bytesTransferred;
        return bytesTransferred;
    }

    /// <summary>
    /// Reads a two-byte unsigned integer from the stream (high byte first).
    /// </summary>
    /// <param name="result">Returns the unsigned two-byte integer that was read.</param>
    /// <returns>
    /// If a two-byte integer was successfully read, a value of <b>true</b>;
    /// otherwise a value of <b>false</b>.
    /// </returns>
    /// <remarks>
    /// This method does not check for marker codes embedded in the compressed stream.
    /// </remarks>
    public final boolean readUInt16(int[] result) {
        // Example: bytes 12 34 (hex) give 4660. If only the first byte exists, it stays consumed,
        // the result keeps the high byte, and false is returned.
        if (!hasRemaining()) {
            result[0] = 0;
            return false;
        }

        this.available--;
        result[0] = ((int) this.chunk[this.position] & 0xFF) << 8;
        position++;

        if (!hasRemaining()) {
            return false;
        }

        this.available--;
        result[0] += (int) this.chunk[this.position] & 0xFF;
        position++;

        return true;
    }

    /// <summary>
    /// Reads a byte from the stream.
    /// </summary>
    /// <param name="result">Returns the value that was read.</param>
    /// <returns>
    /// If the value was successfully read, a value of <b>true</b>;
    /// otherwise a value of <b>false</b>.
    /// </returns>
    /// <remarks>
    /// This method does not check for markers embedded in the compressed stream.
    /// </remarks>
    public final boolean readByte(int[] result) {
        if (!hasRemaining()) {
            result[0] = 0;
            return false;
        }

        this.available--;
        result[0] = (int) this.chunk[this.position] & 0xFF;
        position++;
        return true;
    }

    /// <summary>
    /// Locates the next JPEG marker in the compressed input stream.
    /// </summary>
    /// <returns>A marker code.</returns>
    /// <remarks>This method skips padding bytes before the marker code.</remarks>
    public final byte readMarker() {
        // A pending marker is returned once and then cleared; 0 means none is pending.
        if (pendingMarker != 0) {
            byte value = (byte) pendingMarker;
            pendingMarker = 0;
            return value;
        }

        if (!hasRemaining()) {
            // no remaining input: report the EOI marker (0xD9)
            return -39;
        }

        boolean success;
        int nextByte = 0;

        int[] resultHolder = new int[]{0};
        success = readByte(resultHolder);
        nextByte = resultHolder[0];

        if (!success) {
            // 1 signals a failed read or an unknown marker code.
            return 1;
        }

        byte value = (byte) nextByte;
        // Skips data bytes up to the first 0xFF, then skips any further 0xFF fill bytes.
        while (value != (byte) 0xFF) {
            resultHolder[0] = nextByte;
            success = readByte(resultHolder);
            nextByte = resultHolder[0];

            if (!success) {
                return 1;
            }

            value = (byte) nextByte;
        }

        do {
            resultHolder[0] = nextByte;
            success = readByte(resultHolder);
            nextByte = resultHolder[0];

            if (!success) {
                return 1;
            }
            value = (byte) nextByte;
        } while (value == (byte) 0xFF);

        if (!EnumBase.isDefined(TypeHelper.of(MarkerCode.class), (byte) value)) {
            return 1;
        }

        return (byte) value;
    }

    /// <summary>
    /// Resets the reader and rewinds the underlying source stream.
    /// </summary>
    public final void reset() {
        // Rewinds the source, records the new start, and drops the chunk so that the next read
        // refills.
        synchronized (source.getValue()) {
            source.rewind();

            streamOffset = streamStart = (int) source.getPosition();
            bytesLastRead = 0;
        }

        available = 0;
        position = 0;
        setChunk(null, 0);
    }
}

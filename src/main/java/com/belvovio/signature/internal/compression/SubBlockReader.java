package com.belvovio.signature.internal.compression;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.raster2.Settings;

/**
 * Reads LZW codes from length-prefixed sub-blocks. Each new byte is placed above the bits already
 * held, so codes come out least significant bit first.
 */
class SubBlockReader extends LzwDecoderBase {
    private final OffsetStream stream;
    /**
     * The reader keeps its own stream position. The shared stream may be moved by others between
     * reads, so readBlock seeks back to this position each time.
     */
    private long streamPos = 0;
    /**
     * The size of the length portion of a block.
     */
    private final int blockSize;

    /**
     * The buffer.
     */
    private byte[] buffer;

    protected final byte[] getBuffer() {
        return buffer;
    }

    protected final void setBuffer(byte[] value) {
        buffer = value;
    }

    /**
     * The bit buffer.
     */
    private int bitBuffer;

    /**
     * The bit count in the buffer.
     */
    private int bitCount;

    /**
     * Gets the wrapped stream.
     *
     * @return The wrapped stream.
     */
    protected final OffsetStream getStream() {
        return stream;
    }

    /**
     * The position of the next read within the buffer.
     */
    private int bufferPos;

    /**
     * The end of the valid data in the buffer.
     */
    private int bufferLimit;

    /**
     * Initializes a new instance of the {@link SubBlockReader} class.
     *
     * @param streamContainer The stream container.
     * @param tableSize Size of the table.
     */
    public SubBlockReader(OffsetStream streamContainer, int tableSize) {
        this(streamContainer, tableSize, 0, 1);
    }

    /**
     * Initializes a new instance of the {@link SubBlockReader} class.
     *
     * @param streamContainer The stream container.
     * @param tableBitsSize Size of the table.
     * @param startingBits The starting bits count.
     * @param lengthBlockSize Size of the length portion of a block.
     */
    protected SubBlockReader(OffsetStream streamContainer, int tableBitsSize, int startingBits, int lengthBlockSize) {
        super(tableBitsSize, startingBits);
        if (streamContainer == null) {
            throw new ArgumentNullException2("streamContainer");
        }
        synchronized (streamContainer.getValue()) {
            this.stream = streamContainer;
            this.streamPos = this.stream.getPosition();
        }
        this.blockSize = lengthBlockSize;
        // A length byte allows up to 255 data bytes, plus room for the length portion at the
        // front.
        this.buffer = new byte[255 + this.blockSize];
        // Setting bufferPos equal to bufferLimit marks the buffer as empty. The first readCode
        // therefore reads a block before taking any bits.
        this.bufferLimit = this.blockSize;

        // Mark as the buffer is empty.
        this.bufferPos = this.blockSize;
    }

    /**
     * Reads the next code from the sub-blocks stream depending on the current
     * code bits size.
     *
     * @return The code number.
     */
    @Override
    protected Settings readCode() {
	Settings result = new Settings();
        result.enabled = true;
        int code = getEndCode();

        // Ensure we have enough decoding bits in the bit buffer.
        while (this.bitCount < getCurrentBits()) {
            if (this.bufferPos < this.bufferLimit) {
                // Copy the buffered non-read data.
                this.bitBuffer |= (this.buffer[this.bufferPos++] & 0xFF) << this.bitCount;
                this.bitCount += 8;
                continue;
            } else {
                // Read the next block of sub-blocks.
                Settings readBytesSettings = this.readBlock().copy();
                if (!readBytesSettings.enabled) {
                    return readBytesSettings;
                }

                this.bufferLimit = readBytesSettings.index;
                // A zero-length sub-block stops filling. Because bufferLimit is then 0, no bits
                // are taken below and this call returns the end code.
                if (this.bufferLimit <= 0) {
                    break;
                }

                // Data starts after the length portion, so the limit and the read position are
                // both offset by blockSize.
                this.bufferLimit += this.blockSize;
                this.bufferPos = this.blockSize;
            }
        }

        if (this.bufferLimit > 0) {
            code = this.bitBuffer & getCodeMask();
            // Consumed bits are shifted out. Since currentBits is at most 12, at most 19 bits are
            // held at once, which fits in an int.
            this.bitBuffer >>= getCurrentBits();
            this.bitCount -= getCurrentBits();
        }

        result.index = code;
        return result;
    }

    /**
     * Reads a block of sub-blocks.
     *
     * @return The result of the reading operation.
     */
    protected Settings readBlock() {
        Settings result = new Settings();
       	result.enabled = false; // Non-correct stream by default.

        synchronized (this.stream.getValue()) {
            try {
                // Seeking and reading happen under the stream's lock, so other users of the same
                // stream do not interleave with this block. The finally block saves the position
                // even after a short read.
                this.stream.setPosition(this.streamPos);

                // Read the block size.
                if (this.stream.read(buffer, 0, 1) != 1) {
                    result.label = "Unexpected end of stream. Cannot decompress data.";
                    return result;
                }

                // The length byte is masked to 0–255, so the data always fits from index 1 onward.
                int blocksSize = (int)(this.buffer[0] & 0xFF);
                if (this.stream.read(buffer, 1, blocksSize) != blocksSize) {
                    result.label = "Unexpected end of stream. Cannot decompress data.";
                    return result;
                }

                result.enabled = true;
                result.index = blocksSize;
            } finally {
                // Start of the next sub-block or the next compressed data block.
                this.streamPos = this.stream.getPosition();
            }
        }

        return result;
    }
}

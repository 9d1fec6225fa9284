package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.apng;

import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png3.BigEndianStream;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.util.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.streams.SeekableStream;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.core.engine.pd.internal.imaging.internal.checksum.Crc32;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * APNG stream wrapper. Automatically divides stream into APNG data blocks.
 */
public class ApngChunkStream extends BaseStream implements SeekableStream {
    private static final int blockTrailerSize = 16;
    private static final int blockHeaderSize = 4 + 8;
    /**
     * Cap on the chunk length field, which counts the sequence number plus the data.
     */
    private static final int maxBlockPayload = 32767;
    private static final int blockSize = maxBlockPayload + blockTrailerSize;
    private final BigEndianStream baseStream;
    private final long startPosition;
    /**
     * Holds the chunk type, sequence number and data of one pending fdAT chunk. That is 32771
     * bytes, so a chunk carries at most 32763 data bytes.
     */
    private final byte[] blockBuffer = new byte[blockSize - blockHeaderSize];
    private long maxPosition;
    private boolean dirty;
    private int bufferCount = 0;
    private int sequenceNumber;

    /**
     * Initializes a new instance of the {@link ApngChunkStream} class.
     * @param baseStream
     * The base stream.
     * @param sequenceNumber
     * The first sequence number.
     */
    public ApngChunkStream(BigEndianStream baseStream, int sequenceNumber) {
        this.baseStream = baseStream;
        this.sequenceNumber = sequenceNumber;
        // Positions reported by this stream are relative to where the base stream stood at
        // construction.
        startPosition = baseStream.getPosition();
        maxPosition = 0;
        dirty = false;
    }

    /**
     * Gets the next sequence number.
     * @return The next sequence number.
     */
    public final int getSequenceNumber() {
        // The number the next chunk will get. It advances once per flushed chunk, so callers read
        // it back after flushing to continue the sequence.
        return sequenceNumber;
    }

    /**
     * Returns a value indicating whether the current stream object supports reading.
     * @return
     * <c>true</c> if stream supports reading; otherwise, <c>false</c>
     */
    @Override
    public boolean canRead() {
        return baseStream.canRead();
    }

    /**
     * Returns a value indicating whether the current stream object supports seeking.
     * @return
     * <c>true</c> if stream supports seeking; otherwise, <c>false</c>
     */
    @Override
    public boolean canSeek() {
        return baseStream.canSeek();
    }

    /**
     * Returns a value indicating whether the current stream object supports writing.
     * @return
     * <c>true</c> if stream supports writing; otherwise, <c>false</c>
     */
    @Override
    public boolean canWrite() {
        return baseStream.canWrite();
    }

    /**
     * Returns the length of the stream in byte.
     * @return The length in bytes.
     */
    @Override
    public long getLength() {
        return baseStream.getLength();
    }

    /**
     * Gets the current position within the stream.
     * @return The position.
     */
    @Override
    public long getPosition() {
        long raw = baseStream.getPosition() + (bufferCount > 0 ? bufferCount + 4 : 0) - startPosition;
        // Removes framing bytes from the raw offset: blockTrailerSize for each complete blockSize
        // span, and blockHeaderSize while inside a started block.
        long result = raw - (raw / blockSize) * blockTrailerSize;
        if ((raw % blockSize) > 0)
            result -= blockHeaderSize;
        return result;
    }

    /**
     * Sets the current position within the stream.
     * @param value
     * The new position.
     */
    @Override
    public void setPosition(long value) {
        if (value < 0)
            throw new ArgumentOutOfRangeException("value");
        final long blocks = value / maxBlockPayload;
        baseStream.setPosition(startPosition + value + blockHeaderSize + blocks * blockTrailerSize);
        // maxPosition only grows; seeking back never lowers it.
        if (maxPosition < value)
            maxPosition = value;
    }

    /**
     * Flushes stream changes to the base stream.
     */
    @Override
    public void flush() {
        // With nothing pending nothing is emitted, so repeated flushes never produce empty chunks.
        if (!dirty)
            return;
        // The last, partly filled chunk reaches the base stream only here; write alone never emits
        // it.
        flushBlock();
        dirty = false;
        baseStream.flush();
    }

    /**
     * Reading is not supported by this stream.
     * @param buffer
     * The buffer.
     * @param offset
     * The offset in the buffer.
     * @param count
     * The count of bytes to read.
     * @return Never returns; always throws {@link NotSupportedException}.
     */
    @Override
    public int read(byte[] buffer, int offset, int count) {
        throw new NotSupportedException();
    }

    /**
     * Writes the data to the stream.
     * @param buffer
     * The buffer.
     * @param offset
     * The offset in the buffer.
     * @param count
     * The count of bytes to write.
     */
    @Override
    public void write(byte[] buffer, int offset, int count) {
        // A zero or negative count writes nothing and leaves the stream clean, so no header-only
        // chunk is started.
        if (count <= 0)
            return;
        writeBuffered(buffer, offset, count);
        dirty = true;
    }

    /**
     * Sets the current position within the stream.
     * @param offset
     *           A byte offset relative to the origin parameter.
     * @param origin
     *           The reference point: 0 for the beginning, 1 for the current position, 2 for the end.
     * @return The new current position within the stream.
     */
    @Override
    public long seek(long offset, int origin) {
        switch (origin) {
            case 0:
                setPosition(offset);
                break;
            case 1:
                setPosition(getPosition() + offset);
                break;
            case 2:
                setPosition(getLength() - offset);
                break;
            default:
                throw new ArgumentOutOfRangeException("origin");
        }
        return getPosition();
    }

    /**
     * Sets the length of the stream.
     * @param value
     *            The new length.
     */
    @Override
    public void setLength(long value) {
        // do nothing
    }

    /**
     * Saves the stream state and allows to restore it later using {@link #restoreState}.
     * @return The stream state object being save.
     */
    @Override
    public final Object saveState() {
        ApngStreamState streamState = new ApngStreamState();
        streamState.setDirty(dirty);
        streamState.setBufferCount(bufferCount);
        // The raw base-stream position is saved, not the payload position, so restoreState puts
        // the base stream back exactly.
        streamState.setPosition(baseStream.getPosition());
        return streamState;
    }

    /**
     * Restores the stream state which was previously saved by {@link #saveState}.
     *
     * @param state
     * The state object to restore from.
     */
    @Override
    public final void restoreState(Object state) {
        ApngStreamState streamState = TypeHelper.tryCast(state, ApngStreamState.class);
        // An object that is not an ApngStreamState leaves the stream unchanged.
        if (streamState == null)
            return;
        dirty = streamState.isDirty();
        bufferCount = streamState.getBufferCount();
        baseStream.setPosition(streamState.getPosition());
    }

    private void writeBlockHeader() {
        // "fdAT" chunk type followed by the sequence number
        ByteConverter.writeInt32((long) 0x66644154L, blockBuffer, 0);
        // The mask passes the sequence number as its unsigned 32-bit pattern.
        ByteConverter.writeInt32((sequenceNumber & 0xFFFFFFFFL), blockBuffer, 4);
        // Data starts after the 8 bytes of type and sequence number.
        bufferCount = 8;
    }

    private void flushBlock() {
        // bufferCount minus the 4-byte type is the sequence number plus the data, which is the PNG
        // chunk length. It never exceeds 32767 because the buffer holds 32771 bytes.
        final int length = MathHelper2.min(maxBlockPayload, bufferCount - 4);
        baseStream.writeInt32((length & 0xFFFFFFFFL));
        baseStream.write(blockBuffer, 0, length + 4);
        // The CRC covers the type, sequence number and data but not the length field, as PNG
        // requires.
        final int crc = Crc32.compute(blockBuffer, length + 4);
        baseStream.writeInt32((crc & 0xFFFFFFFFL));
        // Each chunk consumes one sequence number. The reset makes the next write start a fresh
        // header.
        sequenceNumber++;
        bufferCount = 0;
    }

    private void writeBuffered(byte[] buffer, int offset, int count) {
        // A new chunk gets its header only when data actually arrives.
        if (bufferCount == 0) {
            writeBlockHeader();
        }
        // On overflow, fill the current chunk, flush it, then recurse for the rest, which may span
        // several chunks. For example, with 8 bytes buffered, a 40000-byte write puts 32763 bytes
        // in one chunk and 7237 in the next.
        if (count + bufferCount > blockBuffer.length) {
            final int fit = blockBuffer.length - bufferCount;
            writeBuffered(buffer, offset, fit);
            flushBlock();
            writeBuffered(buffer, offset + fit, count - fit);
        } else {
            System.arraycopy(buffer, offset, blockBuffer, bufferCount, count);
            bufferCount += count;
        }
    }

    /**
     * The stream state struct.
     */
    private static class ApngStreamState {
        private int bufferCount;
        private long position;

        /**
         * Gets the byte count in the buffer.
         * @return The byte count.
         */
        public final int getBufferCount() {
            return bufferCount;
        }

        /**
         * Sets the byte count in the buffer.
         * @param value
         *          The byte count.
         */
        public final void setBufferCount(int value) {
            bufferCount = value;
        }

        /**
         * Gets the position of the base stream.
         * @return The position.
         */
        public final long getPosition() {
            return position;
        }

        /**
         * Sets the position of the base stream.
         * @param value
         *          The position.
         */
        public final void setPosition(long value) {
            position = value;
        }

        public final boolean isDirty() {
            return dirty;
        }

        public final void setDirty(boolean value) {
            dirty = value;
        }
        private boolean dirty;
    }
}

/*
 * Turns bytes written to it into a run of APNG frame-data chunks on the wrapped PngStream. write
 * fills a buffer that begins with an 8-byte header holding the chunk type and the current sequence
 * number. When the buffer fills, writeChunk emits the length, the buffered bytes and a CRC, bumps
 * the sequence number and empties the buffer, and the next byte starts a new header. flush emits
 * the last partial chunk, and positions are translated between payload offsets and base-stream
 * offsets.
 */
package com.belvovio.signature.internal.c.a.i.internal.apng;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.checksum.Crc32;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.png2.PngStream;
import com.belvovio.signature.internal.c.a.i.internal.state.StateSavable;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class ApngFrameStream extends Stream implements StateSavable {
    /**
     * Framing bytes that writeChunk adds around each chunk's payload: 4 length, 4 type, 4 sequence
     * number and 4 CRC.
     */
    private static final int OVERHEAD = 16;
    /**
     * Bytes ahead of the payload in each chunk: length, type and sequence number.
     */
    private static final int HEADER_SIZE = 12;
    /**
     * Largest chunk data length that writeChunk emits; it includes the 4-byte sequence number, so
     * a full chunk carries 32763 payload bytes.
     */
    private static final int MAX_CHUNK_DATA = 32767;
    private static final int MAX_CHUNK_LENGTH = MAX_CHUNK_DATA + OVERHEAD;

    private static class SavedState {

        private int bufferLength;

        public final int getBufferLength() {
            return bufferLength;
        }

        public final void setBufferLength(int value) {
            bufferLength = value;
        }

        private long position;

        public final long getStreamPosition() {
            return position;
        }

        public final void setStreamPosition(long value) {
            position = value;
        }

        private boolean dirty;

        public final boolean isDirty() {
            return dirty;
        }

        public final void setDirty(boolean value) {
            dirty = value;
        }
    }

    /**
     * Holds the chunk type followed by the chunk data (sequence number and payload), which is
     * exactly the range the PNG CRC covers.
     */
    private final byte[] buffer = new byte[MAX_CHUNK_DATA + 4];
    private final PngStream baseStream;
    private int bufferLength = 0;
    /**
     * Sequence number of the next chunk; it is written into each header and incremented once per
     * emitted chunk.
     */
    private int sequenceNumber;
    private long highWaterMark;
    /**
     * Base-stream offset at construction, the origin for all position translation.
     */
    private final long startPosition;
    /**
     * Set by write and cleared by flush, so flush emits a chunk only when bytes are pending.
     */
    private boolean dirty;


    public final int getSequenceNumber() {
        return sequenceNumber;
    }

    public ApngFrameStream(PngStream baseStream, int startingSequenceNumber) {
        this.baseStream = baseStream;
        sequenceNumber = startingSequenceNumber;
        startPosition = baseStream.getPosition();
        highWaterMark = 0;
        dirty = false;
    }

    @Override
    public boolean canRead() {
        return baseStream.canRead();
    }

    @Override
    public boolean canSeek() {
        return baseStream.canSeek();
    }

    @Override
    public boolean canWrite() {
        return baseStream.canWrite();
    }

    @Override
    public long getLength() {
        return baseStream.getLength();
    }

    @Override
    public long getPosition() {
        // Bytes still in the buffer count as already written, plus 4 for the length field that
        // writeChunk will put ahead of them.
        long position = baseStream.getPosition() + (bufferLength > 0 ? bufferLength + 4 : 0) - startPosition;

        // exclude the chunk framing overhead
        long result = position;
        // Removes 16 framing bytes per full chunk and 12 header bytes for a partial one. Example:
        // with the base stream still at startPosition and bufferLength 100 (8 header plus 92
        // payload), position is 104, there is no full chunk and the remainder is 104, so the
        // result is 92.
        result -= position / MAX_CHUNK_LENGTH * OVERHEAD;
        if (position % MAX_CHUNK_LENGTH > 0)
            result -= HEADER_SIZE;

        return result;
    }

    @Override
    public void setPosition(long value) {
        if (value < 0) {
            throw new ArgumentOutOfRangeException("value");
        }

        // Maps a payload offset to a base-stream offset past the first header and the framing of
        // each earlier chunk; for example, value 40000 gives chunks 1 and startPosition + 40000 +
        // 12 + 16.
        long chunks = value / MAX_CHUNK_DATA;
        baseStream.setPosition(startPosition + value + HEADER_SIZE + chunks * OVERHEAD);

        if (highWaterMark < value)
            highWaterMark = value;
    }

    @Override
    public void flush() {
        // With no pending bytes nothing is written, so a second flush does not emit an empty
        // chunk.
        if (!dirty)
            return;

        writeChunk();
        dirty = false;

        baseStream.flush();
    }

    @Override
    public int read(byte[] bytes, int index, int count) {
        // Write-only: pixel data only flows into the chunks.
        throw new NotSupportedException();
    }

    @Override
    public void write(byte[] bytes, int index, int count) {
        if (count <= 0)
            return;

        writeBuffered(bytes, index, count);
        dirty = true;
    }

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
                // Origin 2 subtracts the offset from the base stream's length, not from the
                // payload length.
                setPosition(getLength() - offset);
                break;
            default:
                throw new ArgumentOutOfRangeException("origin");
        }

        return getPosition();
    }

    @Override
    public void setLength(long value) {
        // do nothing
    }

    @Override
    public final Object saveState() {
        // Captures only the dirty flag, the buffer fill and the base position; the buffer bytes
        // and the sequence number are not part of the snapshot.
        SavedState state = new SavedState();
        state.setDirty(dirty);
        state.setBufferLength(bufferLength);
        state.setStreamPosition(baseStream.getPosition());

        return state;
    }

    @Override
    public final void restoreState(Object state1) {
        // Objects of any other type are ignored and leave the stream unchanged.
        SavedState state = TypeHelper.tryCast(state1, SavedState.class);
        if (state == null)
            return;

        dirty = state.isDirty();
        bufferLength = state.getBufferLength();
        baseStream.setPosition(state.getStreamPosition());
    }

    private void writeHeader() {
        BitConverter2.writeLowInt(1717846356L, buffer, 0);  // fdAT chunk type
        BitConverter2.writeLowInt(sequenceNumber & 0xFFFFFFFFL, buffer, 4); // seq_no
        bufferLength = 8;
    }

    private void writeChunk() {
        // Chunk data is the buffer minus the 4-byte type; the buffer size keeps it within
        // MAX_CHUNK_DATA.
        int chunkLength = MathUtils.min(MAX_CHUNK_DATA, bufferLength - 4);
        baseStream.writeUInt32(chunkLength & 0xFFFFFFFFL);
        baseStream.write(buffer, 0, chunkLength + 4);
        // The CRC covers the type and data just written, not the length field.
        int chunkCrc = Crc32.compute(buffer, chunkLength + 4);
        baseStream.writeUInt32(chunkCrc & 0xFFFFFFFFL);

        // Each chunk gets its own sequence number, which ApngWriter reads back through
        // getSequenceNumber after the frame.
        sequenceNumber++;
        bufferLength = 0;
    }

    private void writeBuffered(byte[] bytes, int index, int count) {
        // The first byte into an empty buffer triggers the header, so each chunk starts with the
        // type and the sequence number.
        if (bufferLength == 0) {
            writeHeader();
        }

        // Splits input that would overflow: it fills the buffer, emits it, then recurses on the
        // rest. Example: bufferLength 8 and count 40000 copy 32763 bytes and emit a full chunk,
        // then a new header takes the remaining 7237.
        if (count + bufferLength > buffer.length) {
            int readyBytes = buffer.length - bufferLength;

            writeBuffered(bytes, index, readyBytes);
            writeChunk();
            writeBuffered(bytes, index + readyBytes, count - readyBytes);
        } else {
            System.arraycopy(bytes, index, buffer, bufferLength, count);
            bufferLength += count;
        }
    }
}

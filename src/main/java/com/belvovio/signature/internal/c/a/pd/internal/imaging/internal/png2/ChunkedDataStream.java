/*
 * Turns bytes passed to write into a series of length-prefixed, CRC-checked blocks on a
 * BigEndianStream, each holding at most 32767 data bytes. Bytes collect in buffer behind a 4-byte
 * type tag. writeBuffered splits writes that would overflow the buffer, and flushBlock emits the
 * length, then the tag plus data, then the CRC. getPosition and setPosition convert between the
 * logical data position and the raw base position by adding or removing the per-block overhead.
 * The stream is write-only, and saveState/restoreState capture and reinstate the open block and
 * the raw position.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.checksum.Crc32;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png3.BigEndianStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.stateful.SeekableStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public class ChunkedDataStream extends BaseStream implements SeekableStream {
    /**
     * Bytes that come before the data in each block: the 4-byte length and the 4-byte type tag.
     */
    private static final int HEADER_LENGTH = 8;
    /**
     * Full per-block overhead: the 8 header bytes plus the trailing 4-byte CRC.
     */
    private static final int BLOCK_OVERHEAD = 12;
    private static final int MAX_BLOCK_DATA = 32767;
    /**
     * Raw size of a full block (32779 bytes); getPosition divides by it to count completed blocks.
     */
    private static final int MAX_BLOCK_SIZE = 32767 + BLOCK_OVERHEAD;

    /**
     * Largest logical position ever passed to setPosition; it is only updated there.
     */
    private long maxPosition;
    /**
     * Raw base offset captured at construction; every position mapping is relative to it.
     */
    private final long startPosition;
    private final BigEndianStream baseStream;

    /**
     * Holds the type tag in bytes 0..3 followed by pending data; the length field is not stored
     * here because flushBlock writes it separately.
     */
    private final byte[] buffer = new byte[4 + 32767];
    /**
     * Counts the tag bytes too, so any open block has at least 4; 0 means no block is open and the
     * next write starts one.
     */
    private int bufferedCount = 0;

    /**
     * Set by every non-empty write and cleared by flush, so flush emits nothing when no write has
     * happened since the last flush.
     */
    private boolean dirty;

    /**
     * The base stream must already be positioned where the first block should start, because that
     * offset becomes startPosition.
     */
    public ChunkedDataStream(BigEndianStream baseStream) {
        this.baseStream = baseStream;
        this.startPosition = this.baseStream.getPosition();
        this.maxPosition = 0;
        this.dirty = false;
    }

    @Override
    public boolean canRead() {
        return this.baseStream.canRead();
    }

    @Override
    public boolean canSeek() {
        return this.baseStream.canSeek();
    }

    @Override
    public boolean canWrite() {
        return this.baseStream.canWrite();
    }

    @Override
    public long getLength() {
        return this.baseStream.getLength();
    }

    @Override
    public long getPosition() {
        // Strip the per-block length, type and CRC bytes from the raw position.
        long effective = this.baseStream.getPosition() + bufferedCount - startPosition;
        // The open block's 4-byte length field is not buffered yet, so count it here.
        if (bufferedCount > 0)
            effective += 4;
        // Example: after 10 bytes are written to a fresh stream, bufferedCount is 14 and effective
        // is 18, with no full block, so 18 - 8 = 10. After exactly one flushed full block,
        // effective is 32779 and overhead is 12, giving 32767 with no header subtraction.
        long overhead = effective / MAX_BLOCK_SIZE * BLOCK_OVERHEAD;
        long position = effective - overhead;
        if (effective % MAX_BLOCK_SIZE > 0)
            position -= HEADER_LENGTH;
        return position;
    }

    @Override
    public void setPosition(long position) {
        // Negative positions are rejected before the base stream is touched.
        if (position < 0) {
            throw new ArgumentOutOfRangeException("value");
        }

        long fullChunks = position / MAX_BLOCK_DATA;
        // Inverse of getPosition, and it moves only the base stream, not the buffer. Example:
        // position 10 maps to start + 18, and position 32767 maps to start + 32767 + 8 + 12 =
        // start + 32787, the first data byte of the second block.
        this.baseStream.setPosition(startPosition + position + HEADER_LENGTH + fullChunks * BLOCK_OVERHEAD);
        if (this.maxPosition < position)
            this.maxPosition = position;
    }

    @Override
    public void flush() {
        if (!this.dirty) return;

        // Any write leaves at least the tag and one data byte buffered, so a dirty flush always
        // emits a block, which may be shorter than the maximum.
        this.flushBlock();
        this.dirty = false;
        this.baseStream.flush();
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        // Reading is unsupported, so the stream is write-only.
        throw new NotSupportedException();
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        // Empty or negative counts neither open a block nor mark the stream dirty.
        if (count <= 0) return;
        this.writeBuffered(buffer, offset, count);
        this.dirty = true;
    }

    @Override
    public long seek(long offset, int origin) {
        switch (origin) {
            case 0: // begin
                this.setPosition(offset);
                break;

            case 1: // current
                this.setPosition(this.getPosition() + offset);
                break;

            case 2: // end
                this.setPosition(this.getLength() - offset);
                break;

            default:
                throw new ArgumentOutOfRangeException("origin");
        }

        // The returned value is recomputed from the base position through getPosition.
        return this.getPosition();
    }

    @Override
    public void setLength(long value) {
    }

    @Override
    public final Object saveState() {
        // Snapshot of the open block and raw base position, so that later writes can be rolled
        // back with restoreState.
        StreamState tempVar = new StreamState();
        tempVar.setDirty(this.dirty);
        tempVar.setBufferCount(this.bufferedCount);
        // The buffered bytes are saved along with their count.
        tempVar.setBufferData(this.buffer.clone());
        tempVar.setPosition10(baseStream.getPosition());
        return tempVar;
    }

    @Override
    public final void restoreState(Object value) {
        StreamState state = TypeHelper.cast(value, StreamState.class);
        // A null value, or one the cast yields as null, leaves the stream unchanged.
        if (state == null)
            return;

        this.dirty = state.getDirty();
        this.bufferedCount = state.getBufferCount();
        // Only the first bufferCount bytes are copied back; flushBlock never reads past
        // bufferedCount.
        System.arraycopy(state.getBufferData(), 0, this.buffer, 0, this.bufferedCount);
        this.baseStream.setPosition(state.getPosition10());
    }

    private void writeHeader() {
        // 0x49444154 is the "IDAT" chunk type.
        ByteConverter.writeInt32(1229209940L, buffer, 0);
        // A count of 4 marks the block as open with only its tag buffered.
        bufferedCount = 4;
    }

    private void flushBlock() {
        // Data length excluding the tag; the buffer size already keeps it at or below
        // MAX_BLOCK_DATA.
        int count = Math.min(MAX_BLOCK_DATA, bufferedCount - 4);
        this.baseStream.writeInt32((long) count);
        this.baseStream.write(buffer, 0, count + 4);
        // The CRC covers the tag and the data (count + 4 bytes) but not the length field, as in
        // the PNG chunk layout.
        int crc = Crc32.compute(buffer, count + 4);
        this.baseStream.writeInt32((long) crc);
        // Resetting the count makes the next write open a new block with a fresh tag.
        bufferedCount = 0;
    }

    private void writeBuffered(byte[] buffer, int offset, int count) {
        if (bufferedCount == 0)
            this.writeHeader();

        // Example: with bufferedCount 32000 and count 1000, prev is 771, which fills the buffer to
        // 32771. A full block is then flushed, and the remaining 229 bytes start a new block
        // (bufferedCount 233). The recursion handles counts larger than one block.
        if (count + bufferedCount > this.buffer.length) {
            int prev = this.buffer.length - bufferedCount;
            this.writeBuffered(buffer, offset, prev);
            this.flushBlock();
            this.writeBuffered(buffer, offset + prev, count - prev);
            return;
        }

        System.arraycopy(buffer, offset, this.buffer, bufferedCount, count);
        bufferedCount += count;
    }

    /**
     * Holds a snapshot; the value behind getPosition10/setPosition10 is the raw base-stream
     * position, not the logical one.
     */
    private static class StreamState {
        private byte[] bufferData;

        public final byte[] getBufferData() {
            return bufferData;
        }

        public final void setBufferData(byte[] value) {
            bufferData = value;
        }

        private int bufferCount;

        public final int getBufferCount() {
            return bufferCount;
        }

        public final void setBufferCount(int value) {
            bufferCount = value;
        }

        private long position;

        public final long getPosition10() {
            return position;
        }

        public final void setPosition10(long value) {
            position = value;
        }

        private boolean dirty;

        public final boolean getDirty() {
            return dirty;
        }

        public final void setDirty(boolean value) {
            dirty = value;
        }
    }
}

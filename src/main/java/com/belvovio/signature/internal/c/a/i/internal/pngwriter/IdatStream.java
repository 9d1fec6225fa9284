/*
 * Presents a write-only stream of compressed data, which it splits into IDAT chunks on the
 * underlying PngStream. Written bytes collect in a buffer that starts with the 4-byte chunk type.
 * When the buffer fills, or on flush, the chunk is written as length, type and data, followed by a
 * CRC over type and data. Positions seen by callers count only data bytes and are mapped to and
 * from the underlying position around each chunk's 12 framing bytes. saveState and restoreState
 * capture the buffer and the underlying position so writing can resume from a saved point.
 */
package com.belvovio.signature.internal.c.a.i.internal.pngwriter;

import com.belvovio.signature.internal.external.graphics.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.external.graphics.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.external.graphics.imaging.internal.checksum.Crc32;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.png2.PngStream;
import com.belvovio.signature.internal.external.graphics.imaging.internal.state.IStateHolder;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class IdatStream extends Stream implements IStateHolder {
    /**
     * The length and type fields that come before the data.
     */
    private static final int CHUNK_HEADER_SIZE = 8;
    /**
     * The length field, type and CRC, 4 bytes each.
     */
    private static final int CHUNK_FRAMING = 12;
    /**
     * The number of data bytes per chunk; a full chunk takes this plus 12 framing bytes.
     */
    private static final int MAX_CHUNK_DATA = (1 << 15) - 1;
    private static final int MAX_CHUNK_SIZE = MAX_CHUNK_DATA + CHUNK_FRAMING;

    private final PngStream baseStream;
    /**
     * The 4 extra bytes hold the chunk type in front of the data, so a full buffer is exactly one
     * full chunk.
     */
    private final byte[] buffer = new byte[MAX_CHUNK_DATA + 4];

    /**
     * The underlying position at construction, where the first chunk begins.
     */
    private final long basePosition;
    private long highWaterMark;
    private boolean dirty;
    private int bufferLength = 0;

    public IdatStream(PngStream baseStream) {
        this.baseStream = baseStream;
        basePosition = baseStream.getPosition();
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

    // Translates the underlying position into an offset within the chunk data,
    // leaving out chunk headers and CRCs.
    @Override
    public long getPosition() {
        long pn = baseStream.getPosition() + bufferLength - basePosition;
        // The open chunk's 4-byte length field is not buffered yet, so count it here.
        if (bufferLength > 0) {
            pn += 4;
        }
        // Subtracts 12 bytes for each complete chunk and the 8 header bytes of an open one; one
        // full chunk of 32779 bytes maps to 32767, and a buffer of 104 bytes with nothing yet on
        // the base stream gives 104 + 4 - 8 = 100.
        long result = pn - (pn / MAX_CHUNK_SIZE) * CHUNK_FRAMING;
        if (pn % MAX_CHUNK_SIZE > 0) {
            result -= CHUNK_HEADER_SIZE;
        }
        return result;
    }

    @Override
    public void setPosition(long value) {
        // Maps a data offset to the underlying position: offset 40000 lies in the second chunk, so
        // one full framing of 12 and the 8-byte header are added, giving base plus 40020.
        long pn = value / MAX_CHUNK_DATA;
        baseStream.setPosition(basePosition + value + CHUNK_HEADER_SIZE + pn * CHUNK_FRAMING);
        if (highWaterMark < value) {
            highWaterMark = value;
        }
    }

    @Override
    public void flush() {
        // A chunk is written only when data arrived since the last flush.
        if (!dirty) {
            return;
        }
        writeChunk();
        dirty = false;
        baseStream.flush();
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        throw new NotSupportedException();
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        // Zero or negative counts are ignored and leave the dirty flag unchanged.
        if (count <= 0) {
            return;
        }
        writeData(buffer, offset, count);
        dirty = true;
    }

    @Override
    public long seek(long offset, int origin) {
        // Origins 0, 1 and 2 measure from the start, the current position and the end; the end
        // case subtracts the offset from the length.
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

    @Override
    public void setLength(long value) {
    }

    @Override
    public final Object saveState() {
        // The buffered bytes are saved along with their count.
        State state = new State();
        state.setDirty(this.dirty);
        state.setBufferLength(this.bufferLength);
        state.setBufferData(this.buffer.clone());
        // The underlying position is saved as a raw position, not as a data offset.
        state.setStreamPosition(this.baseStream.getPosition());
        return state;
    }

    @Override
    public final void restoreState(Object savedState) {
        State state = TypeHelper.tryCast(savedState, State.class);
        if (state == null)
            return;
        this.dirty = state.isDirty();
        this.bufferLength = state.getBufferLength();
        // Only the saved number of bytes is copied back, so the buffer beyond them keeps its
        // current contents.
        System.arraycopy(state.getBufferData(), 0, this.buffer, 0, this.bufferLength);
        this.baseStream.setPosition(state.getStreamPosition());
    }

    private void writeChunkHeader() {
        // chunk type "IDAT"
        BitConverter2.writeLowInt(1229209940L, buffer, 0);
        // Data follows the 4 type bytes.
        bufferLength = 4;
    }

    private void writeChunk() {
        // The buffer holds the type before the data, so the data length is bufferLength minus 4,
        // capped at the chunk maximum.
        int length = Math.min(MAX_CHUNK_DATA, bufferLength - 4);

        baseStream.writeUInt32(length);
        baseStream.write(buffer, 0, length + 4);
        // The CRC covers the type and the data but not the length field.
        int crc = Crc32.compute(buffer, length + 4);
        baseStream.writeUInt32(crc);

        // Resetting to 0 makes the next write start a new chunk header.
        bufferLength = 0;
    }

    private void writeData(byte[] buffer, int offset, int count) {
        if (bufferLength == 0) {
            writeChunkHeader();
        }
        // On overflow, the buffer is filled to its end and written as a full chunk, and the rest
        // is written recursively; with 30000 bytes buffered and 5000 more, 2771 fill the chunk and
        // 2229 start the next one.
        if (count + bufferLength > this.buffer.length) {
            int firstPart = this.buffer.length - bufferLength;
            writeData(buffer, offset, firstPart);
            writeChunk();
            writeData(buffer, offset + firstPart, count - firstPart);
            return;
        }
        System.arraycopy(buffer, offset, this.buffer, bufferLength, count);
        bufferLength += count;
    }

    /**
     * A snapshot of the buffer copy, its used length, the underlying position and the dirty flag.
     */
    private static class State {
        private byte[] bufferData;
        private int bufferLength;
        private long position;
        private boolean dirty;

        public final byte[] getBufferData() {
            return bufferData;
        }

        public final void setBufferData(byte[] value) {
            bufferData = value;
        }

        public final int getBufferLength() {
            return bufferLength;
        }

        public final void setBufferLength(int value) {
            bufferLength = value;
        }

        public final long getStreamPosition() {
            return position;
        }

        public final void setStreamPosition(long value) {
            position = value;
        }

        public final boolean isDirty() {
            return dirty;
        }

        public final void setDirty(boolean value) {
            dirty = value;
        }
    }
}

package com.belvovio.signature.internal.imaging.export;

import com.belvovio.signature.internal.engine.core.shared.imaging.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.engine.core.shared.imaging.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.png.image.PngDataStream;
import com.belvovio.signature.internal.imaging.codec.core.graphics.values.Holder;
import com.belvovio.signature.internal.c.a.a.g.zlib.Crc32;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Write-only stream that splits the written data into PNG IDAT chunks.
 */
public class ChunkedStream extends ColorSpace2 implements Holder {
    private final PngDataStream baseStream;

    private final long startPosition;

    private long maxPosition;
    private boolean dirty;
    private byte[] buffer;
    private int bufferCount;

    /**
     * Initializes a new instance
     *
     * @param baseStream  target chunked stream
     */
    ChunkedStream(PngDataStream baseStream) {
        // 4 bytes of chunk type plus up to 32767 data bytes, so one chunk never carries more than
        // 32767 data bytes.
        this.buffer = new byte[32771];
        this.bufferCount = 0;
        this.baseStream = baseStream;
        // Positions reported here are relative to where the base stream stood at construction.
        this.startPosition = baseStream.getPosition();
        this.maxPosition = 0;
        this.dirty = false;
    }

    /**
     * Gets a value indicating whether the current stream supports reading.
     */
    @Override
    public boolean canRead() {
        return baseStream.canRead();
    }

    /**
     * Gets a value indicating whether the current stream supports seeking.
     */
    @Override
    public boolean canSeek() {
        return baseStream.canSeek();
    }

    /**
     * Gets a value indicating whether the current stream supports writing.
     */
    @Override
    public boolean canWrite() {
        return baseStream.canWrite();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getLength() {
        return baseStream.getLength();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getPosition() {
        long stream = baseStream.getPosition() + bufferCount - startPosition;
        // The open chunk's 4-byte length field is not buffered yet, so count it here.
        if (bufferCount > 0) {
            stream += 4;
        }
        long result = stream - ((stream / (32771 + 8)) * 12);
        if ((stream % (32771 + 8)) > 0) {
            result -= 8;
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPosition(long value) {
        if (value < 0) {
            throw new ArgumentOutOfRangeException2("value");
        }

        long chunked = (value / 32767);
        // Each full chunk adds 12 bytes of overhead (length, type, CRC), and the current chunk
        // adds 8 before its data. For example, value 40000 gives 1 full chunk, so the base stream
        // moves to start + 40000 + 8 + 12.
        baseStream.setPosition(startPosition + value + 8 + (chunked * 12));
        if (maxPosition < value) {
            maxPosition = value;
        }
    }

    @Override
    public void flush() {
        if (!dirty) {
            return;
        }

        // Emits whatever is buffered as a final, possibly short, chunk. Nothing is written unless
        // data arrived since the last flush.
        flushBlock();
        dirty = false;
        baseStream.flush();
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        throw new NotSupportedException3();
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        if (count <= 0) {
            return;
        }

        writeBuffered(buffer, offset, count);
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
                setPosition(getLength() + offset);
                break;
            default:
                throw new ArgumentOutOfRangeException2("origin");
        }
        return getPosition();
    }

    @Override
    public void setLength(long value) {

    }

    @Override
    public final Object getValue() {
        // Captures the fill count, a copy of the buffered bytes, the dirty flag and base position.
        final SavedState state = new SavedState();
        state.setDirty(this.dirty);
        state.setCount(this.bufferCount);
        state.setData(this.buffer.clone());
        state.setPosition4(this.baseStream.getPosition());
        return state;
    }

    @Override
    public final void setValue(Object value) {
        final SavedState state = TypeUtils.castAs(value, SavedState.class);
        if (state == null) {
            return;
        }

        this.dirty = state.isDirty();
        this.bufferCount = state.getCount();
        System.arraycopy(state.getData(), 0, this.buffer, 0, this.bufferCount);
        this.baseStream.setPosition(state.getPosition4());
    }

    private void writeHeader() {
        // 1229209940 is the "IDAT" chunk type
        ByteConverter.writeUint32(1229209940L, buffer, 0);
        bufferCount = 4;
    }

    private void flushBlock() {
        // bufferCount includes the 4 type bytes. For example, a full buffer of 32771 gives 32767
        // data bytes.
        int count = Math.min(32767, bufferCount - 4);

        baseStream.writeInt(count);
        baseStream.write(buffer, 0, count + 4);

        // The CRC covers the type and the data but not the length field, as the PNG chunk layout
        // requires.
        int crc = Crc32.computeCrcArray(buffer, count + 4);
        baseStream.writeInt(crc);

        bufferCount = 0;
    }

    private void writeBuffered(byte[] buffer, int offset, int count) {
        if (bufferCount == 0) {
            writeHeader();
        }

        // Overflowing input fills the buffer, emits it as a chunk, and then continues. The
        // recursive call starts a new chunk because bufferCount is reset to 0 and the header is
        // rewritten.
        if (count + bufferCount > this.buffer.length) {
            int portion = this.buffer.length - bufferCount;
            writeBuffered(buffer, offset, portion);
            flushBlock();
            writeBuffered(buffer, offset + portion, count - portion);
            return;
        }

        System.arraycopy(buffer, offset, this.buffer, bufferCount, count);
        bufferCount += count;
    }

    private static class SavedState {
        private int savedCount;
        private long savedPosition;
        private boolean savedDirty;
        private byte[] savedData;

        /**
         * Gets or sets the buffered bytes.
         */
        public final byte[] getData() {
            return this.savedData;
        }

        /**
         * Gets or sets the buffered bytes.
         */
        public final void setData(byte[] value) {
            this.savedData = value;
        }

        /**
         * Gets or sets the count.
         */
        public final int getCount() {
            return this.savedCount;
        }

        /**
         * Gets or sets the count.
         */
        public final void setCount(int value) {
            this.savedCount = value;
        }

        /**
         * Gets or sets the position.
         */
        public final long getPosition4() {
            return this.savedPosition;
        }

        /**
         * Gets or sets the position.
         */
        public final void setPosition4(long value) {
            this.savedPosition = value;
        }

        /**
         * Gets or sets a value indicating whether this instance is dirty.
         */
        public final boolean isDirty() {
            return this.savedDirty;
        }

        /**
         * Gets or sets a value indicating whether this instance is dirty.
         */
        public final void setDirty(boolean value) {
            this.savedDirty = value;
        }
    }
}

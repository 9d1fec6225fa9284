/*
 * Abstract byte store with a fixed capacity and a current length that grows as bytes are written
 * past it. Subclasses supply raw byte and range access, while the final methods here do bounds
 * checks and length updates. Reads stop at the length, writes may reach the capacity, and the copy
 * and stream methods move data in 8192-byte chunks through read and write.
 */
package com.belvovio.signature.internal.c.a.s.internal.buffers;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.exceptions.IOException;
import com.belvovio.signature.internal.c.a.s.exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.compat.ms.System.Int32Helper;
import com.belvovio.signature.internal.compat.ms.System.MathUtil;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;
import com.belvovio.signature.internal.io4.DataStream;
import com.belvovio.signature.internal.compat.internal.io.ReadableStream;

public abstract class DataBuffer2 {
    private final int capacity;
    private int length;
    private boolean isReadOnly;

    /**
     * setLength runs after capacity is assigned because it clamps to it; a length of 10 with
     * capacity 4 becomes 4.
     */
    protected DataBuffer2(int length, int capacity, boolean isReadOnly) {
        this.capacity = capacity;
        setLength(length);
        this.isReadOnly = isReadOnly;
    }

    protected DataBuffer2(int length, int capacity) {
        this(length, capacity, false);
    }

    /**
     * Returns -1 for an index outside the written length instead of throwing.
     */
    public final int readByte(int index) {
        if (index >= 0 && index < length)
            return getRaw(index) & 0xFF;
        return -1;
    }

    /**
     * Copies only up to the written length: with length 10, index 8 and a request of 5, two bytes
     * are read; an index out of range returns 0 rather than throwing.
     */
    public final int read(int index, byte[] buffer, int offset, int length) {
        // Delegate to buffer implementation.
        if (index >= 0 && index < this.length)
            return loadRange(index, buffer, offset, MathUtil.min(length, this.length - index));

        // Out of range.
        return 0;
    }

    public final int getLength() {
        return length;
    }

    public final int getCapacity() {
        return capacity;
    }

    protected abstract void setRaw(int offset, byte value);

    protected abstract int storeRange(int offset, byte[] bytes, int index, int len);

    public final int setLength(int value) {
        return length = MathUtil.min(value, capacity);
    }

    protected abstract int getRaw(int index);

    public final void writeByte(int index, byte value) {
        // Writes are checked against capacity, not length, so writing just past the current length
        // extends it.
        if (index < 0 || index >= getCapacity()) {
            throw new IndexOutOfRangeException("Attempt to write outside the bounds of the data.");
        } else {
            setRaw(index, value);
            length = MathUtil.max(length, index + 1);
        }
    }

    /**
     * Throws for a start outside the capacity but trims the count silently, so the result can be
     * less than the requested length.
     */
    public final int write(int index, byte[] bytes, int offset, int length) {
        // Check index range.
        if (index < 0 || index >= getCapacity())
            throw new IndexOutOfRangeException("Attempt to write outside the bounds of the data.");

        // Reduce the length to fit, if necessary.
        length = MathUtil.min(length, getCapacity() - index);

        // Delegate to buffer implementation.
        int result = storeRange(index, bytes, offset, length);
        // Length grows to the end of the written range if that lies past it, e.g. length 4, index
        // 10 and 3 bytes stored give 13.
        this.length = MathUtil.max(this.length, index + result);
        return result;
    }

    protected abstract int loadRange(int index, byte[] bytes, int offset, int length);

    /**
     * Copies count bytes of this buffer from offset into dest from index, chunk by chunk; the loop
     * ends when read returns 0 at the end of this buffer's length, and the number copied is
     * returned.
     */
    public final int copyTo(int index, DataBuffer2 dest, int offset, int count) {
        byte[] buffer = new byte[8192];
        int copiedCount = 0;

        int readSize;
        int readByCopyToSize = MathUtil.min(buffer.length, count);
        // read source.
        while ((readSize = read(copiedCount + offset, buffer, 0, readByCopyToSize)) > 0) {
            // write dest.
            dest.write(copiedCount + index, buffer, 0, readSize);

            copiedCount += readSize;
            count -= readSize;
            readByCopyToSize = MathUtil.min(buffer.length, count);
        }

        return copiedCount;
    }

    public int writeTo(DataStream dest, int start, int length) {
        byte[] buffer = new byte[8192];
        int writeCount = 0;

        int readSize;
        int readByCopyToSize = MathUtil.min(buffer.length, length);
        while ((readSize = read(writeCount + start, buffer, 0, readByCopyToSize)) > 0) {
            dest.getStream().write(buffer, 0, readSize);
            writeCount += readSize;
            // Each pass asks for what remains of length, capped at 8192.
            readByCopyToSize = MathUtil.min(buffer.length, length - writeCount);
        }

        return writeCount;
    }

    /**
     * Fills the buffer from position 0 with up to length bytes until the stream's read returns
     * zero or less; a chunk that does not fully fit in the capacity raises IOException.
     */
    public final void readFrom(ReadableStream src, int length) {
        byte[] buffer = new byte[8192];
        int writeCount = 0;

        int readSize;
        int readByCopyToSize = MathUtil.min(buffer.length, length);
        // read source.
        while ((readSize = src.getStream().read(buffer, 0, readByCopyToSize)) > 0) {
            // write dest.
            if (write(writeCount, buffer, 0, readSize) != readSize)
                throw new IOException("Error writing bytes.");

            writeCount += readSize;
            length -= readSize;
            readByCopyToSize = MathUtil.min(buffer.length, length);
        }
    }

    /**
     * Like the limited readFrom, but reads until the stream reports no more data.
     */
    public final void readFrom(ReadableStream src) {
        byte[] buffer = new byte[8192];
        int writeCount = 0;
        int readSize;

        int readByCopyToSize = buffer.length;
        while ((readSize = src.getStream().read(buffer, 0, readByCopyToSize)) > 0) {
            // write dest.
            if (write(writeCount, buffer, 0, readSize) != readSize)
                throw new IOException("Error writing bytes.");
            writeCount += readSize;
        }
    }

    /**
     * A length of -1 means the whole written length; after the length and capacity header, each
     * byte is shown as two hex digits with a line break after every sixteenth.
     */
    public final String dump(int start, int length) {
        if (length == -1)
            length = getLength();
        length = MathUtil.min(length, getLength());
        TextBuilder2 builder = new TextBuilder2();
        builder.append(StringHelper.concat(new String[]{"[l=", Int32Helper.format(this.length), ", s=", Int32Helper.format(getCapacity()), "]"}));
        if (length > 0)
            builder.append("\n");
        for (int i = 0; i < length; i++) {
            int value = readByte(i + start);
            if (value < 16)
                builder.append("0");
            builder.append(StringHelper.format("{0:x}", new Object[]{Integer.valueOf(value)}));
            builder.append(" ");
            if ((i > 0) && (((i + 1) % 16) == 0))
                builder.append("\n");
        }
        return builder.toString();
    }

    @Override
    public final String toString() {
        // A length of 0 prints only the header.
        return dump(0, 0);
    }
}

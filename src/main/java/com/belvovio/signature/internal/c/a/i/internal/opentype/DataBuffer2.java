/*
 * Abstract byte store whose logical length grows with writes but never exceeds a fixed capacity.
 * Subclasses supply raw byte access and release. This class adds bounds checks, length tracking,
 * block-wise copying between buffers and streams, and a hex dump. Reads see only bytes below the
 * length, while writes may go anywhere below the capacity and stretch the length to cover what
 * they wrote.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.vendor.lib.core.internal.Exceptions.IO.IOException;
import com.belvovio.signature.internal.vendor.lib.core.internal.Exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.StreamReader;
import com.belvovio.signature.internal.c.a.i.system.io.StreamWriter;

abstract class DataBuffer2 {
    private static int BUFFER_SIZE = 8192;
    private int capacity;
    private int length;
    private boolean expandable;

    protected DataBuffer2(int length, int capacity, boolean expandable) {
        // Capacity is set first because setLength clamps against it: a length of 100 with capacity
        // 64 becomes 64.
        this.capacity = capacity;
        this.setLength(length);
        this.expandable = expandable;
    }

    protected DataBuffer2(int length, int capacity) {
        this(length, capacity, false);
    }

    public int readByteAt(int location) {
        // A location out of range gives -1 rather than throwing, which callers can tell apart from
        // a real byte, since a real byte comes back as 0 to 255.
        if (location < 0 || location >= length) {
            return -1;
        }

        return readRawByte(location) & 0xFF;
    }

    public int readAt(int location, byte[] buffer) {
        return readAt(location, buffer, 0, buffer.length);
    }

    public int readAt(int location, byte[] buffer, int offset, int length) {
        if (location < 0 || location >= this.length) {
            return 0;
        }

        // Clipped to the bytes left before the end: with length 10, location 7 and a request for
        // 5, it reads 3.
        length = MathUtils.min(length, this.length - location);
        return readRaw(location, buffer, offset, length);
    }

    public int getLength() {
        return length;
    }

    public int getCapacity() {
        return capacity;
    }

    public boolean getExpandable() {
        return expandable;
    }

    public int setLength(int value) {
        length = MathUtils.min(value, capacity);
        return length;
    }

    public void writeByteAt(int location, byte value) {
        if (location < 0 || location >= getCapacity()) {
            throw new IndexOutOfRangeException("Attempt to write outside the bounds of the data.");
        }

        writeRawByte(location, value);

        // Adjust the length when writing past the end:
        length = MathUtils.max(length, location + 1);
    }

    public int writeAt(int location, byte[] buffer) {
        return writeAt(location, buffer, 0, buffer.length);
    }

    public int writeAt(int location, byte[] buffer, int offset, int length) {
        if (location < 0 || location >= getCapacity()) {
            throw new IndexOutOfRangeException("Attempt to write outside the bounds of the data.");
        }
        // Clipped to the room left in capacity: with capacity 10, location 8 and 5 bytes, it
        // writes 2, and the length becomes at least 10.
        length = MathUtils.min(length, getCapacity() - location);

        int bytesWritten = writeRaw(location, buffer, offset, length);

        // Adjust the length when writing past the end:
        this.length = MathUtils.max(this.length, location + bytesWritten);

        return bytesWritten;
    }

    public int copyTo(DataBuffer2 target) {
        return copyTo(target, 0, getLength());
    }

    /**
     * Here offset is the position in this buffer, and the target is always written from its start.
     */
    public int copyTo(DataBuffer2 target, int offset, int length) {
        return copyTo(0, target, offset, length);
    }

    /**
     * Copies in blocks of at most BUFFER_SIZE bytes, reading this buffer from offset and writing
     * the target from targetOffset. It stops once readAt returns nothing and returns the number of
     * bytes read.
     */
    public int copyTo(int targetOffset, DataBuffer2 target, int offset, int length) {
        byte[] buffer = new byte[BUFFER_SIZE];
        int totalCopied = 0;
        int copied;
        int count = MathUtils.min(buffer.length, length);
        while ((copied = this.readAt(totalCopied + offset, buffer, 0, count)) > 0) {
            target.writeAt(totalCopied + targetOffset, buffer, 0, copied);
            totalCopied += copied;
            length -= copied;
            count = MathUtils.min(buffer.length, length);
        }

        return totalCopied;
    }

    public int writeTo(StreamWriter target) {
        return writeTo(target, 0, getLength());
    }

    public int writeTo(StreamWriter target, int offset, int length) {
        byte[] buffer = new byte[BUFFER_SIZE];
        int totalCopied = 0;
        int copied;
        int count = MathUtils.min(buffer.length, length);
        while ((copied = this.readAt(totalCopied + offset, buffer, 0, count)) > 0) {
            target.getBaseStream().write(buffer, 0, copied);
            totalCopied += copied;
            // The block size shrinks to what remains, so a request for 10000 bytes reads 8192 and
            // then 1808.
            count = MathUtils.min(buffer.length, length - totalCopied);
        }

        return totalCopied;
    }

    /**
     * Fills from location 0 with at most length bytes, and throws IOException if a write comes
     * back short because capacity ran out.
     */
    public void readFrom(StreamReader source, int length) {
        byte[] buffer = new byte[BUFFER_SIZE];
        int copied;
        int offset = 0;
        int count = MathUtils.min(buffer.length, length);
        while ((copied = source.getBaseStream().read(buffer, 0, count)) > 0) {
            if (writeAt(offset, buffer, 0, copied) != copied) {
                throw new IOException("Error writing bytes.");
            }

            offset += copied;
            length -= copied;
            count = MathUtils.min(buffer.length, length);
        }
    }

    /**
     * With no limit, reads until the stream returns no more bytes, so a stream larger than the
     * capacity ends in an exception.
     */
    public void readFrom(StreamReader source) {
        byte[] buffer = new byte[BUFFER_SIZE];
        int copied;
        int offset = 0;
        int length = buffer.length;
        while ((copied = source.getBaseStream().read(buffer, 0, length)) > 0) {
            if (writeAt(offset, buffer, 0, copied) != copied) {
                throw new IOException("Error writing bytes.");
            }

            offset += copied;
        }
    }

    protected abstract void writeRawByte(int location, byte value);

    protected abstract int writeRaw(int location, byte[] buffer, int offset, int length);

    protected abstract int readRawByte(int location);

    protected abstract int readRaw(int location, byte[] buffer, int offset, int count);

    public abstract void release();

    /**
     * Dumps the content at a given offset/position and length.
     *
     * @param offset The offset/position.
     * @param length The length.
     * @return The content between position-(position+length) as a hex dump.
     */
    public String dump(int offset, int length) {
        // A length of -1 means the whole stored length, and any larger value is cut down to
        // getLength.
        if (length == -1) {
            length = getLength();
        }

        length = MathUtils.min(length, getLength());

        TextBuilder2 builder = new TextBuilder2();
        // The local parameter hides the field, so this.length puts the stored length and the
        // capacity in the header, not the dump length.
        builder.append(StringFormatter.join(new Object[] {"[l=", this.length, ", s=", getCapacity(), "]"}));
        if (length > 0)
            builder.append("\n");
        for (int i = 0; i < length; i++) {
            int x = readByteAt(i + offset);
            if (x < 16) {
                // format the digits by two, e.g. "0F" instead of "F":
                builder.append("0");
            }
            builder.append(StringFormatter.format("{0:x}", new Object[] {TypeHelper.box(x)}));
            builder.append(" ");
            // i + 1 counts the bytes printed, so a line break follows every 16th byte, after
            // indices 15, 31 and so on.
            if (i > 0 && (i + 1) % 16 == 0)
                builder.append("\n");
        }

        return builder.toString();
    }

    @Override
    public String toString() {
        // A dump length of 0 prints only the header.
        return dump(0, 0);
    }
}

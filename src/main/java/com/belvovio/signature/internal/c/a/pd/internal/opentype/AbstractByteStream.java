/*
 * Backs a fixed-capacity byte store whose storage is supplied by subclasses through four abstract
 * hooks. Reads, writes and copies go through the public methods, which check offsets and clamp
 * counts before calling a hook. Two sizes are tracked: capacity is the upper bound set at
 * construction, and length is the high-water mark of stored bytes, never above capacity. Reads are
 * limited by length and writes by capacity, and each write raises length to the end of what it
 * stored. Bulk copies and stream loads move data through a temporary array in chunks of at most
 * bufferSize bytes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.IOException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

abstract class AbstractByteStream {
    /**
     * Chunk size for copyTo and readFrom; each call allocates a fresh array of this size.
     */
    private static int bufferSize = 8192;
	
    private boolean readOnly;
    private int length;
    private int capacity;
	
    protected AbstractByteStream(int length, int capacity) {
        this(length, capacity, false);
    }

    protected AbstractByteStream(int length, int capacity, boolean readOnly) {
        // Capacity must be set before setLength, which clamps the requested length to it; with
        // capacity still 0 the length would become 0.
        this.capacity = capacity;
        setLength(length);
        this.readOnly = readOnly;
    }

    protected abstract void storeByte(int index, byte value);
    protected abstract int storeBytes(int offset, byte[] buffer, int index, int count);
    protected abstract int getByteAt(int offset);
    protected abstract int loadBytes(int offset, byte[] buffer, int index, int count);

    /**
     * Returns the byte as 0..255, or -1 when offset is outside 0..length-1, so callers can tell
     * end of data from a stored 0xFF, which comes back as 255.
     */
    public int getByte(int offset) {
        if (offset < 0 || offset >= length) {
            return -1;
        }

        return getByteAt(offset) & 0xff;
    }

     public int read(int offset, byte[] buffer) {
         return read(offset, buffer, 0, buffer.length);
     }

    /**
     * Returns 0 rather than throwing when offset is out of range, and asks the hook for at most
     * length - offset bytes; e.g. length 100, offset 90 and count 50 load 10 bytes.
     */
    public int read(int offset, byte[] buffer, int index, int count) {
        if (offset < 0 || offset >= length) {
            return 0;
        }

        return loadBytes(offset, buffer, index, MathHelper.min(count, length - offset));
    }
	
    public int getLength() {
        return length;
    }

    public int getCapacity() {
        return capacity;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public abstract void clear();

    /**
     * Clamps to capacity and returns the length actually kept, so a caller asking for more than
     * capacity can see the cut.
     */
    public int setLength(int value) {
        length = MathHelper.min(value, capacity);
        return length;
    }

    /**
     * The bound is capacity, not length, so writing past the current length is allowed and extends
     * it; e.g. with length 10, writeByte(15, v) gives length 16 while bytes 10..14 are not written
     * by this call.
     */
    public void writeByte(int offset, byte value) {
        if (offset < 0 || offset >= getCapacity()) {
            throw new IndexOutOfRangeException("Attempt to write outside the bounds of the data.");
        }

        storeByte(offset, value);
        length = MathHelper.max(length, offset + 1);
    }

    public int write(int offset, byte[] buffer) {
        return write(offset, buffer, 0, buffer.length);
    }

    /**
     * Stores at most capacity - offset bytes and returns the count the hook reports; length only
     * grows, so rewriting bytes inside existing data leaves it unchanged.
     */
    public int write(int offset, byte[] buffer, int index, int count) {
        if (offset < 0 || offset >= getCapacity()) {
            throw new IndexOutOfRangeException("Attempt to write outside the bounds of the data.");
        }

        int writtenBytes = storeBytes(offset, buffer, index, MathHelper.min(count, getCapacity() - offset));
        length = MathHelper.max(length, offset + writtenBytes);
        return writtenBytes;
    }

    public int copyTo(AbstractByteStream stream) {
        return copyTo(stream, 0, getLength());
    }

    /**
     * index is the source offset; the data lands at offset 0 of the destination.
     */
    public int copyTo(AbstractByteStream stream, int index, int count) {
        return copyTo(0, stream, index, count);
    }
	
    /**
     * Copies until read yields 0, either because the source offset reaches this stream's length or
     * because count is used up and the next request asks for no bytes. E.g. with length 20000 and
     * count 20000 the chunks are 8192, 8192 and 3616, returning 20000. Destination offsets advance
     * with the running total, so each destination write goes through that stream's capacity check
     * and may throw.
     */
    public int copyTo(int destOffset, AbstractByteStream stream, int offset, int count) {
        int bufferSize = AbstractByteStream.bufferSize;
        byte[] buffer = new byte[bufferSize];
        int bytesRead = 0;
        int totalBytesRead = 0;

        int countForRead = MathHelper.min(buffer.length, count);
        while ((bytesRead = read(totalBytesRead + offset, buffer, 0, countForRead)) > 0) {
            stream.write(totalBytesRead + destOffset, buffer, 0, bytesRead);
            totalBytesRead += bytesRead;
            count -= bytesRead;
            countForRead = MathHelper.min(buffer.length, count);
        }

        return totalBytesRead;
    }

    public int copyTo(BinaryWriter stream) {
        return copyTo(stream, 0, getLength());
    }

    /**
     * Unlike the stream overload, bytes are written to the writer's base stream one chunk after
     * another, so there is no destination offset; the remaining count is recomputed as count -
     * totalBytesRead on each pass.
     */
    public int copyTo(BinaryWriter stream, int index, int count) {
        int bufferSize = AbstractByteStream.bufferSize;
        byte[] buffer = new byte[bufferSize];
        int bytesRead = 0;
        int totalBytesRead = 0;

        int countForRead = MathHelper.min(buffer.length, count);
        while ((bytesRead = read(totalBytesRead + index, buffer, 0, countForRead)) > 0) {
            stream.getBaseStream().write(buffer, 0, bytesRead);
            totalBytesRead += bytesRead;
            countForRead = MathHelper.min(buffer.length, count - totalBytesRead);            
        }

        return totalBytesRead;
    }

    /**
     * Fills this stream from offset 0 with up to count bytes. When a chunk crosses capacity, write
     * stores fewer bytes than were read and IOException2 is thrown; if a chunk ends exactly at
     * capacity, the next write starts at capacity and throws IndexOutOfRangeException instead.
     */
    public void readFrom(StreamReader2 reader, int count) {
        byte[] buffer = new byte[AbstractByteStream.bufferSize];
        int bytesRead = 0;
        int totalBytesRead = 0;

        int countForRead = MathHelper.min(buffer.length, count);
        while ((bytesRead = reader.getStream().read(buffer, 0, countForRead)) > 0) {
            if (write(totalBytesRead, buffer, 0, bytesRead) != bytesRead) {
                throw new IOException2("Error writing bytes.");
            }

            totalBytesRead += bytesRead;
            count -= bytesRead;
            countForRead = MathHelper.min(buffer.length, count);
        }
    }

    /**
     * Same as the counted overload but reads until the reader's stream returns 0 bytes; the
     * capacity limits of write apply in the same way.
     */
    public void readFrom(StreamReader2 reader) {
        byte[] buffer = new byte[AbstractByteStream.bufferSize];
        int bytesRead = 0;
        int totalBytesRead = 0;

        int countForRead = buffer.length;
        while ((bytesRead = reader.getStream().read(buffer, 0, countForRead)) > 0) {
            if (write(totalBytesRead, buffer, 0, bytesRead) != bytesRead) {
                throw new IOException2("Error writing bytes.");
            }

            totalBytesRead += bytesRead;
        }
    }
	
    /**
     * A length of -1 means the whole stream, and any length is clamped to getLength(). The output
     * is a header with the stored length and capacity, then two-digit hex bytes separated by
     * spaces, 16 per line.
     */
    public String dump(int offset, int length) {
        if (length == -1) {
            length = getLength();
        }

        length = MathHelper.min(length, getLength());
        TextBuilder2 sb = new TextBuilder2();
        // this.length is the field, since the parameter shadows it, so the header reports the
        // stream length, not the number of bytes dumped.
        sb.append(StringHelper.concat(new Object[]{"[l=", this.length, ", s=", getCapacity(), "]"}));

        if (length > 0) {
            sb.append("\n");
        }

        for (int i = 0; i < length; i++) {
            int val = getByte(i + offset);
            // Pads single-digit values, so 10 prints as 0a.
            if (val < 16) {
                sb.append("0");
            }

            sb.append(StringHelper.format("{0:x}", new Object[]{TypeConverter.cast(val)}));
            sb.append(" ");

            // Breaks the line after each 16th byte, that is after i = 15, 31 and so on.
            if ((i > 0) && ((i + 1) % 16 == 0)) {
                sb.append("\n");
            }
        }

        return sb.toString();
    }

    @Override
    public String toString() {
        // A length of 0 prints only the header.
        return this.dump(0, 0);
    }    
}

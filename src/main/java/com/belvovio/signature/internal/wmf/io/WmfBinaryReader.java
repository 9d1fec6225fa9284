package com.belvovio.signature.internal.wmf.io;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.codepages.CodePageEncodings;
import com.belvovio.signature.internal.c.a.i.internal.collections.FillStyle;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.metafiles.MetaPropertiesStorageContainer;
import com.belvovio.signature.internal.c.a.i.internal.metafiles.MetaPropertiesStorageDevice;
import com.belvovio.signature.internal.encoding.Encoding2;

/**
 * The binary reader for a subset of WMF data types.
 */
public class WmfBinaryReader {
    private final StreamContainer streamContainer;
    private final byte[] buffer = new byte[4];
    private long limit;
    private FillStyle handleTable;
    private int nextFreeIndex;

    /**
     * Initializes a new instance of the {@link WmfBinaryReader} class.
     *
     * @param stream The input stream.
     */
    public WmfBinaryReader(com.belvovio.signature.internal.c.a.i.system.io.Stream stream) {
        this.streamContainer = new StreamContainer(stream);
    }

    /**
     * @return Gets the current stream position.
     */
    public long getPosition() {
        return streamContainer.getPosition();
    }

    /**
     * @return Gets the underlying stream container.
     */
    public StreamContainer getStream() {
        return streamContainer;
    }

    /**
     * @return Gets the read limit.
     */
    public long getLimit() {
        return limit;
    }

    /**
     * @param value Sets the read limit.
     */

    public void setLimit(long value) {
        limit = value;
    }

    /**
     * Checks whether we can read the specified item size.
     *
     * @param size The size of the data item to read.
     * @return {@code true} if can read.
     */
    public final boolean canRead(long size) {
        // This compares the limit plus the size with the stream length and ignores the current
        // position.
        return (limit + size) <= streamContainer.getLength();
    }

    /**
     * Ensures that the specified number of elements fits into the rest of the stream.
     *
     * @param count The number of elements.
     * @param elementSize The size of one element in bytes.
     */
    private void checkCount(long count, int elementSize) {
        long remaining = streamContainer.getLength() - streamContainer.getPosition();
        // The first bound keeps count * elementSize within int range for the callers' array sizes;
        // for example, 0x40000000 elements of 4 bytes would wrap to 0. The second bound rejects
        // counts that need more bytes than remain after the current position.
        if (count < 0 || count > Integer.MAX_VALUE / elementSize || count > remaining / elementSize) {
            throw new IllegalArgumentException("Element count is out of range: " + count);
        }
    }

    /**
     * Reads the metafile header.
     *
     * @param metaPropertiesContainer The container to fill, or {@code null}.
     * @param readHeaderOnly Passed on to the validation of the container.
     * @return The validation result.
     */
    public final boolean readMetadata(MetaPropertiesStorageContainer metaPropertiesContainer, boolean readHeaderOnly) {
        boolean initialized = false;
        // A stream shorter than 9 bytes is reported invalid before anything is read, and the
        // position is left unchanged.
        if (streamContainer.getLength() < 9) {
            return false;
        }
        if (metaPropertiesContainer == null) {
            metaPropertiesContainer = new MetaPropertiesStorageContainer();
            initialized = true;
        }

        long longValue = readUInt32();
        MetaPropertiesStorageDevice metaPropertiesStorage = metaPropertiesContainer.getDevice();
        // The placeable fields are read only when the first four bytes equal this key. Otherwise
        // they keep whatever the device already held.
        if (longValue == 0x9AC6CDD7L) {
            metaPropertiesContainer.setValid(true);
            metaPropertiesStorage.setSeed(readUInt16());
            metaPropertiesStorage.setBounds(readRectangle());
            metaPropertiesStorage.setSourceScale(readUInt16());
            metaPropertiesStorage.setFlags(readInt32());
            metaPropertiesStorage.setExpectedChecksum(readUInt16());
        } else {
            // No placeable header: step back over the four bytes just read.
            streamContainer.seek(-4L, 1);
        }

        metaPropertiesContainer.setVersion(readInt16());
        metaPropertiesContainer.setBitCount(readInt16());
        metaPropertiesContainer.setCompression(readInt16());
        metaPropertiesContainer.setDataSize(readUInt32());
        metaPropertiesContainer.setFlags(readUInt16());
        metaPropertiesContainer.setChecksum(readUInt32());
        metaPropertiesContainer.setReserved(readInt16());

        boolean valid = metaPropertiesContainer.validate(readHeaderOnly);

        // This runs only when the caller supplied the container. A container created here is
        // discarded, so only the validation result reaches the caller. A version of 0 consumes one
        // extra int16, and the device size is always derived from the bounds.
        if (!initialized) {
            if (metaPropertiesContainer.getVersion() == 0) {
                this.readInt16();
            }

            Rectangle bounds = metaPropertiesContainer.getDevice().getBounds();
            metaPropertiesContainer.getDevice().setSize(new Size(MathUtils.toDimension(bounds.getWidth()), MathUtils.toDimension(bounds.getHeight())));
        }

        return valid;
    }

    /**
     * Reads the data of the next WMF record.
     *
     * @return The WMF record data.
     */
    public WmfRecord readRecord() {
        WmfRecord record = new WmfRecord();
        record.setSize(readUInt32());
        record.setRecordType(readInt16());
        return record;
    }

    /**
     * Reads the {@code uint16} value.
     *
     * @return The {@code uint16} value.
     */
    public int readUInt16() {
        // Every scalar read overwrites the shared four-byte buffer, so one reader must not serve
        // several threads at once.
        byte[] buf = buffer;
        streamContainer.read(buf, 0, 2);
        // The stream is little-endian: bytes 0x34 0x12 give 0x1234.
        return ((buf[1] & 0xff) << 8) | (buf[0] & 0xff);
    }

    /**
     * Reads the {@code uint32} value.
     *
     * @return The {@code uint32} value.
     */
    public long readUInt32() {
        byte[] buf = buffer;
        streamContainer.read(buf, 0, buf.length);
        // The result always lies in 0..0xFFFFFFFF and is never negative.
        return (((buf[3] & 0xffL) << 24) | ((buf[2] & 0xffL) << 16) | ((buf[1] & 0xffL) << 8) | (buf[0] & 0xffL)) & 0xffffffffL;
    }

    /**
     * Reads the {@code int16} value.
     *
     * @return The {@code int16} value.
     */
    public short readInt16() {
        byte[] buf = buffer;
        streamContainer.read(buf, 0, 2);
        return (short) (((buf[1] & 0xff) << 8) | (buf[0] & 0xff));
    }

    /**
     * Reads the one or more {@code int16} values.
     *
     * @param length The number of values.
     * @return The array of {@code int16} value.
     */
    public short[] readInt16Array(int length) {
        checkCount(length, 2);
        byte[] dest = new byte[length * 2];
        streamContainer.read(dest, 0, dest.length);

        short[] res = new short[length];
        for (int index = 0; index < length; index++) {
            res[index] = (short) (((dest[index * 2 + 1] & 0xff) << 8) | (dest[index * 2] & 0xff));
        }

        return res;
    }

    /**
     * Reads the {@code int32} value.
     *
     * @return The {@code int32} value.
     */
    public int readInt32() {
        byte[] d = buffer;
        streamContainer.read(d, 0, d.length);
        return ((d[3] & 0xff) << 24) | ((d[2] & 0xff) << 16) | ((d[1] & 0xff) << 8) | (d[0] & 0xff);
    }

    /**
     * Reads the one or more {@code int32} values.
     *
     * @param length The number of values.
     * @return The array of {@code int32} value.
     */
    public int[] readInt32Array(int length) {
        checkCount(length, 4);
        byte[] d = new byte[length * 4];
        streamContainer.read(d, 0, d.length);

        int[] buffer = new int[length];
        for (int index = 0; index < length; index++) {
            int value = ((d[index * 4 + 3] & 0xff) << 24) | ((d[index * 4 + 2] & 0xff) << 16) | ((d[index * 4 + 1] & 0xff) << 8) | (d[index * 4] & 0xff);
            buffer[index] = value;
        }

        return buffer;
    }

    /**
     * Reads a four-byte color value and stores its last byte as flags.
     *
     * @param flags The flags to be stored.
     * @return The 32-bit ARGB value.
     */
    public int readColorWithFlags(byte[] flags) {
        byte[] buf = buffer;
        streamContainer.read(buffer, 0, 4);
        // flags must hold at least one element. It receives the fourth byte, which is not part of
        // the color.
        flags[0] = buf[3];
        // The alpha is forced to 0xFF, byte 0 lands in bits 16-23 and byte 2 in bits 0-7. For
        // example, bytes 10 20 30 40 give 0xFF102030 with flags[0] = 0x40.
        return 0xFF000000 | (((buf[0] & 0xff) << 16)) | (((buf[1] & 0xff) << 8)) | ((buf[2] & 0xff));
    }

    /**
     * Reads a four-byte color value.
     *
     * @return The 32-bit ARGB value.
     */
    public int readColor() {
        byte[] buf = buffer;
        streamContainer.read(buffer, 0, 4);
        return 0xFF000000 | ((buf[0] & 0xff) << 16) | ((buf[1] & 0xff) << 8) | (buf[2] & 0xff);
    }

    /**
     * Reads the CP-1250 encoded string.
     *
     * @param length The string length.
     * @param buffer Receives the padding byte, or 0 if there is none.
     * @return The decoded string.
     */
    public String readAnsiString(int length, byte[] buffer) {
        checkCount(length, 1);
        int paddedLength = length;
        // Odd lengths are padded to an even byte count, so a length of 5 reads 6 bytes. Only the
        // first 5 are decoded, and the sixth goes to buffer[0].
        if (length % 2 > 0) {
            paddedLength = length + 1;
        }

        byte[] charsBuffer = new byte[paddedLength];
        streamContainer.read(charsBuffer, 0, paddedLength);

        buffer[0] = paddedLength > length ? charsBuffer[length] : (byte) 0;
        return CodePageEncodings.getEncoding(1250).getString(charsBuffer, 0, length);
    }

    /**
     * Reads the string that is terminated by zero.
     *
     * @param maximumLength The maximum string length.
     * @return The zero-terminated string.
     */
    public String readZeroTerminatedString(int maximumLength) {
        int length = 0;

        checkCount(maximumLength, 1);
        byte[] buffer = new byte[maximumLength];
        // Reading stops at the first zero byte or after maximumLength bytes. Bytes after an early
        // terminator are not consumed.
        for (int index = 0; index < maximumLength; index++) {
            streamContainer.read(buffer, index, 1);
            if (buffer[index] == 0) {
                break;
            }
            length++;
        }

        // This extra byte depends only on maximumLength being odd, not on how many bytes were
        // actually read.
        if (buffer.length % 2 != 0) {
            streamContainer.readByte();
        }

        return Encoding2.getDefault().getString(buffer, 0, length);
    }

    /**
     * Reads the array of the {@code uint16} values.
     *
     * @param length The number of elements in the array.
     * @return The array of the {@code uint16} values.
     */
    public int[] readUInt16Array(long length) {
        // checkCount bounds length, so the cast to int below cannot truncate.
        checkCount(length, 2);
        int[] source = new int[(int) length];
        for (int i = 0; i < length; i++) {
            source[i] = readUInt16();
        }
        return source;
    }

    /**
     * Reads the {@code int16} value pair composing a point, y first.
     *
     * @return The point.
     */
    public Point readPointYX() {
        Point point = new Point();
        // The stream stores y before x.
        point.setY(readInt16());
        point.setX(readInt16());
        return point;
    }

    /**
     * Reads the {@code uint16} value pair composing a point.
     *
     * @return The point.
     */
    public Point readPoint() {
        // Java evaluates arguments left to right, so the first value read is passed as the first
        // argument.
        return new Point(readUInt16(), readUInt16());
    }

    /**
     * Reads the {@code int16} value pair composing the specified number of points.
     *
     * @param size The number of points.
     * @return The array of points.
     */
    public Point[] readPoints(int size) {
        // Checking with 4 bytes per point keeps size * 2 from overflowing in the call below.
        checkCount(size, 4);
        short[] values = readInt16Array(size * 2);
        Point[] points = new Point[size];

        for (int i = 0; i < size; i++) {
            // The even-indexed value of each pair is passed first.
            points[i] = new Point(values[i * 2], values[i * 2 + 1]);
        }

        return points;
    }

    /**
     * Reads four {@code int16} values composing a rectangle.
     *
     * @return The rectangle.
     */
    public Rectangle readRectangle() {
        short[] values = readInt16Array(4);
        // The third and fourth values are turned into extents by subtracting the first and second.
        // For example, 10, 20, 110, 70 gives 10, 20, 100, 50.
        return new Rectangle(values[0], values[1], values[2] - values[0], values[3] - values[1]);
    }

    /**
     * Reads four {@code int16} values in reverse order composing a rectangle.
     *
     * @return The rectangle.
     */
    public Rectangle readRectangleFlipped() {
        short[] values = readInt16Array(4);
        // This uses the same arithmetic on the values taken in reverse. For example, 70, 110, 20,
        // 10 gives 10, 20, 100, 50.
        return new Rectangle(values[3], values[2], values[1] - values[3], values[0] - values[2]);
    }

    /**
     * Reads the specified number of raw bytes from the stream.
     *
     * @param count The number of bytes to read.
     * @return The bytes.
     */
    public byte[] readBytes(int count) {
        checkCount(count, 1);
        byte[] bytes = new byte[count];
        streamContainer.read(bytes, 0, count);
        return bytes;
    }

    /**
     * Reads the single byte from the stream.
     *
     * @return The byte.
     */
    public byte readByte() {
        streamContainer.read(buffer, 0, 1);
        return buffer[0];
    }

    /**
     * Allocates the lowest released handle, or a new one if none was released.
     *
     * @return The allocated handle index.
     */
    public int allocateHandle() {
        // reset() must run before the first allocation, because handleTable is only created there.
        // The value -1 marks that no released handle was found.
        int targetHandle = -1;
        int[] freeHandles = handleTable.getItems();
        int freeHandleCount = handleTable.getCount();
        for (int freeHandleIndex = 0; freeHandleIndex < freeHandleCount; freeHandleIndex++) {
            int freeHandle = freeHandles[freeHandleIndex];
            // This is a linear scan for the smallest released handle, so reuse always prefers the
            // lowest index.
            if ((freeHandle < targetHandle) || (targetHandle == -1)) {
                targetHandle = freeHandle;
            }
        }

        if (targetHandle != -1) {
            handleTable.remove(targetHandle);
        } else {
            // When nothing has been released, handles are numbered consecutively from 0.
            targetHandle = nextFreeIndex++;
        }

        return targetHandle;
    }

    /**
     * Releases the handle at the specified index.
     *
     * @param position The handle index.
     */
    public void releaseHandle(int position) {
        handleTable.add(position);
    }

    /**
     * Resets the reader.
     */
    public void reset() {
        // This clears released handles and restarts numbering at 0, so handles from before a reset
        // must not be used afterwards.
        handleTable = new FillStyle();
        nextFreeIndex = 0;
    }
}

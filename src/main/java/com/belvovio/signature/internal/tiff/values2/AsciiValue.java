/*
 * Holds a TIFF ASCII (type 2) tag value as a Java string and turns it into Latin1 bytes followed
 * by one zero terminator. The count includes that terminator. At 4 bytes or fewer the text is
 * written inside the IFD entry itself. Longer text is written by writeData, and the entry holds
 * its offset. readData reverses this and drops the terminator, and writeString serves both write
 * paths.
 */
package com.belvovio.signature.internal.tiff.values2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferReader;
import com.belvovio.signature.internal.c.a.s.internal.binary.ByteBufferWriter;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.imaging.tiff.TiffDataType2;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

/**
 * Represents 8-bit ASCII string values code.
 *
 */
public final class AsciiValue extends TiffDataType2 {
    private String text;

    public AsciiValue(int tag)
    {
        super(tag);
    }

    /**
     * Gets the string.
     *
     * @return System.String.
     */
    public final String getText() {
        return this.text;
    }

    /**
     * Sets the string.
     *
     */
    public final void setText(String value) {
        this.text = value;
    }

    @Override
    public final long getCount() {
        // Starts at 1 for the terminating zero byte, so a null text still counts 1; "ABC" gives 3
        // + 1 = 4.
        long count = 1;
        if (this.text != null) {
            count += Encoding2.getEncoding("Latin1").getByteCount(this.text);
        }

        return count;
    }

    /**
     * Gets the value type.
     *
     * @return System.Byte.
     */

    @Override
    public final int getType() {
        return 2;
    }

    @Override
    public final long getByteSize() {
        long size = this.getCount();
        // Zero means the value fits in the 4-byte entry field: "ABC" (count 4) gives 0, while
        // "ABCD" (count 5) gives 5.
        if (size <= 4) {
            size = 0;
        }
        return size;
    }

    @Override
    public final Object getValue() {
        return this.text;
    }

    @Override
    public final void setValue(Object value) {
        if (value != null && !TypeHelper.isInstance(value, String.class)) {
            throw new ArgumentException("Only string is supported.");
        }

        this.text = TypeHelper.cast(value, String.class);
    }

    @Override
    public final long writeData(ByteBufferWriter writer) {
        if (writer == null) {
            throw new ArgumentNullException("dataStream");
        }

        long written = 0L;
        // Inline strings were already written by writeValue, so only out-of-line strings add bytes
        // here; otherwise 0 is returned.
        if (this.getCount() > 4) {
            written += this.writeString(writer);
        }

        return written;
    }

    @Override
    protected final void readData(ByteBufferReader reader, long offset, long count) {
        byte[] bytes = null;
        if (count > 4) {
            long valueOffset = reader.readLong(offset);
            // An offset that runs past the end of the reader leaves bytes null, so the current
            // text is kept.
            if (valueOffset + count <= reader.getLength()) {
                bytes = reader.readBytes(valueOffset, count);
            }

        } else {
            // Inline values always read the full 4-byte field; only count - 1 of those bytes are
            // decoded below.
            bytes = reader.readBytes(offset, 4);
        }

        if (bytes != null) {
            // Drops the trailing terminator; a count of 0 gives -1 and leaves text unchanged.
            int length = (int) count - 1;
            if (length >= 0)
                this.text = Encoding2.getEncoding("Latin1").getString(bytes, 0, length);
        }
    }

    @Override
    protected final void writeValue(ByteBufferWriter writer, long offset) {
        if (this.getCount() > 4)
            writer.writeUnsignedInt(offset);
        else
            this.writeString(writer);
    }

    @Override
    protected final TiffDataType2 cloneValue() {
        return new AsciiValue(getTagId());
    }

    @Override
    protected final void copyValueTo(TiffDataType2 tiffDataType) {
        ((AsciiValue) tiffDataType).text = this.text;
        super.copyValueTo(tiffDataType);
    }

    private long writeString(ByteBufferWriter sw) {
        long written;
        if (this.text != null) {
            byte[] bytes = Encoding2.getEncoding("Latin1").getBytes(this.text);
            sw.write(bytes);

            // Pads to at least 4 bytes and always adds one zero terminator: "AB" writes 2 + 2 = 4
            // bytes, "ABCDEFG" writes 7 + 1 = 8.
            int zeroBytesCount = MathUtil.max(1, 4 - bytes.length);
            sw.write(new byte[zeroBytesCount]);
            written = bytes.length + zeroBytesCount;
        }
        else
        {
            // A null text still fills the 4-byte field with zeros.
            sw.write(new byte[4]);
            written = 4;
        }
        return written;
    }
}

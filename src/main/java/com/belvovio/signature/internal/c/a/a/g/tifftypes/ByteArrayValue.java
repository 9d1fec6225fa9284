/*
 * Holds a tagged entry's value as a raw byte array and applies a 4-byte inline rule: up to four
 * bytes sit in the entry's value field, and longer arrays go to a separate data area that the
 * entry points to by offset. getCount and getLength report the element count and the out-of-line
 * size. writeValue fills the entry field and writeData emits the out-of-line bytes, while
 * readValue handles both cases in reverse. createInstance and copyTo together produce a copy with
 * the same tag.
 */
package com.belvovio.signature.internal.c.a.a.g.tifftypes;

import com.belvovio.signature.internal.thirdparty.lib.core.graphics.io.SeekableStream;
import com.belvovio.signature.internal.c.a.a.g.imaging.ArrayCopies;
import com.belvovio.signature.internal.c.a.a.g.tiff2.TiffDataType2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.exceptions.ArgumentNullException2;

public final class ByteArrayValue extends TiffDataType2 {
    /**
     * Null means no value: getCount then reports 0 and writeValue writes four zero bytes.
     */
    private byte[] bytes;

    public ByteArrayValue(int tag) {
        super(tag);
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] value) {
        this.bytes = value;
    }

    @Override
    public long getCount() {
        // The count is the array length as a long, e.g. a 6-byte array gives 6, and a null array
        // keeps the initial 0.
        long count = 0;

        if (this.bytes != null) {
            count = TypeUtils.toLong(Integer.valueOf((this.bytes.length)), 9);
        }

        return count;
    }

    @Override
    public int getType() {
        return 7;
    }

    @Override
    public long getLength() {
        // Returns the size of the separate data block: 0 for up to four bytes, otherwise the full
        // count, e.g. 3 bytes give 0 and 10 bytes give 10.
        long count = getCount();

        // values that fit into 4 bytes are stored inline
        return TypeUtils.toLong(Long.valueOf(count), 10) <= 4 ? 0 : count;
    }

    @Override
    public Object getValue() {
        return this.bytes;
    }

    @Override
    public void setValue(Object value) {
        // A null value is accepted and clears the array; any other type that is not byte[] is
        // rejected before the field changes.
        if ((value != null) && (!TypeUtils.isInstance(value, byte[].class))) {
            throw new ArgumentException2("Only byte array is supported.");
        }
        this.bytes = TypeUtils.cast(value, byte[].class);
    }

    @Override
    public long writeData(SeekableStream dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }
        long result = 0;
        // Only arrays longer than four bytes are written here, since shorter ones already sit in
        // the entry; returns the number of bytes written, e.g. 10 for 10 bytes and 0 otherwise.
        if ((this.bytes != null) && ((this.bytes.length) > 4)) {
            dataStream.writeBytes(this.bytes);
            result = TypeUtils.toLong(Integer.valueOf((this.bytes.length)), 9);
        }
        return result;
    }

    @Override
    protected void readValue(SeekableStream dataStream, long length) {
        // length is the element count; up to four bytes are read straight from the current
        // position, which is the entry's value field.
        if (TypeUtils.toLong(Long.valueOf(length), 10) <= 4) {
            this.bytes = new byte[(int) TypeUtils.toLong(Long.valueOf(length), 10)];
            dataStream.readFully(this.bytes);
        } else {
            // jump to the value offset stored in the entry
            dataStream.seek(dataStream.readInt32() & 0xffffffffL, 0);
            // Reading starts at the offset taken from the entry, masked above to its unsigned
            // value so an offset of 2^31 or more does not become negative.
            this.bytes = dataStream.readBytes(length);
        }
    }

    @Override
    protected void writeValue(SeekableStream dataStream, long length) {
        // With more than four bytes, the field holds the length argument as a 32-bit value instead
        // of the data; otherwise the bytes are written and zero-padded to four, e.g. 3 bytes plus
        // 1 zero byte.
        if (TypeUtils.toLong(Long.valueOf(getCount()), 10) > 4) {
            dataStream.writeInt32((int) length);
        } else if (this.bytes != null) {
            dataStream.writeBytes(this.bytes);
            dataStream.writeBytes(new byte[4 - this.bytes.length]);
        } else {
            dataStream.writeBytes(new byte[4]);
        }
    }

    @Override
    protected TiffDataType2 createInstance() {
        return new ByteArrayValue(getTag());
    }

    @Override
    protected void copyTo(TiffDataType2 target) {
        ((ByteArrayValue) target).bytes = ArrayCopies.copyBytes(this.bytes);
        // The target must be a ByteArrayValue or the cast above throws; its array is set from
        // ArrayCopies.copyBytes before the base class copies its own state.
        super.copyTo(target);
    }
}

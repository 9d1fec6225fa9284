/*
 * Stores an opaque byte array as a tag value, one byte per element. Arrays of at most four bytes
 * live in the entry field, so getDataSize reports 0 for them, readValues reads them in place and
 * writeValues pads them to four bytes. Longer arrays are written by computeLength to the data
 * area, and writeValues then stores only their offset. Unlike the array tags, this class is not
 * final and fills the entry field itself in writeValues.
 */
package com.belvovio.signature.internal.tiff.values;

import com.belvovio.signature.internal.common.exceptions.ArgumentException2;
import com.belvovio.signature.internal.common.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ArrayCopies;
import com.belvovio.signature.internal.tiff.TiffTag;
import com.belvovio.signature.internal.tiff.io.TiffStreamReader;
import com.belvovio.signature.internal.tiff.io.TiffStreamWriter;

public class UndefinedBytesTag extends TiffTag {
    private byte[] data;

    public UndefinedBytesTag(int tagId) {
        super(tagId);
    }

    /**
     * Keeps the given reference as is, with no type check and no copy.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public long getCount() {
        long count = 0L;
        // Null data counts as zero elements.
        if (this.data != null) {
            count = this.data.length & 0xFFFFFFFFL;
        }
        return count;
    }

    @Override
    public int getTagType() {
        return 7;
    }

    @Override
    public long getDataSize() {
        long size = getCount();
        // Up to four bytes are stored inside the entry itself.
        if ((size & 0xFFFFFFFFL) <= 4L) {
            size = 0L;
        }
        return size;
    }

    @Override
    public Object getValue() {
        return this.data;
    }

    @Override
    public void setValue(Object value) {
        if ((value != null) && (!TypeUtils.isInstanceOf(value, byte[].class))) {
            throw new ArgumentException2("Only byte array is supported.");
        }
        this.data = TypeUtils.castTo(value, byte[].class);
    }

    @Override
    public long computeLength(TiffStreamWriter dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }
        long result = 0L;
        long length = this.data == null ? 0L : this.data.length;
        if (length > 4L) {
            dataStream.write(this.data);
            // Example: six bytes are written and 6 is returned, while four or fewer return 0,
            // which matches getDataSize.
            result = length;
        }
        return result;
    }

    @Override
    protected void readValues(TiffStreamReader dataStream, long offset, long count) {
        // Counts of four or less are read directly from the entry field. Larger counts read a
        // pointer there and fetch the bytes only if they end within the stream; otherwise data is
        // left as it was.
        if (count <= 4L) {
            this.data = dataStream.readBytes(offset, count);
        } else {
            long valueOffset = dataStream.readULong(offset);
            if (valueOffset + count <= dataStream.getLength()) {
                this.data = dataStream.readBytes(valueOffset, count);
            }
        }
    }

    @Override
    protected void writeValues(TiffStreamWriter dataStream, long offset) {
        if ((getCount() & 0xFFFFFFFFL) > 4L) {
            // For more than four bytes the entry field holds only the offset, masked to its low 32
            // bits.
            dataStream.writeULong(offset & 0xFFFFFFFFL);
        } else if (this.data != null) {
            dataStream.write(this.data);
            // Example: three bytes are followed by one zero byte to fill four.
            dataStream.write(new byte[4 - this.data.length]);
        } else {
            // Null data still fills the entry field, with four zero bytes.
            dataStream.write(new byte[4]);
        }
    }

    @Override
    protected TiffTag createEmpty() {
        return new UndefinedBytesTag(getTagId());
    }

    @Override
    protected void copyTo(TiffTag tag) {
        ((UndefinedBytesTag) tag).data = ArrayCopies.copyBytes(this.data);
        super.copyTo(tag);
    }
}

/*
 * Holds a raw byte sequence as TIFF type 7, with the count equal to the number of bytes. Up to
 * four bytes are written into the entry's value field by writeTagValueOrOffset. Anything longer
 * goes to a separate block written by writeAdditionalData, and the entry stores that block's
 * offset. readData uses the same four-byte split. The class is not final, so subclasses inherit
 * this layout.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiffvalues;

import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ArrayCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag;

public class TiffByteTag extends TiffTag {
    private byte[] data;

    public TiffByteTag(int idTag) {
        super(idTag);
    }

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] value) {
        this.data = value;
    }

    @Override
    public long getCount() {
        // Null data reports a count of zero.
        long length = 0;
        if (this.data != null) {
            length = (this.data.length & 0xFFFFFFFFL);
        }
        return length;
    }

    @Override
    public int getTagType() {
        // TIFF field type code for UNDEFINED.
        return 7;
    }

    @Override
    public long getDataSize() {
        long count = this.getCount();
        // Counts of four or less are stored inline and need no block, so the data size is 0; six
        // bytes give a data size of 6.
        if ((count & 0xFFFFFFFFL) <= 4) {
            count = 0;
        }

        return count;
    }

    @Override
    public Object getValue() {
        return this.data;
    }

    @Override
    public void setValue(Object value) {
        // Null is accepted and clears the data; non-byte-array values are rejected.
        if (value != null && !TypeHelper.isOfType(value, byte[].class)) {
            throw new ArgumentException("Only byte array is supported.");
        }

        this.data = TypeHelper.convert(value, byte[].class);
    }

    @Override
    public long writeAdditionalData(StreamWriter2 dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        long byteCount = 0;

        long length = this.data == null ? 0 : this.data.length;
        // This matches the count test in writeTagValueOrOffset, so each byte is written in only
        // one place.
        if (length > 4) {
            dataStream.write(this.data);
            byteCount = length;
        }

        return byteCount;
    }

    @Override
    protected void readData(StreamReader2 stream, long offset, long length) {
        if (length <= 4) {
            this.data = stream.readBytes(offset, length);
        } else {
            long dataOffset = stream.readLong(offset);
            // If the block would extend past the stream, nothing is read and the previous data
            // remains.
            if (dataOffset + length <= stream.getLength()) {
                this.data = stream.readBytes(dataOffset, length);
            }
        }
    }

    @Override
    protected void writeTagValueOrOffset(StreamWriter2 binaryStream, long dataOffset) {
        // Data longer than 4 bytes is stored elsewhere; otherwise it is written inline, padded to 4 bytes
        if ((getCount() & 0xFFFFFFFFL) > 4) {
            binaryStream.writeLong(dataOffset & 0xFFFFFFFFL);
        } else {
            if (this.data != null) {
                binaryStream.write(this.data);
                // Zero padding fills the four-byte field: three bytes get one pad byte.
                binaryStream.write(new byte[4 - this.data.length]);
            } else {
                // Null data still fills the value field with four zero bytes.
                binaryStream.write(new byte[4]);
            }
        }
    }

    @Override
    protected TiffTag createInstance() {
        return new TiffByteTag(this.getTagId());
    }

    @Override
    protected void copyInstanceData(TiffTag objCopy) {
        TiffByteTag tag = (TiffByteTag) objCopy;
        tag.data = ArrayCopier.copy(this.data);
        super.copyInstanceData(objCopy);
    }
}

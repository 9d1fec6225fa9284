package com.belvovio.signature.internal.c.a.pd.internal.tiffvalues;

import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ArrayCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag;

/**
 * TIFF BYTE field (type 1). Each element takes 1 byte, so up to 4 values fit inline.
 */
public final class ByteArrayValue extends ArrayTagValue {
    private byte[] values;

    public ByteArrayValue(int idTag) {
        super(idTag);
    }

    public final byte[] getValues() {
        return this.values;
    }

    public final void setValues(byte[] value) {
        this.values = value;
    }

    @Override
    public ArrayUtils getArrayObject() {
        return ArrayUtils.wrap(values);
    }

    @Override
    public long getElementSize() {
        return 1;
    }

    @Override
    public int getTagType() {
        return 1;
    }

    @Override
    public Object getValue() {
        return this.values;
    }

    @Override
    public void setValue(Object value) {
        if (value != null && !TypeHelper.isOfType(value, byte[].class)) {
            throw new ArgumentException("Only byte array is supported.");
        }

        this.values = TypeHelper.convert(value, byte[].class);
    }

    @Override
    public long writeAdditionalData(StreamWriter2 dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        long byteCount = 0;

        // If the length of the data is larger than 4 bytes.
        // then it should be stored in an additional structure.
        // else it should be stored at the loc of the tag.
        long length = this.values == null ? 0 : this.values.length;
        if (length > 4) {
            dataStream.write(this.values);
            // One byte per element; e.g. 10 values take 10 bytes.
            byteCount = length;
        }

        return byteCount;
    }

    @Override
    protected void readData(StreamReader2 stream, long offset, long length) {
        if (length <= 4) {
            // It is to read a byte array no more than 4 bytes.
            this.values = stream.readBytes(offset, length);
        } else {
            // Get the loc of the data in the file and
            // read it to memory.
            long dataOffset = stream.readLong(offset);

            // The whole array must lie inside the stream; otherwise the values are left unchanged.
            long tmpLength = dataOffset + length;
            if (tmpLength <= stream.getLength()) {
                this.values = stream.readBytes(dataOffset, length);
            }
        }
    }

    // Создаём новый экземпляр.
    @Override
    protected TiffTag createInstance() {
        return new ByteArrayValue(this.getTagId());
    }

    // Дополнительно копируем данные из экземпляра текущего класса tag
    @Override
    protected void copyInstanceData(TiffTag tag) {
        ByteArrayValue byteArrayValue = (ByteArrayValue) tag;
        byteArrayValue.values = ArrayCopier.copy(this.values);
        super.copyInstanceData(tag);
    }

    @Override
    protected void writeData(StreamWriter2 binaryStream) {
        // Up to 4 byte values, padded to 4 bytes
        binaryStream.write(this.values);
        // For example, 3 bytes are followed by one zero byte, and 4 bytes need no padding.
        binaryStream.write(new byte[4 - this.values.length]);
    }
}

/*
 * Holds a TIFF float array, with each element taking four bytes. A single float fits the entry's
 * four-byte value field, so readData reads it in place and writeData writes it there. Any other
 * count is kept in a separate block whose offset the entry holds. writeAdditionalData writes that
 * block, and its size must agree with getElementSize.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiffvalues;

import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio2.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ArrayCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag;

public final class FloatArrayValue extends ArrayTagValue {
    private float[] values;

    public FloatArrayValue(int idTag) {
        super(idTag);
    }

    public final float[] getValues() {
        return this.values;
    }

    public final void setValues(float[] value) {
        this.values = value;
    }

    @Override
    public long getElementSize() {
        // Bytes per element; with four, only one float fits inline.
        return 4;
    }

    @Override
    public ArrayUtils getArrayObject() {
        return ArrayUtils.wrap(this.values);
    }

    @Override
    public int getTagType() {
        // TIFF field type code for FLOAT.
        return 11;
    }

    @Override
    public Object getValue() {
        return this.values;
    }

    @Override
    public void setValue(Object value) {
        // Null is accepted and clears the array; any other type is rejected.
        if (value != null && !TypeHelper.isOfType(value, float[].class)) {
            throw new ArgumentException("Only float array is supported.");
        }

        this.values = TypeHelper.convert(value, float[].class);
    }

    @Override
    public long writeAdditionalData(StreamWriter2 dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        long byteCount = 0;

        long length = this.values != null ? this.values.length : 0L;
        // A single float is written inline by writeData, so only longer arrays go to the extra
        // block; three floats give 12 bytes.
        if (length > 1) {
            dataStream.writeFloats(this.values);
            byteCount = length * 4;
        }
        return byteCount;
    }

    @Override
    protected void readData(StreamReader2 stream, long offset, long length) {
        // only one float
        if (length == 1) {
            // Any count other than one, including zero, takes the offset branch below.
            this.values = stream.readFloats(offset, 1L);
        } else {
            long dataOffset = stream.readLong(offset);

            long tmpLength = dataOffset + length * 4;
            // When the block would end past the stream, nothing is read and the old values stay.
            if (tmpLength <= stream.getLength()) {
                this.values = stream.readFloats(dataOffset, length);
            }
        }
    }

    // Создаём новый экземпляр.
    @Override
    protected TiffTag createInstance() {
        return new FloatArrayValue(this.getTagId());
    }

    // Дополнительно копируем данные из экземпляра текущего класса tag
    @Override
    protected void copyInstanceData(TiffTag tag) {
        FloatArrayValue floatArrayValue = (FloatArrayValue) tag;
        floatArrayValue.values = ArrayCopier.copy(this.values);
        super.copyInstanceData(tag);
    }

    @Override
    protected void writeData(StreamWriter2 binaryStream) {
        // For cases when the values is one
        // 4 byte value, resulting 4 bytes
        binaryStream.writeFloats(this.values);
        // With one float the padding array is empty, so the inline field is exactly four bytes.
        binaryStream.write(new byte[4 - this.values.length * 4]);
    }
}

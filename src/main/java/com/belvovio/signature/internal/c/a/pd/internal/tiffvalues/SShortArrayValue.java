/*
 * Holds a TIFF signed-short array at two bytes per element. One or two values fit the entry's
 * four-byte value field and are read and written in place. Longer arrays are kept in a separate
 * block that the entry points to by offset. readData, writeAdditionalData and writeData all split
 * at the same limit of two elements.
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

public final class SShortArrayValue extends ArrayTagValue {
    private short[] values;

    public SShortArrayValue(int idTag) {
        super(idTag);
    }

    public final short[] getValues() {
        return this.values;
    }

    public final void setValues(short[] value) {
        this.values = value;
    }

    @Override
    public ArrayUtils getArrayObject() {
        return ArrayUtils.wrap(values);
    }

    @Override
    public long getElementSize() {
        // Two bytes each, so at most two elements fit the four-byte field.
        return 2;
    }

    @Override
    public int getTagType() {
        // TIFF field type code for SSHORT.
        return 8;
    }

    @Override
    public Object getValue() {
        return this.values;
    }

    @Override
    public void setValue(Object value) {
        // Null is accepted and clears the array; other types are rejected.
        if (value != null && !TypeHelper.isOfType(value, short[].class)) {
            throw new ArgumentException("Only signed short array is supported.");
        }

        this.values = TypeHelper.convert(value, short[].class);
    }

    @Override
    public long writeAdditionalData(StreamWriter2 dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        long byteCount = 0;
        long length = this.values.length;
        // Up to two shorts go inline through writeData, so only longer arrays are written here;
        // three values give 6 bytes.
        if (length > 2) {
            dataStream.writeShorts(this.values);
            byteCount = length * 2;
        }

        return byteCount;
    }

    @Override
    protected void readData(StreamReader2 stream, long offset, long length) {
        // 2 bytes value
        if (length <= 2) {
            // Shorts that fit inline are read straight from the entry's value field.
            this.values = stream.readShorts(offset, length);
        } else {
            long dataOffset = stream.readLong(offset);

            long tmpLength = dataOffset + length * 2;
            // The block must lie within the stream; otherwise the old values are kept.
            if (tmpLength <= stream.getLength()) {
                this.values = stream.readShorts(dataOffset, length);
            }
        }
    }

    // Создаём новый экземпляр.
    @Override
    protected TiffTag createInstance() {
        return new SShortArrayValue(this.getTagId());
    }

    // Дополнительно копируем данные из экземпляра текущего класса tag
    @Override
    protected void copyInstanceData(TiffTag tag) {
        SShortArrayValue shortArrayValue = (SShortArrayValue) tag;
        shortArrayValue.values = ArrayCopier.copy(this.values);
        super.copyInstanceData(tag);
    }

    @Override
    protected void writeData(StreamWriter2 binaryStream) {
        // For cases when the values is one or two
        // 2 byte value, resulting 4 bytes
        binaryStream.writeShorts(this.values);
        // Pads the value field to four bytes: one short gets 2 zero bytes, and two shorts get
        // none.
        binaryStream.write(new byte[(int) (4L - 2L * ArrayUtils.wrap(values).size())]);
    }
}

/*
 * Holds an array of unsigned 32-bit values stored in Java longs, at four bytes per element. A
 * single value fits the entry's four-byte value field and is read and written in place. Any other
 * count is kept in a separate block located by an offset. writeAdditionalData, readData and
 * writeData split on the same one-element limit.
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

public final class UIntArrayValue extends ArrayTagValue {
    private long[] values;

    public UIntArrayValue(int idTag) {
        super(idTag);
    }

    public final long[] getValues() {
        return this.values;
    }

    public final void setValues(long[] value) {
        this.values = value;
    }

    @Override
    public ArrayUtils getArrayObject() {
        return ArrayUtils.wrap(values);
    }

    @Override
    public long getElementSize() {
        // Four bytes per element on disk, although each is held in a Java long so unsigned values
        // keep their range.
        return 4;
    }

    @Override
    public int getTagType() {
        return 13;
    }

    @Override
    public Object getValue() {
        return this.values;
    }

    @Override
    public void setValue(Object value) {
        // Null is accepted and clears the array; other types are rejected.
        if (value != null && !TypeHelper.isOfType(value, long[].class)) {
            throw new ArgumentException("Only uint array is supported.");
        }

        this.values = TypeHelper.convert(value, long[].class);
    }

    @Override
    public long writeAdditionalData(StreamWriter2 dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }
        long byteCount = 0L;
        long length = this.values.length;
        // One value is written inline by writeData, so only longer arrays go here; three values
        // report 12 bytes.
        if (length > 1) {
            // If the length is less or equal to 4 bytes, the value of the tag is written in the loc place.
            // If not we must write the data to an additional block.
            dataStream.writeLongs(this.values);
            byteCount = length * 4;
        }

        return byteCount;
    }

    @Override
    protected void readData(StreamReader2 stream, long offset, long length) {
        // Only one uint
        if (length == 1) {
            // A count of one is read from the value field itself; any other count, zero included,
            // is treated as an offset.
            this.values = stream.readLongs(offset, 1L);
        } else {
            // Keeping only the low 32 bits makes the stored offset read as unsigned.
            long dataOffset = stream.readLong(offset) & 0xFFFFFFFFL;

            long tmpLength = dataOffset + length * 4;
            // The read is skipped when the block would end past the stream, keeping the old
            // values.
            if (tmpLength <= stream.getLength()) {
                this.values = stream.readLongs(dataOffset, length);
            }
        }
    }

    // Создаём новый экземпляр.
    @Override
    protected TiffTag createInstance() {
        return new UIntArrayValue(this.getTagId());
    }

    // Дополнительно копируем данные из экземпляра текущего класса tag
    @Override
    protected void copyInstanceData(TiffTag tag) {
        UIntArrayValue uIntArrayValue = (UIntArrayValue) tag;
        uIntArrayValue.values = ArrayCopier.copy(this.values);
        super.copyInstanceData(tag);
    }

    @Override
    protected void writeData(StreamWriter2 binaryStream) {
        // For one value than should write only 4 bytes
        binaryStream.writeLongs(this.values);
        // With one value the padding array is empty, so the field stays four bytes.
        binaryStream.write(new byte[4 - this.values.length * 4]);
    }
}

package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Dashed line data class
 */
public class DashedLineData extends EmfPlusData {
    /**
     * An array of REAL values that specify the length of dashes and spaces in the dash pattern.
     */
    private float[] values;

    public final float[] getValues() {
        return values;
    }

    public final void setValues(float[] value) {
        values = value;
    }


    /**
     * The total size, in bytes, of the LineData field.
     */
    private long dataSize;

    /**
     * sizeInBytes multiplies this value by 4, treating it as a count of 4-byte entries rather than
     * a byte total. No code here derives it from values.length.
     */
    public final long getDataSize() {
        return dataSize;
    }

    public final void setDataSize(long value) {
        dataSize = value;
    }


    /**
     * Returns a string representation of this instance
     *
     * @return String representation of this instance
     */
    @Override
    public String toString() {
        // Each value is written followed by ", ", so the printed list ends with a separator.
        TextBuilder2 line = new TextBuilder2();
        float[] data = values;
        for (int i = 0; i < data.length; ++i) {
            float item = data[i];
            line.append(item);
            line.append(", ");
        }

        return StringHelper.format("DashedLineData: [{0}], DashedLineDataSize: {1}", new Object[]{line, dataSize});
    }


    protected final boolean equalsFields(DashedLineData dashedLine) {
        // Arrays are compared with DocumentUtils.floatArraysEqual, and dataSize is compared as
        // stored.
        return DocumentUtils.floatArraysEqual(values, dashedLine.values) && dataSize == dashedLine.dataSize;
    }

    @Override
    public boolean equals(Object value) {
        if (ObjectUtils.referenceEquals(null, value)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, value)) {
            return true;
        }
        if (ObjectUtils.getType(value) != ObjectUtils.getType(this)) {
            return false;
        }
        return this.equalsFields((DashedLineData) value);
    }

    @Override
    public int hashCode() {
        // A null array contributes 0. Only the low 32 bits of dataSize reach the hash.
        return ((values != null ? SystemArray.wrap(values).hashCode() : 0) * 397) ^ (int) dataSize;
    }

    /**
     * The size is 4 bytes plus 4 per entry, kept within 32 bits. For example, dataSize 3 gives 16.
     * dataSize 0x40000000 gives a product of 0x100000000, which masks to 0, so the result is 4.
     */
    @Override
    public int sizeInBytes() {
        // data size is treated as an unsigned 32-bit value
        return (int) (4L + ((dataSize & 0xffffffffL) * 4L & 0xffffffffL));
    }
}

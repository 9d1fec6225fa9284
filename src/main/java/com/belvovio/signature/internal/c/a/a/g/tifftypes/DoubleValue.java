/*
 * Holds a DOUBLE (type 12) TIFF entry value as an array of 8-byte doubles. One element already
 * exceeds the 4-byte value field, so a non-empty array always goes out of line. ArrayValue writes
 * the offset into the entry and writeData writes the numbers, while readValue always seeks to the
 * stored offset before reading.
 */
package com.belvovio.signature.internal.c.a.a.g.tifftypes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.vendor.lib.core.common.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.lib.core.common.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.vendor.lib.core.common.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.ArrayCopies;
import com.belvovio.signature.internal.vendor.lib.core.common.streams.SeekableStream;
import com.belvovio.signature.internal.c.a.a.g.tiff2.TiffDataType2;

public final class DoubleValue extends ArrayValue {
    /**
     * The double.
     */
    private double[] doubles;

    public DoubleValue(int tag) {
        super(tag);
    }

    @Override
    public SystemArray getDataArray() {
        return SystemArray.wrap(this.doubles);
    }

    @Override
    public int getType() {
        return 12;
    }

    /**
     * Gets the element size.
     *
     * @return The size.
     */
    @Override
    public long getElementSize() {
        return 8;
    }

    @Override
    public Object getValue() {
        return doubles;
    }

    @Override
    public void setValue(Object value) {
        // Null clears the value; any other type that is not a double[] is rejected.
        if (value != null && !TypeUtils.isInstanceOf(value, double[].class)) {
            throw new ArgumentException2("Only double array is supported.");

        }

        this.doubles = TypeUtils.castTo(value, double[].class);
    }

    @Override
    public long writeData(SeekableStream dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }

        double[] data = doubles;
        // A null or empty array is written as a single 0.0, so at least 8 bytes are emitted.
        // Example: 3 doubles give 3 * 8 = 24 bytes written.
        if (doubles == null || doubles.length == 0) {
            data = new double[]{0};
        }

        dataStream.writeDoubles(data);

        long bytesWritten = TypeUtils.convertToLong(TypeUtils.convertToLong(TypeUtils.convertToLong(data.length, 9), 10) * 8, 10);

        return bytesWritten;
    }

    @Override
    protected void readValue(SeekableStream dataStream, long count) {
        // the entry holds the offset of the data, measured from the start
        dataStream.seek(dataStream.readInt32() & 0xffffffffL, 0);
        // No inline case is read, since no double fits the value field.
        this.doubles = dataStream.readDoubles(count);
    }

    @Override
    protected TiffDataType2 createInstance() {
        return new DoubleValue(getTag());
    }

    @Override
    protected void copyTo(TiffDataType2 item) {
        final DoubleValue doubleValue = (DoubleValue) item;
        doubleValue.doubles = ArrayCopies.copyDoubles(doubles);

        super.copyTo(item);
    }

    @Override
    protected void writeInlineData(SeekableStream dataStream) {
        // ArrayValue reaches this only when the length is 0 and the array is non-null, which here
        // means an empty array; that case throws instead of writing inline.
        throw new NotSupportedException2("The tag value cannot fit 4 bytes.");
    }
}

/*
 * Holds a FLOAT (type 11) TIFF entry value as an array of 4-byte floats. A single float exactly
 * fills the value field, so ArrayValue reports length 0 and writes it inline through
 * writeInlineData. Two or more floats go out of line: writeData emits them and the entry holds
 * their offset. readValue mirrors this, reading one float directly when the count is 1 and seeking
 * to the offset otherwise.
 */
package com.belvovio.signature.internal.c.a.a.g.tifftypes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.vendor.lib.core.common.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.lib.core.common.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.ArrayCopies;
import com.belvovio.signature.internal.vendor.lib.core.common.streams.SeekableStream;
import com.belvovio.signature.internal.c.a.a.g.tiff2.TiffDataType2;

public final class FloatValue extends ArrayValue {
    /**
     * The floats.
     */
    private float[] floats;

    public FloatValue(int tag) {
        super(tag);
    }

    /**
     * Gets the element size.
     *
     * @return The size.
     */
    @Override
    public long getElementSize() {
        return 4;
    }

    @Override
    public SystemArray getDataArray() {
        return SystemArray.wrap(this.floats);
    }

    @Override
    public int getType() {
        return 11;
    }

    @Override
    public Object getValue() {
        return floats;
    }

    @Override
    public void setValue(Object value) {
        // Null clears the value; any other type that is not a float[] is rejected.
        if (value != null && !TypeUtils.isInstanceOf(value, float[].class)) {
            throw new ArgumentException2("Only float array is supported.");

        }

        this.floats = TypeUtils.castTo(value, float[].class);
    }

    @Override
    public long writeData(SeekableStream dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }

        long bytesWritten = 0;
        // Only arrays of two or more floats are written here, because a single float went inline.
        // Example: 3 floats write 3 * 4 = 12 bytes.
        if (floats != null && floats.length > 1) {
            dataStream.writeFloats(floats);
            bytesWritten = TypeUtils.convertToLong(TypeUtils.convertToLong(TypeUtils.convertToLong(floats.length, 9), 10) * 4, 10);
        }

        return bytesWritten;
    }

    @Override
    protected void readValue(SeekableStream dataStream, long count) {
        // Only a count of exactly 1 is inline; a count of 0 also takes the offset path.
        if (TypeUtils.convertToLong(count, 10) == 1) {
            this.floats = dataStream.readFloatArray(1);
        } else {
            // the entry holds the offset of the data, measured from the start
            dataStream.seek(dataStream.readInt32() & 0xffffffffL, 0);
            this.floats = dataStream.readFloats(count);
        }
    }

    @Override
    protected TiffDataType2 createInstance() {
        return new FloatValue(getTag());
    }

    @Override
    protected void copyTo(TiffDataType2 item) {
        FloatValue floatValue = (FloatValue) item;
        floatValue.floats = ArrayCopies.copyFloats(this.floats);

        super.copyTo(item);
    }

    @Override
    protected void writeInlineData(SeekableStream dataStream) {
        dataStream.writeFloats(floats);
        // Pads the 4-byte field: one float needs no padding and an empty array gets 4 zeros;
        // larger arrays never reach this because their length is nonzero.
        dataStream.writeBytes(new byte[4 - (this.floats.length * 4)]);
    }
}

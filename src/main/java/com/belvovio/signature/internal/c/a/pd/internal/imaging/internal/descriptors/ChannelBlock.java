/*
 * Holds an index and a non-null array of doubles under a key. It writes them as the type tag, the
 * index, the value count and eight bytes per value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptor.ClassId;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptor.OSTypeStructure;
import com.belvovio.signature.internal.c.a.pd.internal.streams.Stream;

public final class ChannelBlock extends OSTypeStructure {
    public static final int TYPE_TAG = 1433290348;
    private int index;
    /**
     * Never null: both the constructor and setValues throw ArgumentNullException on null.
     */
    private double[] values;

    public ChannelBlock(ClassId header, int index, double[] values) {
        super(header);
        if (values == null) {
            throw new ArgumentNullException("value");
        }
        this.index = index;
        this.values = values;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int value) {
        this.index = value;
    }

    public final int getValueCount() {
        return getValues() != null ? getValues().length : 0;
    }

    public final double[] getValues() {
        return this.values;
    }

    public final void setValues(double[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        this.values = value;
    }

    @Override
    public int getTypeTag() {
        return TYPE_TAG;
    }

    @Override
    public int getLength() {
        // Relies on values being non-null. For example, three values give the key length plus 8
        // plus 24.
        return ((getKeyLength() + 4) + 4) + (8 * this.values.length);
    }

    @Override
    protected void saveData(Stream stream) {
        stream.write(ByteConverter.getInt32Bytes(TYPE_TAG));
        stream.write(ByteConverter.getInt32Bytes(getIndex()));
        // The count comes before the values so that a reader knows how many eight-byte doubles
        // follow.
        stream.write(ByteConverter.getInt32Bytes(getValueCount()));
        if (this.values != null) {
            for (double value : this.values) {
                stream.write(ByteConverter.getDoubleBytes(value));
            }
        }
    }
}

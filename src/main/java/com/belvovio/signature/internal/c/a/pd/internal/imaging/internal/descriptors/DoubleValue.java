/*
 * Holds one double under a descriptor key and writes it as the type tag followed by the value's
 * bytes. size() adds eight bytes for the double to the inherited header size.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorString;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;

public final class DoubleValue extends DescriptorItem
{
    public DoubleValue(DescriptorString key)
    {
        super(key);
    }

    /**
     * Fills in the value in one call. The key-only constructor leaves the value at 0.0, Java's
     * default for a double field.
     */
    public static DoubleValue create(DescriptorString key, double value)
    {
        DoubleValue fp = new DoubleValue(key);
        fp.value = value;
        return fp;
    }

    // "doub" - 64-bit floating point value
    public static final int TYPE_TAG = 0x646F7562;

    private double value;

    public double getValue()
    {
        return value;
    }

    public void setValue(double value)
    {
        this.value = value;
    }

    @Override
    public int typeTag()
    {
        return DoubleValue.TYPE_TAG;
    }

    @Override
    public int size()
    {
        int size = this.headerSize();
        // Eight bytes, the width of a Java double, for the value that writeBody appends after the
        // tag.
        size += 8;
        return size;
    }

    @Override
    protected void writeBody(DataWriter writer)
    {
        writer.write(ByteConverter.toBytes(DoubleValue.TYPE_TAG));
        writer.write(ByteConverter.toBytes(this.value));
    }
}

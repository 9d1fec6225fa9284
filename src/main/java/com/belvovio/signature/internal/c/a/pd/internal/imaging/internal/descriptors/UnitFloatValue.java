/*
 * Stores an int unit code and a double under a key. They are serialized as the type tag, then the
 * unit as four bytes, then the value. The unit is a plain int with no range check here, and the
 * codes in Units2 are ints of this kind.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorString;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;

public final class UnitFloatValue extends DescriptorItem
{

    public UnitFloatValue(DescriptorString key)
    {
        super(key);
    }


    /**
     * Sets both the unit and the value in one call. The key-only constructor leaves the unit at 0
     * and the value at 0.0.
     */
    public static UnitFloatValue create(DescriptorString key, int unit, double value)
    {
        UnitFloatValue unitFloatValue = new UnitFloatValue(key);
        unitFloatValue.unit = unit;
        unitFloatValue.value = value;
        return unitFloatValue;
    }

    public static final int TYPE_TAG = 0x556E7446;  //UntF

    private int unit;

    public int getUnit()
    {
        return unit;
    }

    public void setUnit(int value)
    {
        this.unit = value;
    }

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
        return UnitFloatValue.TYPE_TAG;
    }

    @Override
    public int size()
    {
        int size = this.headerSize();
        // Four bytes for the int unit plus eight for the double, 12 in total beyond the header.
        // These match the two writes that follow the tag in writeBody.
        size += 4;
        size += 8;
        return size;
    }


    @Override
    protected void writeBody(DataWriter writer)
    {
        writer.write(ByteConverter.toBytes(TYPE_TAG));
        writer.write(ByteConverter.toBytes(unit));
        writer.write(ByteConverter.toBytes(value));
    }
}

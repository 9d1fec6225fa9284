/*
 * Pairs a double with an integer unit code and writes a type tag, the unit as four bytes and the
 * value as eight bytes. The unit codes are the constants registered in UnitType2. Both
 * constructors that take no unit default to its None constant.
 */
package com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;

public final class DoubleValue extends KeyedResource {
    private int unit;
    private double value;

    public DoubleValue(ClassIdentifier classId) {
        this(classId, 0.0, 592342629);
    }

    public DoubleValue(ClassIdentifier classId, double value) {
        super(classId);
        this.value = value;
        this.unit = 592342629;
    }

    public DoubleValue(ClassIdentifier classId, double value, int unit) {
        super(classId);
        this.value = value;
        this.unit = unit;
    }

    /**
     * The argument order here is unit before value, unlike the three-argument constructor, which
     * takes value then unit.
     */
    public static DoubleValue create(ClassIdentifier classId, int unit, double value) {
        DoubleValue item = new DoubleValue(classId);
        item.unit = unit;
        item.value = value;
        return item;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public int getDataLength() {
        // Four bytes for the unit plus eight for the double over the base size, twelve in total.
        return getTotalSize() + 4 + 8;
    }

    @Override
    protected void writeContent(StreamSlice stream) {
        stream.write(ByteConverter.intToBytes(1433302086));
        stream.write(ByteConverter.intToBytes(unit));
        stream.write(ByteConverter.doubleToBytes(value));
    }
}

/*
 * Holds a unit code and a double, and writes them after a four-byte type tag as a four-byte
 * big-endian int followed by an eight-byte double. The unit code can be set but has no getter in
 * this class.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.typetoolinfostructures;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.ClassID;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.OSTypeStructure;
import com.belvovio.signature.internal.c.a.i.internal.conversion.BigEndianConverter;

/**
 * Unit Structure - 'UntF' - unit type and double value
 */
public final class UnitStructure extends OSTypeStructure {
    /**
     * The unit code is stored as a plain int and written unchanged; no range check happens here.
     */
    private int unitType;
    private double value;

    public UnitStructure(ClassID classID) {
        super(classID);
    }

    public static UnitStructure create(ClassID classID, int unitType, double value) {
        UnitStructure structure = new UnitStructure(classID);

        structure.unitType = unitType;
        structure.value = value;
        return structure;
    }

    public void setUnitType(int value) {
        unitType = value;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public int getLength() {
        // The payload is always 12 bytes, so the total is the header length + 12 whatever the unit
        // and value are.
        return getHeaderLength() +
                4 + // unit type
                8;
    }

    @Override
    protected void writeData(StreamContainer writer) {
        writer.write(BigEndianConverter.intToBytes(0x55_6E_74_46)); //write 'UntF' to stream
        // The unit code must come before the value, and the fixed 4 + 8 in getLength describes
        // exactly that order.
        writer.write(BigEndianConverter.intToBytes(unitType));
        writer.write(BigEndianConverter.doubleToBytes(value));
    }
}

/*
 * Holds one double and serializes it as a four-byte type tag followed by the eight big-endian
 * bytes that BigEndianConverter produces for the value. The constructor leaves the value 0.0,
 * while create sets the class identifier and the value together.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.typetoolinfostructures;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.ClassID;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.OSTypeStructure;
import com.belvovio.signature.internal.c.a.i.internal.conversion.BigEndianConverter;

/**
 * Double Structure: double - 'doub'
 */
public final class DoubleStructure extends OSTypeStructure {
    private double value;

    public DoubleStructure(ClassID classID) {
        super(classID);
    }

    public static DoubleStructure create(ClassID classID, double value) {
        DoubleStructure structure = new DoubleStructure(classID);
        structure.value = value;
        return structure;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public int getLength() {
        // The length is the base header length plus 8 bytes for the double that writeData emits
        // after the tag.
        return getHeaderLength() + 8;
    }

    @Override
    protected void writeData(StreamContainer writer) {
        writer.write(BigEndianConverter.intToBytes(0x64_6F_75_62)); //write 'doub' to stream
        writer.write(BigEndianConverter.doubleToBytes(value));
    }
}

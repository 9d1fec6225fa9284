/*
 * Holds a single boolean and serializes it as a four-byte type tag followed by one byte, 1 for
 * true and 0 for false. The constructor leaves the value false, while create sets the class
 * identifier and the value in one step.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.typetoolinfostructures;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.ClassID;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.OSTypeStructure;
import com.belvovio.signature.internal.c.a.i.internal.conversion.BigEndianConverter;

/**
 * Boolean Structure - 'bool'
 */
public final class BooleanStructure extends OSTypeStructure {
    private boolean value;

    public BooleanStructure(ClassID classID) {
        super(classID);
    }

    public static BooleanStructure create(ClassID classID, boolean value) {
        BooleanStructure structure = new BooleanStructure(classID);
        structure.value = value;
        return structure;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    /**
     * The length is the header length reported by the base class plus exactly one byte for the
     * flag, which matches the single writeByte in writeData.
     */
    @Override
    public int getLength() {
        return getHeaderLength() + 1;
    }

    @Override
    protected void writeData(StreamContainer writer) {
        writer.write(BigEndianConverter.intToBytes(0x62_6F_6F_6C)); //write 'bool' to stream
        // A true value becomes byte 1 and a false value becomes byte 0, so no other byte value is
        // ever written.
        writer.writeByte(value ? (byte) 0x01 : (byte) 0x00);
    }
}

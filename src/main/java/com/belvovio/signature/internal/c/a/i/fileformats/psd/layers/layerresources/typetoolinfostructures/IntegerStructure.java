/*
 * Holds a single int and serializes it as a four-byte type tag followed by the value as four
 * big-endian bytes. The constructor leaves the value 0, create sets the class identifier and the
 * value at once, and setValue can replace the value later.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.typetoolinfostructures;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.ClassID;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.OSTypeStructure;
import com.belvovio.signature.internal.c.a.i.internal.conversion.BigEndianConverter;

/**
 * Integer Structure - 'long' - int
 */
public final class IntegerStructure extends OSTypeStructure {
    private int value;

    public IntegerStructure(ClassID classID) {
        super(classID);
    }

    public static IntegerStructure create(ClassID classID, int value) {
        IntegerStructure structure = new IntegerStructure(classID);
        structure.value = value;
        return structure;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public int getLength() {
        // The length is the base header length plus 4 bytes for the int that writeData emits after
        // the tag.
        return getHeaderLength() + 4;
    }

    @Override
    protected void writeData(StreamContainer writer) {
        writer.write(BigEndianConverter.intToBytes(0x6c_6f_6e_67)); //write 'long' to stream
        writer.write(BigEndianConverter.intToBytes(value));
    }
}

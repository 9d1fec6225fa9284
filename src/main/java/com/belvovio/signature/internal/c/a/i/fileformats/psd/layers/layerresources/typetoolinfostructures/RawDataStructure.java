/*
 * Holds an optional byte array and writes it after a four-byte type tag as a four-byte big-endian
 * length followed by the bytes. A null array is written as four zero bytes and nothing after them,
 * so it takes the same space as an empty array. getLength covers both cases: base header plus 4,
 * plus the array length when an array is present.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.typetoolinfostructures;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.ClassID;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.OSTypeStructure;
import com.belvovio.signature.internal.c.a.i.internal.conversion.BigEndianConverter;

/**
 * RawData Structure - 'tdta' - length-prefixed raw data
 */
public final class RawDataStructure extends OSTypeStructure {
    private byte[] data;

    public RawDataStructure(ClassID classID) {
        super(classID);
    }

    /**
     * The stored array is returned and set directly, so changes a caller makes to it appear in the
     * next getLength and write.
     */
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public int getLength() {
        // For example, a 10-byte array gives the header length + 4 + 10, and a null array gives
        // the header length + 4.
        int i = getHeaderLength() + 4;
        if (getData() != null) {
            i += getData().length;
        }

        return i;
    }

    @Override
    protected void writeData(StreamContainer writer) {
        writer.write(BigEndianConverter.intToBytes(0x74_64_74_61));  //write 'tdta' to stream

        if (getData() != null) {
            writer.write(BigEndianConverter.intToBytes(getData().length));
            writer.write(getData());
        } else {
            writer.write(new byte[4]); //4 zeros
        }
    }
}

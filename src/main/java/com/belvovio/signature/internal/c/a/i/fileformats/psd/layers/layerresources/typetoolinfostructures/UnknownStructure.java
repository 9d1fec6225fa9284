/*
 * Keeps a structure whose type is not modeled by the other classes, storing its four-byte key and
 * its payload so they can be written back as they are. Unlike the other structures, the tag comes
 * from the key given at construction, and no length prefix is written before the data.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.typetoolinfostructures;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.ClassID;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.OSTypeStructure;
import com.belvovio.signature.internal.c.a.i.internal.conversion.BigEndianConverter;

/**
 * Unknown Structure - type key followed by raw data
 */
public final class UnknownStructure extends OSTypeStructure {
    /**
     * The key is written in place of a fixed tag constant; it is final, so it cannot change after
     * construction.
     */
    private final int key;
    private byte[] data;

    public UnknownStructure(ClassID classID, int key) {
        super(classID);
        this.key = key;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public int getLength() {
        // A null data array adds nothing, so the length is then just the header length; otherwise
        // every data byte is counted.
        int i = getHeaderLength();

        if (data != null) {
            i += data.length;
        }

        return i;
    }

    @Override
    protected void writeData(StreamContainer writer) {
        writer.write(BigEndianConverter.intToBytes(key));
        writer.write(data);
    }
}

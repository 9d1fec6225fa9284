/*
 * Carries any signature given at construction and an uninterpreted byte payload. It writes the
 * signature followed directly by the bytes, with no length prefix.
 */
package com.belvovio.signature.internal.c.a.i.internal.propertyrecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

final public class RawRecord extends ImageResourceBlock {
    /**
     * Set once from the constructor, so each instance reports the signature it was built with.
     */
    private final int typeTag;

    public RawRecord(ClassId key, int signature){
        super(key);
        typeTag = signature;
    }

    @Override
    public int getSignature(){ return typeTag; }

    private byte[] data;

    public byte[] getData(){
        return data;
    }
    public void setData(byte[] value){
        data = value;
    }

    @Override
    public int getDataSize(){
        // Unlike ByteArrayRecord, no four-byte prefix is counted. The size is the base size plus
        // the data length, or the base size alone when data is null.
        int dataSize = getTotalSize();

        if (data != null){
            dataSize += data.length;
        }

        return dataSize;
    }

    @Override
    protected void writeContent(StreamContainer stream){
        stream.write(BitConverter2.intToBytes(getSignature()));
        stream.write(data);
    }
}

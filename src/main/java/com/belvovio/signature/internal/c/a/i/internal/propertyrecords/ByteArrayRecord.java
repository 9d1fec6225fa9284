/*
 * Holds an optional byte array as a property record and writes it as the record signature, a
 * four-byte length and the raw bytes. getDataSize and writeContent must stay in step, and both
 * treat a null array as an empty payload.
 */
package com.belvovio.signature.internal.c.a.i.internal.propertyrecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

final public class ByteArrayRecord extends ImageResourceBlock {
    public ByteArrayRecord(ClassId key){ super(key); }

    final public static int typeTag = 0x74647461;  //tdta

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
        int size = getTotalSize() + 4; // length prefix

        // A null array adds nothing past the prefix. Ten bytes of data give getTotalSize() + 14,
        // and null gives getTotalSize() + 4.
        if (getData() != null){
            size += getData().length;
        }

        return size;
    }

    @Override
    protected void writeContent(StreamContainer stream){
        stream.write(BitConverter2.intToBytes(getSignature()));

        if (getData() != null){
            stream.write(BitConverter2.intToBytes(getData().length));
            stream.write(getData());
        } else {
            // A null array is written as a zero length, so the four-byte prefix is always present.
            stream.write(new byte[4]);
        }
    }
}

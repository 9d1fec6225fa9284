/*
 * Record of type 2212 that carries a raw byte array, with its declared length cast to a short.
 */
package com.belvovio.signature.internal.shapes4;

class ByteRecord extends DataRecord2
{
    ByteRecord() {
        this.setRecordType(2212);
    }
    
    void setData8(final byte[] bytes) {
        this.setDataLength((short)bytes.length);
        this.data = bytes;
    }
}

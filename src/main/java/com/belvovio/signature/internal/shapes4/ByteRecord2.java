/*
 * Builds a two-byte record of type 4129 that holds the given byte first.
 */
package com.belvovio.signature.internal.shapes4;

class ByteRecord2 extends RecordBase {
    ByteRecord2(byte data) {
        this.setRecordType(4129);
        this.setDataSize(2);
        this.data = new byte[2];
        this.data[0] = data;
    }
}

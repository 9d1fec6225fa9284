/*
 * Four-byte record of type 160: the int's first two bytes, then the byte 100, then zero.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.system.ByteConverter;

class IntValueRecord3 extends RecordBase {
    IntValueRecord3(int i) {
        setRecordType(160);
        setSize(4);
        this.data = new byte[4];
        System.arraycopy(ByteConverter.toBytes(i), 0, this.data, 0, 2);
        this.data[2] = 100;
    }
}

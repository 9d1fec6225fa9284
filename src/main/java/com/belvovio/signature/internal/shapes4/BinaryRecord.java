/*
 * Fills a 16-byte payload for record type 2135 with fixed bytes, the low eight bits of value at
 * offset 4, and 3 or 1 at offset 14 depending on extended.
 */
package com.belvovio.signature.internal.shapes4;

class BinaryRecord extends DataRecord2 {
    BinaryRecord() {
        this.setRecordType(2135);
    }

    void fillRecord(boolean extended, int value) {
        this.setDataLength(16);
        this.data = new byte[16];
        this.data[0] = 87;
        this.data[1] = 8;
        this.data[4] = (byte) value;
        this.data[12] = 89;
        this.data[13] = 64;
        if (extended) {
            this.data[14] = 3;
        } else {
            this.data[14] = 1;
        }

    }
}

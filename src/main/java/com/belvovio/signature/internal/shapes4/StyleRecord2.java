/*
 * Record of type 4130 whose initialize allocates 10 zero bytes, then sets byte 8 to 15.
 */
package com.belvovio.signature.internal.shapes4;

class StyleRecord2 extends RecordBase {
    StyleRecord2() {
        this.setRecordType(4130);
    }

    void initialize() {
        this.setDataLength(10);
        this.data = new byte[10];
        this.data[8] = 15;
    }
}

/*
 * Builds a 12-byte record body with two fixed leading bytes and the type's low byte at offset 4.
 * Byte 8 becomes 9 only for type 17, and the remaining bytes stay zero.
 */
package com.belvovio.signature.internal.shapes4;

class TypedRecord extends RecordBase {
    TypedRecord() {
        setRecordType(2132);
    }

    void setRecordType2(int type) {
        setDataLength(12);
        data = new byte[12];
        data[0] = 84;
        data[1] = 8;
        data[4] = (byte) type;
        switch (type) {
            case 17:
                data[8] = 9;
                break;
            default:
                break;
        }
    }
}

/*
 * Wraps a payload after a 16-byte header that has two fixed leading bytes, the payload length
 * minus 4 in bytes 12–15, and zeros elsewhere. A 20-byte payload gives 36 bytes with 16 stored.
 */
package com.belvovio.signature.internal.shapes4;

class PayloadRecord extends RecordBase {
    PayloadRecord() {
        setRecordType(2206);
    }

    void setPayload(byte[] payload) {
        setDataLength((short) (16 + payload.length));
        data = new byte[getDataLength()];
        data[0] = -98;
        data[1] = 8;
        System.arraycopy(com.belvovio.signature.internal.system.ByteConverter.getBytes(payload.length - 4), 0, data, 12, 4);
        System.arraycopy(payload, 0, data, 16, payload.length);
    }
}

/*
 * Record type 427 with a fixed two-byte body of 1, 0.
 */
package com.belvovio.signature.internal.shapes4;

class ObjectLinkRecord extends DataRecord2 {
    public ObjectLinkRecord() {
        setRecordType(427);
        setDataLength(2);
        data = new byte[] { 1, 0 };
    }
}

/*
 * Builds record 427 whose data is the source id written as a GUID, then a copy of the source
 * bytes.
 */
package com.belvovio.signature.internal.shapes4;

class EncodedRecord extends BiffRecord2 {
    EncodedRecord(Source source) {
        this.recordId = 427;
        int length = source.getData().length;
        // 16-byte identifier followed by the payload
        this.data = new byte[16 + length];
        SpreadsheetBinaryHelper.writeGuid(source.getId(), this.data, 0);
        System.arraycopy(source.getData(), 0, this.data, 16, length);
    }
}

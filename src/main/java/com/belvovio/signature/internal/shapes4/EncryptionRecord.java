/*
 * Creates record 185 with an 8-byte payload. Its first four bytes hold the converted style value,
 * and the last four stay zero.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.system.ByteConverter;

class EncryptionRecord extends BiffRecord2 {
    EncryptionRecord(StyleInfo info) {
        this.recordId = 185;
        this.data = new byte[8];
        System.arraycopy(ByteConverter.getBytes(RecordValueConverter.convert(info.getValue())), 0, this.data, 0, 4);
    }
}

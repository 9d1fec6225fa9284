/*
 * Serializes a CachedValue into a record with id 400, sizing one buffer up front and filling it at
 * rising offsets: the length as 4 bytes, 16 bytes copied from bytes, an 8-byte date-time, then the
 * label.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.spreadsheet.core.compat.system.ByteConverter;

class DocumentInfoRecord extends BiffRecord2 {
    DocumentInfoRecord(CachedValue cachedValue) {
        this.recordId = 400;
        // Fixed part is 32 bytes, followed by the label as two bytes per character.
        int size = 32;
        if (cachedValue.label != null) {
            // A 5-character label gives 32 + 10 = 42 bytes.
            size += cachedValue.label.length() * 2;
        }
        this.data = new byte[size];
        int offset = 0;
        System.arraycopy(ByteConverter.toBytes(cachedValue.length), 0, this.data, offset, 4);
        offset += 4;
        // bytes must hold at least 16 entries, or arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(cachedValue.bytes, 0, this.data, offset, 16);
        offset += 16;
        writeDateTime(cachedValue.timestamp, offset);
        offset += 8;
        writeString(cachedValue.label, offset);
    }
}

package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.system.core.ByteConverter;

/**
 * Record holding the entry count followed by each link's table index and table name.
 */
class ListRecordWriter extends BiffRecord2 {
    ListRecordWriter(PivotTableCollection2 links) throws Exception {
        // Encode table names into byte buffer
        this.recordId = 0x043D;
        byte[] buffer = null;

        // Determine required buffer size
        int entryCount = links.getCount();
        int totalSize = 4;
        for (int i = 0; i < entryCount; i++) {
            totalSize += 4;
            PivotTableLink link = links.itemAt(i);
            totalSize += link.getTableName().length() * 2 + 4;
        }
        buffer = new byte[totalSize];
        System.arraycopy(ByteConverter.getBytes(entryCount), 0, buffer, 0, 4);
        int cursor = 4;
        for (int i = 0; i < entryCount; i++) {
            PivotTableLink item = links.itemAt(i);
            System.arraycopy(ByteConverter.getBytes(item.getTableIndex()), 0, buffer, cursor, 4);
            cursor += 4;
            cursor = UnicodeStringWriter.writeString(buffer, cursor, item.getTableName());
        }
        this.data = buffer;
        buffer = null;
    }
}

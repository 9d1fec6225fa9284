/*
 * Builds a record with id 0x0103 and a nine-byte body. It copies the header's marker into byte 0
 * and two bytes each of firstIndex and lastIndex into bytes 1–2 and 5–6; the other bytes stay
 * zero.
 */
package com.belvovio.signature.internal.vendor.cells.shapes4;

import com.belvovio.signature.internal.vendor.cells.shapes4.common.system.ByteConverter;

class IndexRecord extends BiffRecord2 {
    IndexRecord(IndexHeader header) {
        this.recordId = 0x0103;
        this.data = new byte[9];
        System.arraycopy(ByteConverter.toBytes(header.marker), 0, this.data, 0, 1);
        System.arraycopy(ByteConverter.toBytes(header.firstIndex), 0, this.data, 1, 2);
        System.arraycopy(ByteConverter.toBytes(header.lastIndex), 0, this.data, 5, 2);
    }
}

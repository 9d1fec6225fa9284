/*
 * Builds record 249 whose 4-byte body is the pivot area's item count as converted by
 * ByteConverter.toBytes.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.spreadsheet.core.compat.system.ByteConverter;

class PivotAreaRecord extends BiffRecord2 {
    PivotAreaRecord(PivotArea pivotArea) {
        this.recordId = 249;
        this.data = new byte[4];
        System.arraycopy(ByteConverter.toBytes(pivotArea.items.getCount()), 0, this.data, 0, 4);
    }
}

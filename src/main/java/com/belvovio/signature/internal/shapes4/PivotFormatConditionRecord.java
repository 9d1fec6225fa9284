/*
 * Serializes a pivot format condition as record 0x022E with a 12-byte body: the scope code at
 * offset 0, the type code at 4 and the index at 8, each written as the four bytes
 * ByteConverter.getBytes returns.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.spreadsheet.engine.core.compat.system.ByteConverter;

/**
 * Record holding a single pivot format condition.
 */
class PivotFormatConditionRecord extends BiffRecord2 {
    PivotFormatConditionRecord(PivotFormatCondition format) {
        this.recordId = 0x022E;
        this.data = new byte[3 * 4];
        System.arraycopy(ByteConverter.getBytes(FilterTypes.scopeCode(format.scope)), 0, this.data, 0, 4);
        System.arraycopy(ByteConverter.getBytes(FilterTypes.typeCode(format.type)), 0, this.data, 4, 4);
        System.arraycopy(ByteConverter.getBytes(format.index), 0, this.data, 8, 4);
    }
}

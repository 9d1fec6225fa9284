/*
 * Serializes a QueryTable into a 10-byte record body with type 449: a two-byte flags field, a
 * four-byte options value, then two more two-byte flag fields, written back to back in that order.
 */
package com.belvovio.signature.internal.office.spreadsheet.engine;

import com.belvovio.signature.internal.office.spreadsheet.engine.runtime.system.ByteConverter;

class QueryTableRecord extends BiffRecord2 {
    QueryTableRecord(QueryTable table) {
        recordId = 449;
        data = new byte[10];
        int index = 0;
        System.arraycopy(ByteConverter.getBytes(table.firstFlags), 0, data, index, 2);
        index += 2;
        System.arraycopy(ByteConverter.getBytes(table.options), 0, data, index, 4);
        index += 4;
        System.arraycopy(ByteConverter.getBytes(table.secondFlags), 0, data, index, 2);
        index += 2;
        System.arraycopy(ByteConverter.getBytes(table.thirdFlags), 0, data, index, 2);
        index += 2;
    }
}

/*
 * Record 382 whose data is the first four bytes that ByteConverter.toBytes gives for the value.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.core.spreadsheet.platform.system.ByteConverter;

class IntValueRecord2 extends BiffRecord2 {
    IntValueRecord2(int value) {
        recordId = 382;
        data = new byte[4];
        System.arraycopy(ByteConverter.toBytes(value), 0, data, 0, 4);
    }
}

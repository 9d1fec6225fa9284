/*
 * Builds an eight-byte record with id 1167 whose bytes 4-7 hold the given int and whose first four
 * bytes stay zero.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.engine.model.system.lang.ByteConverter;

class IntRecord extends BiffRecord2 {
    IntRecord(int value) {
        this.recordId = 1167;
        this.data = new byte[8];
        System.arraycopy(ByteConverter.getBytes(value), 0, this.data, 4, 4);
    }
}

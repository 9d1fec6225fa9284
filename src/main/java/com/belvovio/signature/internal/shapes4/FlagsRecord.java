/*
 * Builds a 9-byte record body from a StyleInfo: up to four boolean flags become bits 1, 2, 4 and 8
 * of byte 4, and a non-negative value fills bytes 5–8; a negative value leaves them zero.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.ByteConverter;

/**
 * BiffRecord2 for encoding style flags and value (0x042A).
 */
class FlagsRecord extends BiffRecord2 {
    
    FlagsRecord(StyleInfo info) {
        this.recordId = 1066;
        this.data = new byte[9];

        if (info.flag1)
            data[4] |= 1;
        if (info.flag2)
            data[4] |= 2;
        if (info.flag3)
            data[4] |= 4;
        if (info.flag4)
            data[4] |= 8;

        if (info.value >= 0) {
            byte[] valBytes = ByteConverter.toBytes(info.value);
            System.arraycopy(valBytes, 0, data, 5, 4);
        }
    }
}

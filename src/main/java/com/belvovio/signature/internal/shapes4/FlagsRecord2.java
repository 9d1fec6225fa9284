/*
 * Builds a fixed four-byte record of type 4160: byte 0 holds 1 for hidden, 2 for locked, or 3 for
 * both, and byte 2 is set to 18.
 */
package com.belvovio.signature.internal.shapes4;

class FlagsRecord2 extends RecordBase {
    FlagsRecord2(RecordState state) {
        setRecordType(4160);
        setDataLength(4);
        data = new byte[4];
        if (state.isHidden()) {
            data[0] = 1;
        }
        if (state.isLocked()) {
            data[0] = (byte) (data[0] | 2);
        }
        data[2] = 18;
    }
}

/*
 * Bitmap brush record reporting type 0x1F9; everything else comes from BinaryRecord.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics2;

public final class PairRecordB extends BinaryRecord {
    @Override
    public int getType() {
        return 0x1F9;
    }
}

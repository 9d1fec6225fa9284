/*
 * Builds a fixed four-byte record: the constructor stores the flags in byte 2, and applyFlags ORs
 * 0x4 into byte 0 for auto-sized frames.
 */
package com.belvovio.signature.internal.shapes4;

class FrameFlagsRecord extends RecordBase
{
    FrameFlagsRecord(final byte flags)
    {
        this.setRecordType(4146);
        this.setDataSize(4);
        this.data = new byte[4];
        this.data[2] = flags;
    }

    void applyFlags(final ChartFrame chartFrame) {
        if (chartFrame.isAutoSize()) {
            this.data[0] |= 0x4;
        }
    }
}

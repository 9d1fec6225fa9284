package com.belvovio.signature.internal.shapes4;

/**
 * Record 35 with a fixed four-byte payload.
 */
class DefaultBinaryHeader extends BiffRecord2 {
    /**
     * The payload is constant, so every instance writes identical bytes.
     */
    DefaultBinaryHeader() {
        this.recordId = 0x23;
        this.data = new byte[] {3, 15, 0, 0};
    }
}

package com.belvovio.signature.internal.ppt.records;

public class ShapeTextRecord extends ByteArrayRecord {
    /**
     * Package-private. Every instance uses record type 0x2EE7.
     */
    ShapeTextRecord() {
        super(0x2EE7);
    }
}

/*
 * Byte-array record created with the fixed code 0x0FAB.
 */
package com.belvovio.signature.internal.ppt.records;

public class ShapeLineFormat extends ByteArrayRecord {
    ShapeLineFormat() {
        super(0x0FAB);
    }
}

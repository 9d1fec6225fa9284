/*
 * Record of type 0xF11A whose body is handled by ByteArrayRecord.
 */
package com.belvovio.signature.internal.ppt.records;

public class DrawingBlipContainer extends ByteArrayRecord {
    DrawingBlipContainer() {
        super(0xF11A);
    }
}

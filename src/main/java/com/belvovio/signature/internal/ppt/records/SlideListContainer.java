/*
 * Byte-array record whose constructor fixes the record type to 0x0406.
 */
package com.belvovio.signature.internal.ppt.records;

public class SlideListContainer extends ByteArrayRecord {

    SlideListContainer() {
        super(0x0406);
    }
}

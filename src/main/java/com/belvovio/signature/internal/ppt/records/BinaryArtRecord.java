/*
 * Byte-array record whose constructor passes the fixed code 0xF11D to its base.
 */
package com.belvovio.signature.internal.ppt.records;

public class BinaryArtRecord extends ByteArrayRecord {
    BinaryArtRecord() {
        super(0xF11D);
    }
}

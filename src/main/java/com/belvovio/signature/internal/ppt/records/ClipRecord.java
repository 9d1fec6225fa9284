/*
 * Byte-array record of type 4017 that is created only within this package.
 */
package com.belvovio.signature.internal.ppt.records;

public class ClipRecord extends ByteArrayRecord {
    ClipRecord() {
        super(4017);
    }
}

/*
 * Byte-array record of type 6000 that is created only within this package.
 */
package com.belvovio.signature.internal.ppt.records;

public class EndOfMetafileRecord extends ByteArrayRecord {
    EndOfMetafileRecord() {
        super(6000);
    }
}

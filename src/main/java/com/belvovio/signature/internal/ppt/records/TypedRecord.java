/*
 * A ByteArrayRecord fixed to type 1032, built by RecordFactory.
 */
package com.belvovio.signature.internal.ppt.records;

public class TypedRecord extends ByteArrayRecord {
    TypedRecord() {
        super(1032);
    }
}

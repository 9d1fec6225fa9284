/*
 * A ByteArrayRecord subclass whose package-private constructor passes the fixed value 0x177b
 * (6011) to its superclass.
 */
package com.belvovio.signature.internal.ppt.records;

public class ExtendedRecordC extends ByteArrayRecord {
    ExtendedRecordC() {
        super(0x177b);
    }
}

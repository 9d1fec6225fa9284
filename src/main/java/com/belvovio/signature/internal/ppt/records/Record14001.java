/*
 * Byte-array record that only fixes its record type to 14001.
 */
package com.belvovio.signature.internal.ppt.records;

public class Record14001 extends ByteArrayRecord {
Record14001() {
    super(14001);
}
}

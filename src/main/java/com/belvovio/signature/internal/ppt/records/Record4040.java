/*
 * Byte-array record that only fixes its record type to 4040.
 */
package com.belvovio.signature.internal.ppt.records;

public class Record4040 extends ByteArrayRecord {
Record4040() {
    super(4040);
}
}

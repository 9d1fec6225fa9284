/*
 * Byte-array record that only fixes its record type to 61720.
 */
package com.belvovio.signature.internal.ppt.records;

public class Record61720 extends ByteArrayRecord {
Record61720() {
    super(61720);
}
}

/*
 * Mutable entry for one font table: its four-character tag, plus checksum, offset and length held
 * in long as unsigned 32-bit values.
 */
package com.belvovio.signature.internal.eot;

public class TableRecord {
    public String tag;
    public long checksum;
    public long offset;
    public long length;
}

/*
 * Holds the tag, offset, length and checksum of one font table.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class TableRecord {
    public String tag;

    public long offset;

    public long length;

    public long checksum;
}

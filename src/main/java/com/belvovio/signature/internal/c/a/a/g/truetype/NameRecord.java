/*
 * Holds one decoded name record: the six 16-bit fields read by NameTable's parser and the string
 * they point to; only nameId and value are read back, by resolveNames.
 */
package com.belvovio.signature.internal.c.a.a.g.truetype;

public class NameRecord {

    private long platformId;
    private long encodingId;
    private long languageId;
    private long nameId;
    private long length;
    private long offset;
    private String value;

    public long getNameId() {
        return nameId;
    }

    public String getValue() {
        return value;
    }

    public NameRecord(long platformId, long encodingId, long languageId, long nameId, long length, long offset, String value) {
        this.platformId = platformId;
        this.encodingId = encodingId;
        this.languageId = languageId;
        this.nameId = nameId;
        this.length = length;
        this.offset = offset;
        this.value = value;
    }
}

/*
 * A record type that adds no fields beyond the header passed to AbstractRecord.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

/**
 * Represents an empty record.
 */
public class EmptyRecord extends AbstractRecord {
    public EmptyRecord(RecordHeader header) {
        super(header);
    }
}

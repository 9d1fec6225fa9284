/*
 * Abstract record base that passes an existing RecordHeader to RecordHeader's constructor and adds
 * nothing else.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public abstract class EmrRecordBase extends RecordHeader {
    protected EmrRecordBase(RecordHeader header) {
        super(header);
    }
}

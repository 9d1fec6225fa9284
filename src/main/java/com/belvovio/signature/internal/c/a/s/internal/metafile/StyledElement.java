/*
 * Makes TextRecord a concrete class built from a record header, adding no fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public class StyledElement extends TextRecord {

    public StyledElement(RecordHeader header) {
        super(header);
    }
}

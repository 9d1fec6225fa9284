/*
 * Builds an AbstractRecord that adds no fields, either with a fixed type or from a header.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public class DefaultModeElement extends AbstractRecord {

    public DefaultModeElement() {
        // The no-argument form sets the type to 33 itself, while the other constructor passes the
        // header to AbstractRecord.
        this.setType(33L);
    }

    public DefaultModeElement(RecordHeader header) {
        super(header);
    }
}

/*
 * ExtendedRecord that adds a Pen2 link.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.core.records.Pen2;

public final class LinkedRecord extends ExtendedRecord {
    private Pen2 link;

    public LinkedRecord(ExtendedRecord extendedRecord) {
        super(extendedRecord);

        // The link is always a new Pen2 and is never taken from the source, while the handle is
        // set to the source's handle.
        this.link = new Pen2();
        this.setHandle(extendedRecord.getHandle());
    }

    public Pen2 getLink() {
        return this.link;
    }
}

/*
 * Extends PropertyWriter for viewport records, filling the style-reference hook with the entry's
 * major grid value.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.ViewportRecord;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class ExtendedPropertyWriter extends PropertyWriter {
    public ExtendedPropertyWriter(BitBuffer buffer, ViewportRecord record, Document2 document) {
        super(buffer, record, document);
    }

    @Override
    protected void writeStyleRef() {
        this.writeInt(this.getEntry().getGridMajor());
    }
}

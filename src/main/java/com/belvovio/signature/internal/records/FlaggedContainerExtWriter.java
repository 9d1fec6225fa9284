/*
 * Adds the sub-writer layout to FlaggedContainerWriter. write is wrapped by writeHeader and
 * flushContext, strings go through writeToStringStream, and advance runs before the handle items.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.AppInfo;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class FlaggedContainerExtWriter extends FlaggedContainerWriter {
    public FlaggedContainerExtWriter(BitBuffer buffer, AppInfo info, Document2 document) {
        super(buffer, info, document);
    }

    @Override
    public void write() {
        this.writeHeader();
        super.write();
        this.flushContext();
    }

    @Override
    protected void writeLeadingFields() {
        this.writeBool(false);
    }

    @Override
    public void writeString(String text) {
        this.writeToStringStream(text);
    }

    @Override
    protected void writeItems() {
        this.advance();
        super.writeItems();
    }
}

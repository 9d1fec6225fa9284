/*
 * Writes an action record in the sub-writer layout. write runs the inherited body between
 * writeHeader and flushContext, strings go through writeToStringStream instead of the base path,
 * and advance runs before the handle items are written.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.AppInfo;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class ActionSubWriter extends ActionWriter {
    public ActionSubWriter(BitBuffer buffer, AppInfo descriptor, Document2 document) {
        super(buffer, descriptor, document);
    }

    @Override
    public void write() {
        this.writeHeader();
        super.write();
        this.flushContext();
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

    /**
     * Does nothing, so the value passed in is dropped.
     */
    @Override
    protected void skipValue(int value) {
    }
}

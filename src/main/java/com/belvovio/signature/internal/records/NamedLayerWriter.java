/*
 * Wraps the layer record write between writeHeader and flushContext, sends text through
 * writeStringTo, and calls advance before the handle references are written.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.core.impl.dwg.model.Document;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.LayoutObject;

public class NamedLayerWriter extends LayerRecordWriter {

    public NamedLayerWriter(BitBuffer b, LayoutObject l, Document o) {
        super(b, l, o);
    }

    @Override
    public void write() {
        writeHeader();
        super.write();
        flushContext();
    }

    @Override
    public void writeText(String s) {
        writeStringTo(s);
    }

    @Override
    protected void writeItems() {
        // advance runs before the inherited loop writes each collected HandleRef.
        advance();
        super.writeItems();
    }
}

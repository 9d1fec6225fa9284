package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.records.RasterVariablesRecord;

// Version variant of ItemRef writer (adds header/footer context).
public class ItemRefWriterWithVersion extends ItemRefWriter {

    // Constructor delegates.
    public ItemRefWriterWithVersion(BitBuffer stream, RasterVariablesRecord element, Document2 document) {
        super(stream, element, document);
    }

    // Full write with context.
    @Override
    public void write() {
        // The header comes before all base output, and the context is flushed after the handle
        // list.
        writeHeader();
        super.write();
        flushContext();
    }

    // Writes strings with the versioned encoding.
    @Override
    public void writeText(String text) {
        writeStringTo(text);
    }

    // Advances the stream before emitting the handle list.
    @Override
    protected void writeItems() {
        // The stream is advanced before the handle list, which the base writes unchanged.
        advance();
        super.writeItems();
    }
}

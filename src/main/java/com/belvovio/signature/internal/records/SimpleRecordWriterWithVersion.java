package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.engine.core.data.drawing.entities.DimensionEntity;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

// Version variant with header and context flush.
public class SimpleRecordWriterWithVersion extends SimpleRecordWriter {

    // Constructor delegates to base.
    public SimpleRecordWriterWithVersion(BitBuffer stream, DimensionEntity element, Document2 document) {
        super(stream, element, document);
    }

    // Override write adding header/footer for version-aware context management.
    @Override
    public void write() {
        // The header comes before the base output, and the context is flushed after the handle
        // list.
        writeHeader();
        super.write();
        flushContext();
    }

    // Writes strings with the versioned encoding.
    @Override
    public void writeText(String text) {
        // Strings use writeStringTo instead of the base writeStringValue.
        writeStringTo(text);
    }

    // Advances the stream before writing handle references.
    @Override
    protected void writeItems() {
        // The stream is advanced before the base writes the handle references.
        advance();
        super.writeItems();
    }
}

package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.UcsRecord;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

// Writer variant that writes shorts directly and skips booleans.
public class TextRecordWriterWithShort extends StampPropertiesWriter {

    // Constructor delegates to base with provided context.
    public TextRecordWriterWithShort(BitBuffer stream, UcsRecord element, Document2 document) {
        super(stream, element, document);
    }

    // Booleans are not written in this variant.
    @Override
    protected void writeBoolean(boolean value) {
    }

    // Writes the value as a short.
    @Override
    protected void writeShort3(short value) {
        // The value is passed to writeShort unchanged. Booleans are dropped in this variant, so no
        // bit appears where the base would write one.
        writeShort(value);
    }
}

package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.MultiLeader;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

// Versioned variant: wraps writing in header and context flush and writes extra fields.
public class TextEntityWriterWithVersion extends TextEntityWriter {

    // Constructor: just propagate to base with stream, entity, context.
    public TextEntityWriterWithVersion(BitBuffer stream, MultiLeader element, Document2 document) {
        super(stream, element, document);
    }

    // Full write with header and context flush.
    @Override
    public void write() {
        // The header goes before all base output, and the context is flushed only after every
        // field has been written.
        writeHeader();
        super.write();
        flushContext();
    }

    // Writes a leading short value before the properties.
    @Override
    protected void writeHeader5() {
        // The short 2 comes before the context delegate's output.
        writeShort((short) 2);
    }

    // This variant writes no arrowhead flag section.
    @Override
    protected void writeFlags() {
    }

    // Writes the three mid flags.
    @Override
    protected void writeExtras() {
        // The order is A, C, B; the layout depends on it.
        writeInt(entity.getMidFlagA());
        writeInt(entity.getMidFlagC());
        writeInt(entity.getMidFlagB());
    }

    // Writes strings with the versioned encoding.
    @Override
    public void writeText(String text) {
        writeStringTo(text);
    }

    // Advances the stream before writing handle references.
    @Override
    protected void writeItems() {
        // The stream is advanced before any handle reference is written.
        advance();
        super.writeItems();
    }
}

package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.engine.core.fileformats.drawing.entities.text.TextEntity;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

// Writer for basic text-like record variants (single text entity).
public class BasicRecordWriter extends DwgEntityWriter {

    // Entity reference used by subclasses for access.
    protected final TextEntity textEntity;

    // Constructor sets output type code and stores entity.
    public BasicRecordWriter(BitBuffer stream, TextEntity element, Document2 document) {
        // Object code 0x0002 identifies this record type.
        super(stream, element, 0x0002, document);
        textEntity = element;
    }

    // Write field order: lead, mid, extended, basic hooks.
    @Override
    protected boolean writeProperties() {
        // The hooks run in this fixed order. Basic fields come last, and tail fields are written
        // inside them.
        writeLeadFields();
        writeMidFields();
        writeExtendedFields();
        writeBasicFields();
        return true;
    }

    // Default basic field implementation (definition tag + attribute flags).
    protected void writeBasicFields() {
        // An override of writeBasicFields also takes over writing the tail fields, because
        // writeTailFields is called only here.
        writeText(textEntity.getDefinitionTagString());
        // A zero short always comes between the tag and the attribute flags.
        writeShort((short) 0);
        // Only the low 8 bits of the attribute flags are written.
        writeByte((byte) textEntity.getAttributeFlags());
        writeTailFields();
    }

    // Hook for lead fields.
    protected void writeLeadFields() {
    }

    // Hook for mid fields.
    protected void writeMidFields() {
    }

    // Hook for tail fields.
    protected void writeTailFields() {
    }

    // Hook for extended fields.
    protected void writeExtendedFields() {
    }

    // Writes strings in the base encoding.
    @Override
    public void writeText(String text) {
        writeStringValue(text);
    }
}

package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.MultiLeader;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

// Variant that also writes the reserved flag in the footer.
public class TextEntityWriterWithAttributes extends TextEntityWriterWithVersion {

    // Constructor passes through to version writer layer.
    public TextEntityWriterWithAttributes(BitBuffer stream, MultiLeader element, Document2 document) {
        super(stream, element, document);
    }

    // Footer with a single reserved flag.
    @Override
    protected void writeFooter() {
        // Called last from writeProperties, so the reserved flag follows the text height and the
        // mid flags.
        writeInt(entity.getReservedFlag());
    }
}

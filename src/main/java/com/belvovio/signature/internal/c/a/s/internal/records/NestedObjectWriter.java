/*
 * Serializes a FontRef2 body by passing its font to a new PaletteWriter over a BinaryWriter on the
 * given stream. This method writes nothing itself.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.FontRef2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.ElementSerializer;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.PaletteWriter;

public class NestedObjectWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase recordBase, Stream2 stream) {
        FontRef2 record = (FontRef2) recordBase;
        BinaryWriter binaryWriter = new BinaryWriter(stream);
        // Whatever PaletteWriter emits is the entire body. The method then returns true regardless
        // of what was written.
        new PaletteWriter().write(binaryWriter, record.getFont());
        return true;
    }
}

/*
 * Writes a font reference record by handing the referenced font to a new PropertiesWriter, which
 * writes it through a BinaryWriter over the given stream; this class writes no bytes of its own.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.FontRef;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.ElementSerializer;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.PropertiesWriter;

/**
 * Writes the object referenced by a record to a stream.
 */
public class ElementDelegateWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase obj, Stream2 stream) {
        final FontRef rec = (FontRef) obj;
        final BinaryWriter writer = new BinaryWriter(stream);
        new PropertiesWriter().write(writer, rec.getFont());

        // True is returned whatever the delegate did; its outcome is not checked here.
        return true;
    }
}

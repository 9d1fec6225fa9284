/*
 * Writes an object reference record by passing its target to a new ComplexWriter, which writes it
 * through a BinaryWriter over the stream; no bytes are written here directly.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.ObjectRef;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.ElementSerializer;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.ComplexWriter;

/**
 * Writes the object referenced by a record to a stream.
 */
public class ObjectDelegateWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase obj, Stream2 stream) {
        final ObjectRef rec = (ObjectRef) obj;
        final BinaryWriter writer = new BinaryWriter(stream);
        new ComplexWriter().write(writer, rec.getTarget());

        // True is returned regardless of what ComplexWriter did; its outcome is not checked.
        return true;
    }
}

/*
 * Builds an ObjectSerializer from a separate Writer and Reader, forwarding serialize and
 * deserialize to them with the same arguments. SerializerFactory uses it both for register calls
 * that supply the two halves and for the wrapper-interface serializers it builds.
 */
package com.belvovio.signature.internal.serialization.slot;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.ObjectSerializer;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.SerializerFactory.Reader;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.SerializerFactory.Writer;

public class DelegatingSerializer implements ObjectSerializer {
    private final Writer writer;
    private final Reader reader;

    public DelegatingSerializer(Writer writer, Reader reader) {
        this.writer = writer;
        this.reader = reader;
    }

    @Override
    public final void serialize(Object obj, BinaryWriter writer) {
        // The field and parameter share a name: this.writer is the Writer half, writer is the
        // BinaryWriter.
        this.writer.serialize(obj, writer);
    }

    @Override
    public final Object deserialize(DataReader reader) {
        return this.reader.deserialize(reader);
    }
}

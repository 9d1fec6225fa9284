/*
 * Base serializer for objects handled by a BinarySerializer that has its own SerializerTable,
 * which subclasses fill through registerType. Each value is written as a presence flag, an 8-byte
 * stream position marking the end of the data, and then the data itself. On read, that stored
 * position is used to seek past the object, so the next field lines up however many bytes the
 * deserializer consumed.
 */
package com.belvovio.signature.internal.core.lib.runtime.internal.objectserializers;

import com.belvovio.signature.internal.core.lib.runtime.internal.binary.BinaryReader;
import com.belvovio.signature.internal.core.lib.runtime.internal.binary.BinaryWriter;
import com.belvovio.signature.internal.core.lib.runtime.internal.formatters.BinarySerializer;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.lib.runtime.internal.registry.ByteMarker;
import com.belvovio.signature.internal.core.lib.runtime.internal.registry.Handler;
import com.belvovio.signature.internal.core.lib.runtime.internal.registry.SerializerTable;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public abstract class ObjectSerializer implements Serializer {
    private final BinarySerializer typeRegistry = new BinarySerializer();
    private final SerializerTable serializerTable = new SerializerTable();

    protected ObjectSerializer() {
        // The table is attached here so that types registered by subclass constructors, which run
        // after this one, land in the table the registry uses.
        typeRegistry.setTable(this.serializerTable);
    }

    @Override
    public final void write(Object value, BinaryWriter writer) {
        writer.writeBoolean(value != null);
        if (value != null) {
            Stream stream = writer.getStream();
            // The position is remembered so the placeholder can be patched once the end of the
            // data is known.
            long lengthOffset = stream.getPosition();
            // Placeholder, later overwritten with the end offset of the serialized data
            writer.writeLong(0L);
            this.typeRegistry.serialize(stream, value);
            long dataOffset = stream.getPosition();
            // Seek back, overwrite the placeholder with the end position, then return to the end
            // so later writes append after the data. For example, with the placeholder at 10 and
            // data ending at 50, bytes 10 to 17 hold 50 and the stream is left at 50.
            stream.setPosition(lengthOffset);
            writer.writeLong(dataOffset);
            stream.setPosition(dataOffset);
        }
    }

    @Override
    public final Object read(BinaryReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }
        long dataOffset = reader.readLong();
        Stream stream = reader.getStream();
        try {
            return this.typeRegistry.deserialize(stream);
        } finally {
            // Continue after the serialized data regardless of how much was consumed
            stream.setPosition(dataOffset);
        }
    }

    protected final <T> void registerType(Class<T> clazz, Handler handler) {
        // Each type registered through this method gets the same ByteMarker value of 255.
        this.serializerTable.register(TypeHelper.toAbstractType(clazz), new ByteMarker(255), handler);
    }
}

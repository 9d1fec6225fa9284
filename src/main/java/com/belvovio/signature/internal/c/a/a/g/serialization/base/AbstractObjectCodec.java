/*
 * Writes and reads whole objects through one BinaryFormatter, bound at construction to a private
 * TypeRegistry that subclasses fill through registerType before the codec is used. Each value is
 * framed as a presence boolean, then a long holding the absolute stream position where the
 * object's bytes end, then the object itself. The reader uses that stored end to leave the stream
 * just past the object.
 */
package com.belvovio.signature.internal.c.a.a.g.serialization.base;

import com.belvovio.signature.internal.ported.platform.core.system.binary.BinaryFormatter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.serialization.MemberAccessor;
import com.belvovio.signature.internal.serialization.ObjectIdTable;
import com.belvovio.signature.internal.core.base.common.model.serialization.TypeRegistry;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.ObjectSerializer;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Base class for object-to-stream codecs.
 */
public abstract class AbstractObjectCodec implements ObjectSerializer {
    private final BinaryFormatter serializer = new BinaryFormatter();
    private final TypeRegistry typeRegistry = new TypeRegistry();

    protected AbstractObjectCodec() {
        this.serializer.setTypeRegistry(this.typeRegistry);
    }

    @Override
    public final void serialize(Object input, BinaryWriter writer) {
        writer.writeBoolean(input != null);
        if (input == null) {
            return;
        }
        ColorSpace2 baseStream = writer.getBaseStream();
        long startPosition = baseStream.getPosition();
        // Reserve 8 bytes for the end position; its value is known only after writeObject, so it
        // is patched afterwards by seeking back here.
        writer.writeLong2(0L);
        this.serializer.writeObject(baseStream, input);
        long endPosition = baseStream.getPosition();
        baseStream.setPosition(startPosition);
        writer.writeLong2(endPosition);
        // Return to the end so that later writes follow the object instead of overwriting it.
        baseStream.setPosition(endPosition);
    }

    @Override
    public final Object deserialize(DataReader reader) {
        Object result;
        if (!reader.readBoolean()) {
            return null;
        }

        long position = reader.readLong();
        ColorSpace2 baseStream = reader.getBaseStream();
        try {
            result = this.serializer.readObject(baseStream);
        }
        finally {
            // Seeking to the stored end in finally leaves the stream just past this object,
            // whether readObject stopped early, read the whole value or threw.
            baseStream.setPosition(position);
        }
        return result;
    }

    protected final <T> void registerType(Class<T> type, MemberAccessor memberAccessor) {
        this.typeRegistry.register(TypeUtils.typeOf(type), new ObjectIdTable(255), memberAccessor);
    }
}

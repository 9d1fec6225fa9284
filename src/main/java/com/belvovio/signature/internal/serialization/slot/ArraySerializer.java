/*
 * Writes an array as a 32-bit length followed by each element, and reads it back in the same
 * layout. A length of -1 marks a value that is not a SystemArray and reads back as null; elements
 * go through StreamSerializer as the raw system type derived from the type given at construction.
 */
package com.belvovio.signature.internal.serialization.slot;

import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.ObjectSerializer;
import com.belvovio.signature.internal.c.a.a.g.streams.StreamSerializer;

import java.lang.reflect.Array;

public class ArraySerializer implements ObjectSerializer {
    private final RuntimeType elementType;

    public ArraySerializer(RuntimeType elementType) {
        this.elementType = elementType;
    }

    @Override
    public final void serialize(Object obj, BinaryWriter writer) {
        SystemArray array = TypeUtils.tryCast(obj, SystemArray.class);
        if (array == null) {
            // When tryCast yields null, only the -1 marker is written and no elements follow.
            writer.writeInt(-1);
            return;
        }
        int length = array.getLength();
        writer.writeInt(length);
        if (length > 0) {
            // Resolved once and used for every element in index order.
            RuntimeType underlyingType = this.elementType.getRawSystemType();
            for (int i = 0; i < length; i++) {
                StreamSerializer.serialize(array.getValueAt(i), underlyingType, writer);
            }
        }
    }

    @Override
    public final Object deserialize(DataReader reader) {
        int length = reader.readInt();
        // Any negative length, not only -1, reads back as null.
        if (length < 0) {
            return null;
        }
        RuntimeType underlyingType = this.elementType.getRawSystemType();
        // A length of zero yields an empty array, not null.
        Object result = Array.newInstance(underlyingType.getRuntimeClass(), length);
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                // Elements must be read in the same order and number as written for the stream to
                // stay aligned.
                Array.set(result, i, StreamSerializer.deserialize(underlyingType, reader));
            }
        }
        return result;
    }
}

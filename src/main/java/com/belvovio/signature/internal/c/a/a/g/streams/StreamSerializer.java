/*
 * Writes an object as a small header followed by the payload from a serializer chosen by type, and
 * deserialize reads the same header in the same order to rebuild it. The first boolean records
 * whether TypeRegistry.isInstance holds for the declared runtime class; if so, nothing else is
 * written and reading returns TypeRegistry.getInstance for that class. Otherwise a second boolean
 * says whether a type description follows, and that type, or the declared one, selects the
 * serializer. Writer and reader must keep this flag order in step.
 */
package com.belvovio.signature.internal.c.a.a.g.streams;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.SerializerFactory;
import com.belvovio.signature.internal.c.a.a.g.util.TypeRegistry;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.serialization.slot.SerializableMarker;

/**
 * Stream-based object serialization.
 */
public final class StreamSerializer {

    public static void serialize(Object value, RuntimeType type, BinaryWriter writer) {
        boolean sameType = TypeRegistry.isInstance(value, type.getRuntimeClass());

        writer.writeBoolean(sameType);
        if (sameType) {
            return;
        }

        RuntimeType runtimeType = ObjectUtil.getRuntimeType(value);
        // Compared by reference, so any runtime type other than the declared one counts as an
        // alternative.
        boolean alternative = runtimeType != type;
        
        // For a declared ItemList generic the value is always serialized as the declared type,
        // even when its actual type differs.
        if (alternative && isWrapperType(type)) {
            // don't write an alternative type
            runtimeType = type;
            alternative = false;
        }
        
        // Moves only one level up: the base type replaces the runtime type, and the flag clears
        // only if that base is the declared type itself.
        if (alternative && TypeRegistry.hasMatchingMember(runtimeType, TypeUtils.typeOf(SerializableMarker.class))) {
            // fall back to the base type
            runtimeType = runtimeType.getBaseType();
            alternative = runtimeType != type;
        }

        writer.writeBoolean(alternative);
        if (alternative) {
            // This description is the string that deserialize passes to findTypeOrNull.
            writer.writeString(runtimeType.describe());
        }

        // The serializer is chosen by the final type, which may be the declared type, the base
        // type or the value's own runtime type.
        SerializerFactory.getSerializer(runtimeType).serialize(value, writer);
    }

    /**
     * {@code ItemList<T>} is serialized as the declared type.
     */
    public static boolean isWrapperType(RuntimeType type) {
        // True only for a generic type whose generic definition is ItemList.
        return type.isGeneric() && type.getGenericDefinition() == TypeUtils.typeOf(ItemList.class);
    }

    public static Object deserialize(RuntimeType type, DataReader reader) {
        if (reader.readBoolean()) {
            return TypeRegistry.getInstance(type.getRuntimeClass());
        }

        RuntimeType deserializationType = type;

        if (reader.readBoolean()) {
            // use alternative type
            deserializationType = RuntimeType.findTypeOrNull(reader.readString());
        }

        return SerializerFactory.getSerializer(deserializationType).deserialize(reader);
    }
}

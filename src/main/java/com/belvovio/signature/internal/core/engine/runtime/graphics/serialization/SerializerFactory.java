/*
 * Maps runtime types to ObjectSerializer instances through one shared registry that is filled with
 * built-ins when the class initializes. getSerializer first unwraps enum and marker types to the
 * type actually serialized, then checks the registry, then builds and caches an ArraySerializer or
 * a list-backed serializer for the cases it handles; any other type raises an exception. Writer
 * and Reader are the two halves that DelegatingSerializer joins into one serializer.
 */
package com.belvovio.signature.internal.core.engine.runtime.graphics.serialization;

import com.belvovio.signature.internal.allocation.LockedMap;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.engine.runtime.graphics.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.reflection.members.MethodMember;
import com.belvovio.signature.internal.serialization.registry.CoreTypeRegistry;
import com.belvovio.signature.internal.serialization.registry.ExtendedTypeRegistry;
import com.belvovio.signature.internal.serialization.registry.ValueSerializers;
import com.belvovio.signature.internal.serialization.slot.ArraySerializer;
import com.belvovio.signature.internal.serialization.slot.DelegatingSerializer;
import com.belvovio.signature.internal.serialization.slot.SerializableMarker;
import com.belvovio.signature.internal.serialization.slot.SerializedList;
import com.belvovio.signature.internal.c.a.a.g.streams.StreamSerializer;
import com.belvovio.signature.internal.c.a.a.g.util.TypeRegistry;
import com.belvovio.signature.internal.core.engine.runtime.system.BaseFilter;
import com.belvovio.signature.internal.core.engine.runtime.system.EnumBase;

public final class SerializerFactory {
    /**
     * Shared by all callers and written through tryPut, both by register and by the caching inside
     * getSerializer.
     */
    public static final LockedMap<RuntimeType, ObjectSerializer> registry = new LockedMap<>();

    public static abstract class Reader extends BaseFilter {
        public abstract Object deserialize(DataReader dataReader);
    }

    public static abstract class Writer extends BaseFilter {
        public abstract void serialize(Object obj, BinaryWriter binaryWriter);
    }

    static {
        // Runs before any outside register or getSerializer call can reach the registry, so
        // built-ins are always present first.
        initBuiltins();
    }

    public static <T> void register(Class<T> type, ObjectSerializer serializer) {
        registry.tryPut(TypeUtils.runtimeTypeOf(type), serializer);
    }

    public static <T> void register(Class<T> type, Writer writer, Reader reader) {
        // Pairs the writer and reader into a DelegatingSerializer and registers that under the
        // type.
        register(type, new DelegatingSerializer(writer, reader));
    }

    public static ObjectSerializer getSerializer(RuntimeType type) {
        ObjectSerializer objectSerializer;
        // Enums are serialized as their underlying type, so the lookup recurses on it.
        if (type.isEnumType()) {
            return getSerializer(EnumBase.getUnderlyingType(type));
        }
        // Types matching SerializableMarker resolve to their base type's serializer, again by
        // recursion.
        if (TypeRegistry.hasMatchingMember(type, TypeUtils.runtimeTypeOf(SerializableMarker.class))) {
            return getSerializer(type.getBaseType());
        }
        ObjectSerializer registered = registry.getValue(type);
        if (registered != null) {
            return registered;
        }
        // Special types get an ArraySerializer built for the type and cached, so the next lookup
        // is a registry hit.
        if (type.isSpecial()) {
            objectSerializer = createArraySerializer(type);
            registry.tryPut(type, objectSerializer);
            return objectSerializer;
        } else if (!type.isInterface()) {
            throw new PclInvalidCharException(StringUtils.format("There is no registered object serializers for the type \"{0}\" in serializer factory.", new Object[]{type}));
        } else if (StreamSerializer.isWrapperType(type)) {
            objectSerializer = createDelegatingSerializer(type);
            registry.tryPut(type, objectSerializer);
            return objectSerializer;
        } else {
            throw new PclInvalidCharException("Error during serialization. Please contact the developers.");
        }
    }

    private static void initBuiltins() {
        ValueSerializers.registerDefaultHandlers();
        CoreTypeRegistry.registerAll();
        ExtendedTypeRegistry.registerAll();
    }

    private static ObjectSerializer createArraySerializer(RuntimeType type) {
        return new ArraySerializer(type);
    }

    private static ObjectSerializer createDelegatingSerializer(RuntimeType type) {
        // Closes SerializedList over the interface's first generic argument, so the list's element
        // type matches the interface's.
        RuntimeType wrapperType = TypeUtils.runtimeTypeOf(SerializedList.class).makeGenericType(new RuntimeType[]{type.getGenericArguments()[0]});
        // Both methods are looked up once, when the serializer is built, and kept in final
        // one-element arrays that the anonymous Writer and Reader capture.
        final MethodMember[] serializeMethod = new MethodMember[]{wrapperType.getMethod("Serialize", 24)};
        final MethodMember[] deserializeMethod = new MethodMember[]{wrapperType.getMethod("Deserialize", 24)};
        return new DelegatingSerializer(new Writer() {
            @Override
            public void serialize(Object o, BinaryWriter writer) {
                // Invoked with a null target, as a static method taking the object and the writer.
                serializeMethod[0].invoke(null, new Object[]{o, writer});
            }
        }, new Reader() {
            @Override
            public Object deserialize(DataReader reader) {
                return deserializeMethod[0].invoke(null, new Object[]{reader});
            }
        });
    }
}

/*
 * Keeps one shared cache from type info to `Serializer`, seeded at class load by three built-in
 * registration calls and filled on demand by `getSerializer`. Resolution first unwraps enum types
 * to their underlying type and nullable wrappers to their target type, then returns a cached
 * serializer. If none is cached, it builds and caches an `ObjectSerializer` for object types, or a
 * reflection-based delegating serializer for class types that `ObjectConverter` accepts. The two
 * nested action classes are the callbacks that `DelegatingSerializer` wraps, and they can also be
 * scheduled through `AsyncTasks`.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.builtinserializers.ImageCommonBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.builtinserializers.PrimitiveSerializers;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.builtinserializers.StringSerializers;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.converters.ObjectConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.maps.ImageLayerBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.MethodInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serializers.CollectionSerializers;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serializers.DelegatingSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serializers.NullableType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serializers.ObjectSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.threading.ActionWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.threading.AsyncTasks;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.ListUtil;
import com.belvovio.signature.internal.c.a.pd.internal.system.Action;
import com.belvovio.signature.internal.c.a.pd.internal.system.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.system.ExecutionContext;

public final class SerializerFactory {
    /**
     * Static and shared by every caller in the process; both explicit registrations and
     * serializers built on demand land here.
     */
    private static final ImageLayerBlock<TypeInfo2, Serializer> serializerCache = new ImageLayerBlock<TypeInfo2, Serializer>();

    private SerializerFactory() {
    }

    public static <T> void register(Class<T> type, Serializer serializer) {
        // The key is converted through `TypeHelper` so it is the same kind of key that
        // `getSerializer` later looks up.
        TypeInfo2 typeInfo = TypeHelper.getTypeInfo(type);
        serializerCache.put(typeInfo, serializer);
    }

    public static <T> void registerActions(
            Class<T> type,
            SerializeAction serializeAction,
            DeserializeAction deserializeAction) {
        // Adapts a pair of callbacks into a `Serializer` so simple types can be registered without
        // writing a serializer class.
        register(type, new DelegatingSerializer(serializeAction, deserializeAction));
    }

    public static Serializer getSerializer(TypeInfo2 type) {
        // An enum resolves to whatever serializer its underlying type has; for example, an enum
        // backed by `Long` uses the serializer registered for `Long`.
        if (type.isEnum()) {
            return getSerializer(EnumBase.getUnderlyingType(type));
        }
        // A nullable wrapper is unwrapped to its target type and resolution recurses, so a
        // nullable enum ends at the enum's underlying type.
        if (ListUtil.isAssignableFrom(type, TypeHelper.getTypeInfo(NullableType.class))) {
            return getSerializer(type.getTargetType());
        } else {
            // The cache is consulted only after unwrapping, so enum and nullable types never get
            // cache entries of their own and are re-resolved on every call.
            Serializer serializer = serializerCache.get(type);
            if (serializer != null) {
                return serializer;
            } else if (type.isObjectType()) {
                // Built once and cached, so later calls for the same type return this same
                // instance.
                Serializer objectSerializer = createObjectSerializer(type);
                serializerCache.put(type, objectSerializer);
                return objectSerializer;
            } else if (type.isClassType()) {
                // Class types are served only when `ObjectConverter` accepts them; otherwise
                // resolution fails with a generic error.
                if (ObjectConverter.canSerialize(type)) {
                    Serializer reflectionSerializer = createReflectionSerializer(type);
                    serializerCache.put(type, reflectionSerializer);
                    return reflectionSerializer;
                } else {
                    throw new Exception("Error during serialization. Please contact the developers.");
                }
            } else {
                // Any other type without a registration fails here, and the message names the
                // type.
                throw new Exception(
                        StringFormatter.format(
                                "There is no registered object serializers for the type \"{0}\" in serializer factory.",
                                new Object[]{type}));
            }
        }
    }

    static {
        // Runs the string, common-block and primitive registrations once, during class
        // initialization, before any outside lookup can complete.
        initializeDefaults();
    }

    private static void initializeDefaults() {
        StringSerializers.registerSerializers();
        ImageCommonBlock.registerSerializers();
        PrimitiveSerializers.registerSerializers();
    }

    private static Serializer createObjectSerializer(TypeInfo2 type) {
        return new ObjectSerializer(type);
    }

    private static Serializer createReflectionSerializer(TypeInfo2 type) {
        // Closes the generic `CollectionSerializers` over the type's first generic argument, so
        // the type must have at least one generic argument.
        TypeInfo2 collectionType = TypeHelper.getTypeInfo(CollectionSerializers.class).makeGenericType(
                new TypeInfo2[]{type.getGenericArguments()[0]});
        // Both methods are resolved once here and captured by the callbacks below, so each
        // serialize or deserialize call only invokes them.
        MethodInfo2[] serializeMethods = new MethodInfo2[]{
                collectionType.getMethod("Serialize", 24),
        };
        MethodInfo2[] deserializeMethods = new MethodInfo2[]{
                collectionType.getMethod("Deserialize", 24),
        };
        return new DelegatingSerializer(new SerializeAction() {
            @Override
            public void serialize(Object value, DataWriter writer) {
                // Static invocation with a null target, passing the value and the writer as the
                // method arguments.
                serializeMethods[0].invoke(null, new Object[]{value, writer});
            }
        }, new DeserializeAction() {
            @Override
            public Object deserialize(DataReader reader) {
                // The invoked method's return value is the deserialized object.
                return deserializeMethods[0].invoke(null, new Object[]{reader});
            }
        });
    }

    /**
     * Subclasses supply `deserialize`. `scheduleDeserialize` queues it through `AsyncTasks` and
     * stores its output with `pushResult`, and `runDeserialize` executes the queued work and reads
     * that output back.
     */
    public static abstract class DeserializeAction extends Action {
        public abstract Object deserialize(DataReader reader);

        public final AsyncResult scheduleDeserialize(final DataReader reader, ExecutionContext context, Object state) {
            return AsyncTasks.schedule(new ActionWrapper<Object>(this, context, state) {
                @Override
                public void run() {
                    // The result is pushed onto this action so that `runDeserialize` can retrieve
                    // it with `peekResult` after execution.
                    DeserializeAction.this.pushResult(DeserializeAction.this.deserialize(reader));
                }
            });
        }

        /**
         * Expects the `AsyncResult` returned by `scheduleDeserialize` on this same action;
         * otherwise `peekResult` has nothing pushed by that work.
         */
        public final Object runDeserialize(AsyncResult result) {
            AsyncTasks.execute(this, result);
            return TypeHelper.cast(peekResult(), Object.class);
        }
    }

    /**
     * Counterpart of `DeserializeAction` for writing; it produces no result, so nothing is pushed
     * or peeked.
     */
    public static abstract class SerializeAction extends Action {
        public abstract void serialize(Object value, DataWriter writer);

        public final AsyncResult scheduleSerialize(final Object value, final DataWriter writer, ExecutionContext context, Object state) {
            return AsyncTasks.schedule(new ActionWrapper<Object>(this, context, state) {
                @Override
                public void run() {
                    SerializeAction.this.serialize(value, writer);
                }
            });
        }

        /**
         * Only drives the scheduled work to completion; any output goes to the writer passed to
         * `scheduleSerialize`.
         */
        public final void runSerialize(AsyncResult result) {
            AsyncTasks.execute(this, result);
        }
    }
}

/*
 * Keeps one process-wide table from types to serializers, filled by three built-in registries when
 * the class loads and extended through register or registerDelegates. getSerializer first
 * redirects enums to their underlying type and StyleContainer implementers to their supertype,
 * then answers from the table. On a miss it builds and caches an ArraySerializer for types with
 * the generic flag, or a reflection-backed DelegateSerializer over StreamBackedList for sealed
 * generic list types, and throws for anything else. ReadDelegate and WriteDelegate carry per-type
 * read and write callbacks and can also run them through AsyncDispatcher.
 */
package com.belvovio.signature.internal.c.a.i.internal.serializers;

import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.async.AsyncDispatcher;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.async.AsyncOperation;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.LockedMap;
import com.belvovio.signature.internal.thirdparty.media.imaging.internal.serialization.TypeDispatcher;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.reflection.MethodBase2;
import com.belvovio.signature.internal.serialization4.DrawingTypeRegistry;
import com.belvovio.signature.internal.serialization4.GeometryTypeRegistry;
import com.belvovio.signature.internal.serialization4.SerializerRegistry;
import com.belvovio.signature.internal.c.a.i.internal.serializers.impl.ArraySerializer;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.serializerimpl.DelegateSerializer;
import com.belvovio.signature.internal.c.a.i.internal.serializers.impl.StreamBackedList;
import com.belvovio.signature.internal.c.a.i.internal.serializers.impl.StyleContainer;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.streams.BinaryReader;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.streams.BinaryWriter;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.typing.TypeChecks;
import com.belvovio.signature.internal.vendor.ported.runtime.system.AsyncCallback;
import com.belvovio.signature.internal.vendor.ported.runtime.system.IAsyncResult;
import com.belvovio.signature.internal.vendor.ported.runtime.system.MulticastDelegate;

public final class SerializerFactory {

    /**
     * Shared by every caller for the lifetime of the class; explicit registrations and serializers
     * built lazily in getSerializer both land here, so later lookups for a lazily built type hit
     * the table instead of building again.
     */
    private static final LockedMap<AbstractType, Serializer> serializers = new LockedMap<AbstractType, Serializer>();

    private SerializerFactory() {
    }

    static {
        // Runs when the class is first used, so the built-in serializers are already in the table
        // before any getSerializer call can look one up.
        registerBuiltIns();
    }

    public static <T> void register(Class<T> clazz, Serializer serializer) {
        AbstractType type = TypeHelper.typeOf(clazz);
        serializers.tryPut(type, serializer);
    }

    public static <T> void registerDelegates(Class<T> clazz, WriteDelegate writeDelegate, ReadDelegate readDelegate) {
        // Wraps the write and read callbacks in a DelegateSerializer and registers it like any
        // other serializer.
        SerializerFactory.register(clazz, new DelegateSerializer(writeDelegate, readDelegate));
    }

    public static Serializer getSerializer(AbstractType type) {
        // Enums never get their own entry: the call recurses with the underlying type, so an enum
        // is written exactly like its underlying type.
        if (type.isEnumType()) {
            return SerializerFactory.getSerializer(com.belvovio.signature.internal.vendor.ported.runtime.system.Enum.getUnderlyingType(type));
        }
        // A type implementing StyleContainer is served by its supertype's serializer; the
        // recursion keeps climbing while the supertype still implements it, and then goes through
        // the enum check and table lookup as usual.
        if (TypeChecks.implementsType(type, TypeHelper.typeOf(StyleContainer.class))) {
            return SerializerFactory.getSerializer(type.getSuperType());
        }

        // Registered and previously built serializers take priority over the fallback builders
        // below.
        Serializer result = serializers.lookup(type);
        if (result != null) {
            return result;
        }

        // The built serializer is cached so the next request for the same type is a plain table
        // lookup.
        if (type.hasGenericFlag()) {
            result = createArraySerializer(type);
            serializers.tryPut(type, result);
            return result;
        }

        // A sealed type is only supported when it is a generic list; any other sealed type ends in
        // the generic error below rather than the unregistered-type message.
        if (type.isSealedFlag()) {
            if (TypeDispatcher.isGenericListType(type)) {
                result = createDelegateSerializer(type);
                serializers.tryPut(type, result);
                return result;
            }
            throw new com.belvovio.signature.internal.vendor.ported.runtime.internal.Exceptions.Exception("Error during serialization. Please contact the developers.");
        }

        throw new com.belvovio.signature.internal.vendor.ported.runtime.internal.Exceptions.Exception(StringFormatter.format("There is no registered object serializers for the type \"{0}\" in serializer factory.", new Object[]{type}));
    }

    private static void registerBuiltIns() {
        SerializerRegistry.registerSerializers();
        GeometryTypeRegistry.registerGeometryTypes();
        DrawingTypeRegistry.registerDrawingTypes();
    }

    private static Serializer createArraySerializer(final AbstractType type) {
        return new ArraySerializer(type);
    }

    private static Serializer createDelegateSerializer(final AbstractType type) {
        AbstractType streamListType = TypeHelper.typeOf(StreamBackedList.class);
        // Closes StreamBackedList over the list's first generic argument, e.g. a list of Integer
        // yields StreamBackedList<Integer>, on which the methods named Serialize and Deserialize
        // are then looked up.
        final AbstractType typeDesc = streamListType.makeGenericType(new AbstractType[]{type.getGenericArgumentsArray()[0]});
        // Both methods are resolved once here, not on every call; the one-element arrays give the
        // anonymous delegates below final references to capture.
        final MethodBase2[] serializeMethods = new MethodBase2[]{typeDesc.getMethodByName("Serialize", 24)}; final MethodBase2[] deserializeMethods = new MethodBase2[]{typeDesc.getMethodByName("Deserialize", 24)};

        return new DelegateSerializer(
                new WriteDelegate() {
                    @Override
                    public void invoke(Object object, BinaryWriter writer) {
                        // Passes null as the invocation target and forwards the object and writer
                        // unchanged.
                        serializeMethods[0].invoke(null, new Object[]{object, writer});
                    }
                },
                new ReadDelegate() {
                    @Override
                    public Object invoke(BinaryReader reader) {
                        return deserializeMethods[0].invoke(null, new Object[]{reader});
                    }
                });
    }

    /**
     * Read callback of a DelegateSerializer: invoke returns the decoded object, and
     * beginInvoke/endInvoke run the same call through AsyncDispatcher.
     */
    public static abstract class ReadDelegate extends MulticastDelegate {

        public ReadDelegate() {
        }

        public abstract Object invoke(BinaryReader reader);


        public final IAsyncResult beginInvoke(BinaryReader inputStream, AsyncCallback callback, Object state) {
            return AsyncDispatcher.begin(new AsyncOperation<Object>(this, callback, state) {
                @Override
                public void run() {
                    // The asynchronous run stores the result with pushResult so endInvoke can
                    // fetch it with peekResult after AsyncDispatcher.end; endInvoke therefore
                    // needs the IAsyncResult returned by this beginInvoke.
                    ReadDelegate.this.pushResult(ReadDelegate.this.invoke(inputStream));
                }
            });
        }

        public final Object endInvoke(IAsyncResult result) {
            AsyncDispatcher.end(this, result);
            return TypeHelper.cast(peekResult(), Object.class);
        }
    }

    /**
     * Write counterpart of ReadDelegate; it produces no result, so endInvoke only completes the
     * asynchronous call through AsyncDispatcher.end.
     */
    public static abstract class WriteDelegate extends MulticastDelegate {

        public WriteDelegate() {
        }

        public abstract void invoke(Object value, BinaryWriter writer);


        public final IAsyncResult beginInvoke(Object obj, BinaryWriter outputStream, AsyncCallback callback, Object state) {
            return AsyncDispatcher.begin(new AsyncOperation<Object>(this, callback, state) {
                @Override
                public void run() {
                    WriteDelegate.this.invoke(obj, outputStream);
                }
            });
        }

        public final void endInvoke(IAsyncResult result) {
            AsyncDispatcher.end(this, result);
        }
    }
}

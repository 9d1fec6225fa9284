/*
 * Bridges StringFormat into the object-serializer framework. On write, the handler encodes the
 * value with the binary StringFormat serializer from SerializerFactory into an in-memory buffer
 * and stores the bytes under "StringFormatData". On read, it fetches those bytes and decodes them
 * with the same serializer. The byte layout is thus whatever that binary serializer defines, and
 * both directions depend on it.
 */
package com.belvovio.signature.internal.c.a.i.internal.serialization2;

import com.belvovio.signature.internal.c.a.i.StringFormat;
import com.belvovio.signature.internal.vendor.libs.imaging.internal.binary.BinaryReader;
import com.belvovio.signature.internal.vendor.libs.imaging.internal.binary.BinaryWriter;
import com.belvovio.signature.internal.vendor.libs.imaging.internal.serialization.ByteMarker;
import com.belvovio.signature.internal.vendor.libs.imaging.internal.serialization.DeserializationContext;
import com.belvovio.signature.internal.vendor.libs.imaging.internal.serialization.Handler;
import com.belvovio.signature.internal.vendor.libs.imaging.internal.serialization.SerializationContext;
import com.belvovio.signature.internal.c.a.i.internal.serializers.SerializerFactory;
import com.belvovio.signature.internal.core.lib.runtime.internal.objectserializers.ObjectSerializer;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class StringFormatDataSerializers extends ObjectSerializer {
    public StringFormatDataSerializers() {
        registerType(StringFormat.class, new StringFormatHandler());
    }


    private static class StringFormatHandler implements Handler {
        @Override
        public final void write(Object value, SerializationContext context, ByteMarker marker) {
            // A null cast adds no value, and read then finds no bytes and returns null.
            StringFormat data = TypeHelper.cast(value, StringFormat.class);
            if (data == null) {
                return;
            }

            final MemoryStream memory = new MemoryStream();
            try {
                SerializerFactory.getSerializer(TypeHelper.typeOf(StringFormat.class))
                        .write(data, new BinaryWriter(memory));
                // The bytes are taken with toArray inside the try, before finally disposes the
                // stream.
                context.addValue("StringFormatData", memory.toArray());
            } finally {
                // Disposal also runs when the serializer throws, and the exception still
                // propagates.
                memory.dispose();
            }
        }

        @Override
        public final Object read(Object value, SerializationContext context, ByteMarker marker,
                                 DeserializationContext deserializationContext) {
            byte[] dataAsByteArray;

            // The value is requested as byte[] and cast, so anything else stored under this key
            // yields null here.
            dataAsByteArray = TypeHelper.cast(context.getValue("StringFormatData", TypeHelper.typeOf(byte[].class)), byte[].class);

            if (dataAsByteArray == null) {
                return null;
            }

            // The decoded result is computed in the return expression before finally disposes the
            // stream; the result can itself be null if the stored flag was false.
            Stream memory = new MemoryStream(dataAsByteArray);
            try {
                return SerializerFactory.getSerializer(TypeHelper.typeOf(StringFormat.class))
                        .read(new BinaryReader(memory));
            } finally {
                memory.dispose();
            }
        }
    }
}

/*
 * Object codec that stores a StringFormat2 as a single byte-array entry. setMember runs the binary
 * ObjectSerializer that SerializerFactory returns for StringFormat2 over an in-memory stream and
 * puts the bytes under StringFormatData. getMember wraps those bytes in a new stream and runs the
 * same lookup's deserialize. Both sides must resolve to the same binary serializer for the bytes
 * to round-trip.
 */
package com.belvovio.signature.internal.serialization3;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StringFormat2;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.ObjectSerializer;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.SerializerFactory;
import com.belvovio.signature.internal.c.a.a.g.serialization.base.AbstractObjectCodec;
import com.belvovio.signature.internal.serialization.EntryStore;
import com.belvovio.signature.internal.serialization.MemberAccessor;
import com.belvovio.signature.internal.serialization.ObjectIdTable;
import com.belvovio.signature.internal.serialization.SurrogateSelector;

public class StringFormatSerializer extends AbstractObjectCodec {
    public StringFormatSerializer()
    {
        registerType(StringFormat2.class, new StringFormatSerializer.StringFormatHandler());
    }

    private static class StringFormatHandler implements MemberAccessor
    {
        @Override
        public final void setMember(Object eo, EntryStore store, ObjectIdTable table)
        {
            final StringFormat2 strFormat = TypeUtils.cast(eo, StringFormat2.class);
            // When the cast yields null, no entry is written.
            if (strFormat == null) return;

            com.belvovio.signature.internal.io2.MemoryStream2 nativeStream = new com.belvovio.signature.internal.io2.MemoryStream2 ();
            try
            {
                ObjectSerializer serializer = SerializerFactory.getSerializer(TypeUtils.typeInfo(StringFormat2.class));
                serializer.serialize(strFormat, new com.belvovio.signature.internal.io.BinaryWriter (nativeStream));

                // The array is taken before the finally block disposes the stream.
                store.put("StringFormatData", nativeStream.toArray());
            }
            finally
            {
                nativeStream.dispose();
            }
        }

        @Override
        public final Object getMember(Object eo, EntryStore store, ObjectIdTable table, SurrogateSelector selector)
        {
            Object data = store.get("StringFormatData", TypeUtils.typeInfo(byte[].class));
            byte[] bytes = TypeUtils.cast(data, byte[].class);
            // If no byte array is found under the key, null is returned.
            if (bytes == null) return null;

            com.belvovio.signature.internal.io2.MemoryStream2 nativeStream = new com.belvovio.signature.internal.io2.MemoryStream2 (bytes);
            try
            {
                ObjectSerializer serializer = SerializerFactory.getSerializer(TypeUtils.typeInfo(StringFormat2.class));
                Object format = serializer.deserialize(new com.belvovio.signature.internal.io.DataReader (nativeStream));
                return format;
            }
            finally
            {
                // Disposed whether deserialize returns normally or throws.
                if (nativeStream != null) nativeStream.dispose();
            }
        }
    }
}

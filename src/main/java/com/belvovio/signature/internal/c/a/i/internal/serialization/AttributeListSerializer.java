/*
 * Serializes a name/value collection to a binary stream and back. It writes a presence flag, then
 * the pair count, then each pair's name and value through the string serializer from
 * SerializerFactory. Read must consume the same layout in the same order, because it rebuilds the
 * collection by reading exactly count name/value pairs.
 */
package com.belvovio.signature.internal.c.a.i.internal.serialization;

import com.belvovio.signature.internal.core.lib.runtime.internal.binary.BinaryReader;
import com.belvovio.signature.internal.core.lib.runtime.internal.binary.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;
import com.belvovio.signature.internal.c.a.i.internal.serializers.SerializerFactory;
import com.belvovio.signature.internal.c.a.i.internal.text2.AttributePair;
import com.belvovio.signature.internal.c.a.i.internal.text2.NameValueCollection;
import com.belvovio.signature.internal.core.lib.runtime.system.IDisposable;

import java.util.Iterator;

public class AttributeListSerializer implements Serializer {
    @Override
    public final void write(Object value, BinaryWriter writer) {
        // A false flag stands for null and nothing else follows it, so read returns null without
        // reading a count.
        writer.writeBoolean(value != null);
        if (value != null) {
            Serializer strings = SerializerFactory.getSerializer(TypeHelper.toAbstractType(String.class));
            NameValueCollection store = (NameValueCollection) value;
            writer.writeInt(store.count());
            Iterator iterator = store.iterator();
            try {
                while (iterator.hasNext()) {
                    AttributePair pair = (AttributePair) iterator.next();
                    strings.write(pair.getName(), writer);
                    strings.write(pair.getValue(), writer);
                }
            } finally {
                // The iterator is disposed only when it implements IDisposable, and the finally
                // block does this even if writing a pair throws.
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
    }

    @Override
    public final Object read(BinaryReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }
        Serializer strings = SerializerFactory.getSerializer(TypeHelper.toAbstractType(String.class));
        NameValueCollection store = new NameValueCollection(null);
        // The loop runs count times, and a count of zero or less adds nothing. For example, a
        // count of 2 consumes four strings.
        for (int num = reader.readInt(); num-- > 0; ) {
            // Java evaluates arguments left to right, so the name is read before the value, which
            // matches the order write used.
            store.add((String) strings.read(reader), (String) strings.read(reader));
        }
        return store;
    }
}

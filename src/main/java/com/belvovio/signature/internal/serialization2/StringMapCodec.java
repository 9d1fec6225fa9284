/*
 * Writes a PropertyCollection as a presence flag, an int count and then each property's name and
 * value through the factory's String codec. Reading builds a new collection and calls set once for
 * each pair read back.
 */
package com.belvovio.signature.internal.serialization2;

import static com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.isInstanceOf;
import static com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.typeOf;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.nodes.Property;
import com.belvovio.signature.internal.c.a.a.g.nodes.PropertyCollection;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.ObjectSerializer;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.SerializerFactory;

import java.util.Iterator;

/**
 * Property collection codec.
 */
public class StringMapCodec implements ObjectSerializer {
    @Override
    public final void serialize(Object input, BinaryWriter writer) {
        writer.writeBoolean(input != null);
        if (input == null) {
            return;
        }
        ObjectSerializer nameCodec = SerializerFactory.getSerializer(typeOf(String.class));
        PropertyCollection properties = (PropertyCollection) input;
        // The count comes from size() and must equal the number of pairs the iterator yields,
        // since the reader loops exactly that many times.
        writer.writeInt(properties.size());
        Iterator iterator = properties.iterator();
        try {
            while (iterator.hasNext()) {
                Property property = (Property) iterator.next();
                nameCodec.serialize(property.getName(), writer);
                nameCodec.serialize(property.getValue(), writer);
            }
        } finally {
            // Iterators that are Disposable are released even when a codec call throws.
            if (isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    @Override
    public final Object deserialize(DataReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }
        ObjectSerializer nameCodec = SerializerFactory.getSerializer(typeOf(String.class));
        PropertyCollection properties = new PropertyCollection(null);
        int count = reader.readInt();
        // A count of 0 or below reads no pairs; a count of 2 reads two name/value pairs.
        while (count-- > 0) {
            // Java evaluates arguments left to right, so the name is read before the value,
            // matching the write order.
            properties.set((String) nameCodec.deserialize(reader), (String) nameCodec.deserialize(reader));
        }
        return properties;
    }
}

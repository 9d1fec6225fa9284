/*
 * Stores a Brush3 as a presence boolean followed by its color, written and read through the Color2
 * serializer from SerializerFactory, and rebuilds the brush from that color alone.
 */
package com.belvovio.signature.internal.c.a.i.internal.serialization;

import com.belvovio.signature.internal.wmf.internal.io.BinaryReader;
import com.belvovio.signature.internal.wmf.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;
import com.belvovio.signature.internal.c.a.i.internal.serializers.SerializerFactory;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.Color2;

public class SignatureWrapperSerializer implements Serializer {
    @Override
    public final void write(Object value, BinaryWriter writer) {
        writer.writeBoolean(value != null);
        if (value == null) return;

        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(Color2.class));
        // Any value other than a Brush3 fails here with ClassCastException after the presence flag
        // has been written.
        Brush3 brush = (Brush3) value;
        serializer.write(brush.getColor(), writer);
    }

    @Override
    public final Object read(BinaryReader reader) {
        // A false flag means null was written and nothing else follows.
        if (!reader.readBoolean()) return null;

        Color2 newColor =(Color2) SerializerFactory.getSerializer(TypeHelper.typeOf(Color2.class)).read(reader);
        return new Brush3(newColor);
    }
}

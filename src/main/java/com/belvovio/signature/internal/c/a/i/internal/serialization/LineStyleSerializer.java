/*
 * Serializes a SignatureElement as a presence flag, then its color through the serializer
 * SerializerFactory returns for Color2, then its width as a float. Read mirrors that order and
 * builds a new SignatureElement from the color and width. A null value occupies only the false
 * flag.
 */
package com.belvovio.signature.internal.c.a.i.internal.serialization;

import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.SignatureElement;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;
import com.belvovio.signature.internal.c.a.i.internal.serializers.SerializerFactory;

public class LineStyleSerializer implements Serializer {

    @Override
    public final void write(Object value, BinaryWriter writer) {
        writer.writeBoolean(value != null);
        if (value == null)
            return;

        Serializer colorSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(Color2.class));

        SignatureElement style = (SignatureElement)value;
        colorSerializer.write(style.getColor(), writer);
        writer.writeFloat(style.getWidth());
    }

    @Override
    public final Object read(BinaryReader reader) {
        if (!reader.readBoolean())
            return null;

        Serializer colorSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(Color2.class));

        // The color has to be read first because the width float follows whatever bytes the Color2
        // serializer wrote.
        Color2 color = (Color2)colorSerializer.read(reader);
        float width = reader.readFloat();

        return new SignatureElement(color, width);
    }
}

/*
 * Converts a ParagraphSettings value to and from a binary stream as a boolean presence flag, then
 * its level, then its start and end colors. Both directions fetch serializers from
 * SerializerFactory on every call: the one registered for HatchStyle handles the level, and the
 * Color2 one handles both colors. No field is tagged or length-prefixed, so read must consume the
 * fields in exactly the order write emits them.
 */
package com.belvovio.signature.internal.c.a.i.internal.serialization;

import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.ParagraphSettings;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.HatchStyle;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;
import com.belvovio.signature.internal.c.a.i.internal.serializers.SerializerFactory;

public class CompositeSerializer implements Serializer
{
    @Override
    public final void write(Object value, BinaryWriter writer)
    {
        // A null value is stored as this single false flag and nothing else, and read turns that
        // flag back into null.
        writer.writeBoolean(value != null);
        if (value == null)
            return;

        Serializer colorSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(Color2.class));
        Serializer levelSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(HatchStyle.class));

        ParagraphSettings settings = (ParagraphSettings)value;
        levelSerializer.write(settings.getLevel(), writer);
        colorSerializer.write(settings.getStart(), writer);
        colorSerializer.write(settings.getEnd(), writer);
    }

    @Override
    public final Object read(BinaryReader reader)
    {
        if (!reader.readBoolean())
            return null;

        Serializer colorSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(Color2.class));
        Serializer levelSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(HatchStyle.class));

        int level = (Integer)levelSerializer.read(reader);
        Color2 start = (Color2)colorSerializer.read(reader);
        Color2 end = (Color2)colorSerializer.read(reader);

        return new ParagraphSettings(level, start, end);
    }
}

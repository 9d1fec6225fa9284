/*
 * Stores a TextFont as a presence flag followed by its family name, float size, style and graphics
 * unit, and reads them back in that order. Read does not construct the font itself; it asks the
 * FontCatalog singleton to create one from the four values.
 */
package com.belvovio.signature.internal.c.a.i.internal.serialization;

import com.belvovio.signature.internal.c.a.i.internal.font2.FontCatalog;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;

public class FontSerializer implements Serializer
{
    @Override
    public final void write(Object value, BinaryWriter writer)
    {
        writer.writeBoolean(value != null);
        if (value == null)
            return;

        TextFont font = (TextFont)value;
        writer.writeString(font.getFamilyName());
        writer.writeFloat(font.getSize());
        writer.writeInt(font.getStyle());
        writer.writeInt(font.getGraphicsUnit());
    }

    @Override
    public final Object read(BinaryReader reader)
    {
        if (!reader.readBoolean())
            return null;

        String familyName = reader.readString();
        float size = reader.readFloat();
        // Style and graphics unit are both plain ints, so swapping these two reads would exchange
        // them silently rather than fail.
        int style = reader.readInt();
        int graphicsUnit = reader.readInt();

        return FontCatalog.getInstance().createFont(familyName, size, style, graphicsUnit);
    }
}

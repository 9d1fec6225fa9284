/*
 * Stores a FontInfo as a presence flag, its name string, size float, and style and mode ints. On
 * read it asks the FontManager singleton to create a font from those four values rather than
 * constructing a FontInfo directly.
 */
package com.belvovio.signature.internal.serialization2;

import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.font.FontManager;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.ObjectSerializer;

public class TextStyleSerializer implements ObjectSerializer
{
    @Override
    public final void serialize(Object value, BinaryWriter bw)
    {
        // presence flag precedes the payload
        bw.writeBoolean(value != null);

        if (value == null)
        {
            return;
        }

        // A non-null value that is not a FontInfo makes this cast throw ClassCastException after
        // the flag is written.
        FontInfo fi = (FontInfo)value;
        bw.writeString(fi.getName());
        bw.writeFloat(fi.getSize());
        bw.writeInt(fi.getStyle());
        bw.writeInt(fi.getMode());
    }

    @Override
    public final Object deserialize(DataReader reader)
    {
        if (!reader.readBoolean())
        {
            return null;
        }

        String name = reader.readString();
        float size = reader.readFloat();
        int style = reader.readInt();
        int mode = reader.readInt();
        // The result is whatever createStyleSized returns for the stored values, so the reads must
        // keep the write order of name, size, style, mode.
        return FontManager.getInstance().createStyleSized(name, size, style, mode);
    }
}

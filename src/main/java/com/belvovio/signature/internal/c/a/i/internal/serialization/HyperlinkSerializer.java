/*
 * Writes a TextStyle as a presence flag, its bounds rectangle, text, kind, width, index and quoted
 * flag, and reads these back in the same order. On read, the stored fields choose the TextStyle
 * constructor: kind 0 rebuilds from bounds and text, and any other kind rebuilds from bounds and
 * either the width or the index. Fields the chosen constructor ignores are still read, so the
 * stream stays aligned for whatever follows.
 */
package com.belvovio.signature.internal.c.a.i.internal.serialization;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.lib.runtime.internal.binary.BinaryReader;
import com.belvovio.signature.internal.core.lib.runtime.internal.binary.BinaryWriter;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;
import com.belvovio.signature.internal.c.a.i.internal.serializers.SerializerFactory;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextStyle;

public class HyperlinkSerializer implements Serializer {
    @Override
    public final void write(Object value, BinaryWriter writer) {
        writer.writeBoolean(value != null);
        if (value != null) {
            Serializer bounds = SerializerFactory.getSerializer(TypeHelper.toAbstractType(RectangleF2.class));
            Serializer text = SerializerFactory.getSerializer(TypeHelper.toAbstractType(String.class));
            TextStyle hyperlink = (TextStyle) value;
            bounds.write(hyperlink.getBounds(), writer);
            text.write(hyperlink.getText(), writer);
            // The three ints and the boolean must keep this exact order, because read takes them
            // back positionally as kind, width, index and quoted.
            writer.writeInt(hyperlink.getKind());
            writer.writeInt(hyperlink.getWidth());
            writer.writeInt(hyperlink.getIndex());
            writer.writeBoolean(hyperlink.getQuoted());
        }
    }

    @Override
    public final Object read(BinaryReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }
        Serializer bounds = SerializerFactory.getSerializer(TypeHelper.toAbstractType(RectangleF2.class));
        Serializer text = SerializerFactory.getSerializer(TypeHelper.toAbstractType(String.class));
        RectangleF2 rect = TypeHelper.castTo(bounds.read(reader), RectangleF2.class);
        String _text = (String) text.read(reader);
        int kind = reader.readInt();
        int width = reader.readInt();
        int index = reader.readInt();
        boolean quoted = reader.readBoolean();
        // For kind 0 with quoted true and text "a", the result is built from "#a". For kind 1 with
        // index -1 and width 5, it uses width 5. For kind 1 with index 3, it uses index 3.
        if (kind == 0) {
            if (quoted) {
                _text = StringFormatter.concat(new String[]{ "#", _text });
            }
            return new TextStyle(rect.toRectangle(), _text);
        } else if (index == -1) {
            return new TextStyle(rect.toRectangle(), width);
        } else {
            return new TextStyle(rect.toRectangle(), index);
        }
    }
}

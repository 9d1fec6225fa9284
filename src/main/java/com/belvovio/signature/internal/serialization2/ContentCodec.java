/*
 * Writes a TextStyle as a presence flag, a copied matrix and the name through the factory's
 * FloatRectangle and String codecs, then three ints and a boolean. deserialize reads the same
 * fields in the same order and picks one of three TextStyle constructors from them. A null input
 * is written as just a false flag and reads back as null.
 */
package com.belvovio.signature.internal.serialization2;

import static com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils.typeOf;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextStyle;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.ObjectSerializer;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.SerializerFactory;

/**
 * Text styles codec.
 */
public class ContentCodec implements ObjectSerializer {
    @Override
    public final void serialize(Object input, BinaryWriter writer) {
        writer.writeBoolean(input != null);
        if (input == null) {
            return;
        }
        ObjectSerializer matrixCodec = SerializerFactory.getSerializer(typeOf(FloatRectangle.class));
        ObjectSerializer nameCodec = SerializerFactory.getSerializer(typeOf(String.class));

        TextStyle style = (TextStyle) input;
        matrixCodec.serialize(style.getMatrix().copy(), writer);
        nameCodec.serialize(style.getName(), writer);
        writer.writeInt(style.getKind());
        writer.writeInt(style.getSize());
        writer.writeInt(style.getIndex());
        writer.writeBoolean(style.isEnabled());
    }

    @Override
    public final Object deserialize(DataReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }
        ObjectSerializer matrixCodec = SerializerFactory.getSerializer(typeOf(FloatRectangle.class));
        ObjectSerializer nameCode = SerializerFactory.getSerializer(typeOf(String.class));

        // Reads must mirror serialize exactly: the ints written as kind, size and index arrive
        // here as styleKind, mapIndex and propId, and the enabled flag arrives as returnNull.
        FloatRectangle matrix = TypeUtils.cast(matrixCodec.deserialize(reader), FloatRectangle.class);
        String name = (String) nameCode.deserialize(reader);
        int styleKind = reader.readInt();
        int mapIndex = reader.readInt();
        int propId = reader.readInt();
        boolean returnNull = reader.readBoolean();

        // Kind 0 builds a name-based style, joining "#" in front of the name when the flag is set.
        // Any other kind uses propId unless it is -1, in which case mapIndex is used, so kind 2
        // with mapIndex 4 and propId -1 gives TextStyle(matrix, 4).
        if (styleKind == 0) {
            if (returnNull) {
                name = StringUtils.join(new String[]{"#", name});
            }
            return new TextStyle(matrix.copy(), name);
        } else if (propId == -1) {
            return new TextStyle(matrix.copy(), mapIndex);
        } else {
            return new TextStyle(matrix.copy(), propId);
        }
    }
}

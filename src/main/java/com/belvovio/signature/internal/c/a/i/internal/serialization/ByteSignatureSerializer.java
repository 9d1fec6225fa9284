/*
 * Turns a Font2 into a binary record and back. A leading boolean marks whether a value is present.
 * The font's matrix, wrap mode, raw byte data, size, color array and rectangle then follow in that
 * fixed order. Structured fields go through serializers looked up from SerializerFactory by type,
 * while the size is written directly as a float. read must consume the fields in exactly the order
 * write produced them, since the stream carries no field tags.
 */
package com.belvovio.signature.internal.c.a.i.internal.serialization;

import com.belvovio.signature.internal.wmf.internal.io.BinaryReader;
import com.belvovio.signature.internal.wmf.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.WrapMode;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;
import com.belvovio.signature.internal.c.a.i.internal.serializers.SerializerFactory;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Font2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.graphics.RectangleF2;

public class ByteSignatureSerializer implements Serializer {
    @Override
    public final void write(Object value, BinaryWriter writer) {
        // The presence flag comes first; for a null value it is the only thing written, so read
        // sees false and returns null without touching the rest of the stream.
        writer.writeBoolean(value != null);
        if (value == null) return;

        Serializer matrix2Serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(Matrix2.class));
        Serializer wrapModeSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(WrapMode.class));
        Serializer byteArraySerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(byte[].class));
        Serializer rectanelSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF2.class));
        Serializer colorArraySerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(Color2[].class));

        // Any value that is not a Font2 fails here with ClassCastException after the presence flag
        // is already written.
        Font2 font = (Font2) value;

        matrix2Serializer.write(font.getMatrix(), writer);
        wrapModeSerializer.write(font.getWrapMode(), writer);
        byteArraySerializer.write(font.getData(), writer);
        writer.writeFloat(font.getSize());
        colorArraySerializer.write(font.getColors(), writer);
        rectanelSerializer.write(font.getRectangle(), writer);
    }

    @Override
    public final Object read(BinaryReader reader) {
        if (!reader.readBoolean()) return null;

        Serializer matrix2Serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(Matrix2.class));
        Serializer wrapModeSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(WrapMode.class));
        Serializer byteArraySerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(byte[].class));
        Serializer rectangleSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF2.class));
        Serializer colorArraySerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(Color2[].class));

        //Read properties
        Matrix2 matrix = (Matrix2) matrix2Serializer.read(reader);
        // The wrap mode comes back as an object and is unboxed into an int, so a null result here
        // throws NullPointerException.
        int wrapMode = (Integer) wrapModeSerializer.read(reader);
        byte[] byteData = TypeHelper.castArray(byteArraySerializer.read(reader), byte[].class);
        float fontSize = reader.readFloat();
        Color2[] colorArray = TypeHelper.castArray(colorArraySerializer.read(reader), Color2[].class);
        RectangleF2 rectangle = TypeHelper.unbox(rectangleSerializer.read(reader), RectangleF2.class);


        // The byte data is the only field given to the constructor; the other fields are applied
        // through setters afterwards, and their order here does not need to match the stream
        // order.
        Font2 font2 = new Font2(byteData);

        font2.setSize(fontSize);
        font2.setColors(colorArray);
        font2.setRectangle(rectangle);
        font2.setMatrix(matrix);
        font2.setWrapMode(wrapMode);

        return font2;
    }
}

/*
 * Converts a custom line cap to and from a binary stream. The stream holds a presence flag, then
 * the fill path, stroke path, stroke join, base cap, base inset and width scale. read consumes
 * them in that order. It passes fill path, stroke path, base cap and base inset to the constructor
 * and sets stroke join and width scale afterwards.
 */
package com.belvovio.signature.internal.c.a.i.internal.serialization2;

import com.belvovio.signature.internal.c.a.i.CustomLineCap;
import com.belvovio.signature.internal.c.a.i.GraphicsPath;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.internal.io.BinaryReader;
import com.belvovio.signature.internal.wmf.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;
import com.belvovio.signature.internal.c.a.i.internal.serializers.SerializerFactory;

/// <summary>
/// The CustomLineCap class serializer.
/// </summary>
public class CustomLineCapSerializer implements Serializer {

    /// Serializes instance to the binary writer.
    @Override
    public final void write(Object value, BinaryWriter writer) {
        // A null cap is stored as this single false flag, so read returns null without consuming
        // anything more.
        writer.writeBoolean(value != null);
        if (value == null)
            return;

        CustomLineCap customLineCap = (CustomLineCap) value;
        Serializer serializer =
            SerializerFactory.getSerializer(TypeHelper.typeOf(GraphicsPath.class));
        // One GraphicsPath serializer writes both paths, fill before stroke.
        serializer.write(customLineCap.getFillPath(), writer);
        serializer.write(customLineCap.getStrokePath(), writer);
        writer.writeInt(customLineCap.getStrokeJoin());
        writer.writeInt(customLineCap.getBaseCap());
        writer.writeFloat(customLineCap.getBaseInset());
        writer.writeFloat(customLineCap.getWidthScale());
    }

    /// Deserializes instance from the binary reader.
    @Override
    public final Object read(BinaryReader reader) {
        // result stays null when the presence flag is false.
        Object result = null;

        if (reader.readBoolean()) {
            Serializer serializer =
                SerializerFactory.getSerializer(TypeHelper.typeOf(GraphicsPath.class));
            GraphicsPath fillPath = (GraphicsPath) serializer.read(reader);
            GraphicsPath strokePath = (GraphicsPath) serializer.read(reader);
            // Stroke join is read before base cap to match the write order, even though only the
            // base cap goes to the constructor.
            int strokeJoin = reader.readInt();
            int baseCap = reader.readInt();
            float baseInset = reader.readFloat();

            // Width scale is the last field. It is applied through a setter after construction.
            float widthScale = reader.readFloat();
            CustomLineCap customLineCap =
                new CustomLineCap(fillPath, strokePath, baseCap, baseInset);
            customLineCap.setStrokeJoin(strokeJoin);
            customLineCap.setWidthScale(widthScale);
            result = customLineCap;
        }

        return result;
    }
}

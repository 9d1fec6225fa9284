/*
 * Binary serializer for LineFormat2 stroke settings. serialize writes a presence flag followed by
 * scalar fields interleaved with nested values: two Placement arrows, a Matrix2 paint, a
 * FloatValueBase pattern and two float arrays. Each nested value goes to the serializer that
 * SerializerFactory or StreamSerializer supplies for its type. deserialize reads the same sequence
 * into locals and only then builds the LineFormat2, so any added or moved field must change both
 * methods at the same position.
 */
package com.belvovio.signature.internal.serialization3;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FloatValueBase;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LineFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Placement;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.ObjectSerializer;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.SerializerFactory;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class ShapeSerializer2 implements ObjectSerializer {
    @Override
    public final void serialize(Object eo, BinaryWriter writer)
    {
        final boolean notNull = (eo != null);
        writer.writeBoolean(notNull);
        // Null is written as the false flag alone, and deserialize returns null for it.
        if (!notNull) return;

        final LineFormat2 format = (LineFormat2)eo;
        writer.writeFloat(format.getWidth());
        writer.writeInt(format.getLineCap());
        writer.writeInt(format.getStartWidth());
        writer.writeInt(format.getEndWidth());
        writer.writeInt(format.getDashIndex());

        // One Placement serializer handles both arrows, start first and then end; deserialize
        // reads them back in that order.
        ObjectSerializer arrowSerializer = SerializerFactory.getSerializer(TypeUtils.typeInfo(Placement.class));
        arrowSerializer.serialize(format.getStartArrow(), writer);
        arrowSerializer.serialize(format.getEndArrow(), writer);

        writer.writeFloat(format.getMiterLimit());
        writer.writeInt(format.getJoinStyle());

        SerializerFactory.getSerializer(TypeUtils.typeInfo(Matrix2.class)).serialize(format.getPaint(), writer);

        // Pattern kind is still written, so this int slot must stay in the layout for deserialize
        // to read past it.
        writer.writeInt(format.getPatternKind());

        com.belvovio.signature.internal.streams.StreamSerializer.serialize(format.getPattern(), TypeUtils.<FloatValueBase>typeInfo(FloatValueBase.class), writer);

        writer.writeInt(format.getAlignment());
        writer.writeFloat(format.getDashPhase());

        ObjectSerializer arraySerializer = SerializerFactory.getSerializer(TypeUtils.<float[]>typeInfo(float[].class));
        arraySerializer.serialize(format.getDashPattern(), writer);
        arraySerializer.serialize(format.getDashPatternScale(), writer);
    }

    @Override
    public final Object deserialize(DataReader reader)
    {
        final boolean notNull = reader.readBoolean();
        if (!notNull) return null;

        // Each read mirrors a write in serialize: width as a float, then line cap, start width,
        // end width and dash index as ints.
        float width = reader.readFloat();
        int lineCap = reader.readInt();
        int startWidth = reader.readInt();
        int endWidth = reader.readInt();
        int dashIndex = reader.readInt();

        ObjectSerializer arrowSerializer = SerializerFactory.getSerializer(TypeUtils.typeInfo(Placement.class));
        Placement startArrow = (Placement)arrowSerializer.deserialize(reader);
        Placement endArrow = (Placement)arrowSerializer.deserialize(reader);

        float miterLimit = reader.readFloat();
        int joinStyle = reader.readInt();

        Matrix2 paint = (Matrix2)SerializerFactory.getSerializer(TypeUtils.typeInfo(Matrix2.class)).deserialize(reader);

        // pattern kind is read but not restored
        reader.readInt();

        FloatValueBase pattern = (FloatValueBase)com.belvovio.signature.internal.streams.StreamSerializer.deserialize(TypeUtils.typeInfo(FloatValueBase.class), reader);

        int alignment = reader.readInt();
        float dashPhase = reader.readFloat();

        ObjectSerializer arraySerializer = SerializerFactory.getSerializer(TypeUtils.<float[]>typeInfo(float[].class));
        float[] dashPattern = TypeUtils.castValue(arraySerializer.deserialize(reader), float[].class);
        float[] dashPatternScale = TypeUtils.castValue(arraySerializer.deserialize(reader), float[].class);

        // Pattern and width go through the constructor; every other field is applied with setters
        // afterwards.
        final LineFormat2 format = new LineFormat2(pattern, width);

        format.setLineCap(lineCap);
        format.setStartWidth(startWidth);
        format.setEndWidth(endWidth);
        format.setDashIndex(dashIndex);
        format.setStartArrow(startArrow);
        format.setEndArrow(endArrow);
        format.setMiterLimit(miterLimit);
        format.setJoinStyle(joinStyle);
        format.setAlignment(alignment);
        format.setDashPhase(dashPhase);
        // Dash pattern scale is set even when null, while paint and dash pattern are set only when
        // present; otherwise the constructor's values stay in place.
        format.setDashPatternScale(dashPatternScale);
        if (paint != null) format.setPaint(paint);
        if (dashPattern != null) format.setDashPattern(dashPattern);

        return format;
    }
}

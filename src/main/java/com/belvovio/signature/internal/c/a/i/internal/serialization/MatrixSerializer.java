/*
 * Turns a Pen2 into a binary record and back. After a presence boolean, write puts alignment, dash
 * offset, miter limit, line join, both caps, the brush, dash scale, default cap, cap offset, two
 * float arrays and the width into the stream, mostly as raw ints and floats. The brush goes
 * through TypeDispatcher keyed on the Brush2 type, and the arrays go through the float array
 * serializer from SerializerFactory. read mirrors that sequence field for field, so the two
 * methods must change together.
 */
package com.belvovio.signature.internal.c.a.i.internal.serialization;

import com.belvovio.signature.internal.wmf.internal.io.BinaryReader;
import com.belvovio.signature.internal.wmf.internal.io.BinaryWriter;
import com.belvovio.signature.internal.thirdparty.media.imaging.internal.serialization.TypeDispatcher;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;
import com.belvovio.signature.internal.c.a.i.internal.serializers.SerializerFactory;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Pen2;

public class MatrixSerializer implements Serializer {

    @Override
    public final void write(Object value, BinaryWriter writer) {
        // Writing only false for null lets read return null after a single readBoolean.
        writer.writeBoolean(value != null);
        if (value == null) return;

        Serializer floatArraySerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(float[].class));

        Pen2 pen = (Pen2) value;

        writer.writeInt(pen.getAlignment());
        writer.writeFloat(pen.getDashOffset());
        writer.writeFloat(pen.getMiterLimit());
        writer.writeInt(pen.getLineJoin());
        writer.writeInt(pen.getStartCap());
        writer.writeInt(pen.getEndCap());
        // The brush is routed through TypeDispatcher with Brush2 as the declared type, and read
        // makes the same call with the same type so both sides agree on the brush's encoding.
        TypeDispatcher.write(pen.getBrush(), TypeHelper.typeOf(Brush2.class), writer);
        writer.writeFloat(pen.getDashScale());
        writer.writeFloat(pen.getDefaultCap());
        writer.writeInt(pen.getCapOffset());
        floatArraySerializer.write(pen.getFirstValues(), writer);
        floatArraySerializer.write(pen.getSecondValues(), writer);
        writer.writeInt(pen.getWidth());
    }

    @Override
    public final Object read(BinaryReader reader) {
        if (!reader.readBoolean()) return null;

        Serializer floatArraySerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(float[].class));

        //Read values
        int alignment1 = reader.readInt();
        float dashOffset = reader.readFloat();
        float miterLimit = reader.readFloat();
        int lineJoin = reader.readInt();
        int startCap = reader.readInt();
        int endCap = reader.readInt();
        Brush2 brush2 = (Brush2) TypeDispatcher.read(TypeHelper.typeOf(Brush2.class), reader);
        float dashScale = reader.readFloat();
        float defaultCap = reader.readFloat();
        int capOffset = reader.readInt();
        float[] floatArray1 = TypeHelper.castArray(floatArraySerializer.read(reader), float[].class);
        float[] floatArray2 = TypeHelper.castArray(floatArraySerializer.read(reader), float[].class);
        int width = reader.readInt();

        //Fill the pen
        Pen2 pen2 = new Pen2(brush2, dashOffset);

        pen2.setAlignment(alignment1);
        pen2.setMiterLimit(miterLimit);
        pen2.setLineJoin(lineJoin);
        pen2.setStartCap(startCap);
        pen2.setEndCap(endCap);
        pen2.setDashScale(dashScale);
        pen2.setDefaultCap(defaultCap);
        pen2.setFirstValues(floatArray1);
        pen2.setCapOffset(capOffset);
        pen2.setSecondValues(floatArray2);
        pen2.setWidth(width);

        return pen2;
    }
}

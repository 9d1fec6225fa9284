/*
 * Writes a Paint to a binary stream and reads it back, using a leading boolean to mark null and
 * then the fields in one fixed order. Nested values, dashes and the two points go through
 * serializers from the registry, so both methods must keep the same field order for the stream to
 * round-trip.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serializers2;

import com.belvovio.signature.internal.c.a.pd.internal.geometry.GeometryPoint;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.Operators;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.ObjectSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.SerializerRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.painting.Paint;
import com.belvovio.signature.internal.c.a.pd.internal.painting.PaintValue;

public class GraphicsStateSerializer implements ObjectSerializer {
    @Override
    public final void writeState(Object objectGraph, BinaryWriter stream) {
        // The presence flag comes first, so readState can return null without reading more.
        stream.writeBoolean(objectGraph != null);
        if (objectGraph == null) {
            return;
        }
        Paint paint = (Paint) objectGraph;
        // The kind is stored as an int of its low byte; readState casts back to byte, so a kind of
        // -1 is written as 255 and read back as -1.
        stream.writeInt(paint.getKind() & 0xff);
        stream.writeInt(paint.getCount());
        stream.writeInt(paint.getIndex());

        stream.writeFloat(paint.getAngle());
        stream.writeFloat(paint.getScale());
        stream.writeDouble(paint.getWeight());

        // Order here must match readState exactly: value, dashes, start, end.
        SerializerRegistry.getSerializer(Operators.typeOf(PaintValue.class)).writeState(paint.getPaintValue(), stream);
        SerializerRegistry.getSerializer(Operators.typeOf(int[].class)).writeState(paint.getDashes(), stream);
        ObjectSerializer serializer = SerializerRegistry.getSerializer(Operators.typeOf(GeometryPoint.class));
        serializer.writeState(paint.getStart(), stream);
        serializer.writeState(paint.getEnd(), stream);
    }

    @Override
    public final Object readState(BinaryReader stream) {
        if (!stream.readBoolean()) {
            return null;
        }

        // Reads follow writeState's order, since the stream has no field tags.
        byte kind = (byte) stream.readInt();
        int count = stream.readInt();
        int index = stream.readInt();

        float angle = stream.readFloat();
        float scale = stream.readFloat();
        double weight = stream.readDouble();

        PaintValue paintValue = (PaintValue) SerializerRegistry.getSerializer(Operators.typeOf(PaintValue.class)).readState(stream);

        int[] dashes = Operators.cast(SerializerRegistry.getSerializer(Operators.typeOf(int[].class)).readState(stream), int[].class);

        ObjectSerializer serializer = SerializerRegistry.getSerializer(Operators.typeOf(GeometryPoint.class));
        GeometryPoint start = (GeometryPoint) serializer.readState(stream);
        GeometryPoint end = (GeometryPoint) serializer.readState(stream);

        // Fields are set only after every read succeeds, so a failed read yields no half-filled
        // Paint.
        Paint paint = new Paint();
        paint.setKind(kind);
        paint.setCount(count);
        paint.setIndex(index);

        paint.setAngle(angle);
        paint.setScale(scale);
        paint.setWeight(weight);

        paint.setPaintValue(paintValue);
        paint.setDashes(dashes);
        paint.setStart(start);
        paint.setEnd(end);
        return paint;
    }
}

/*
 * Writes and reads a Geometry: a presence flag, angle, start and end, the segment array, the
 * vertex and path counts, the coordinate array, and four count fields followed by weight. Arrays
 * go through the serializers SerializerFactory returns for ModelValue[] and float[], while scalars
 * are written directly. deserialize reads the same sequence into locals and then fills a new
 * Geometry.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serializers2;

import com.belvovio.signature.internal.c.a.pd.internal.graphics8.Geometry;
import com.belvovio.signature.internal.c.a.pd.internal.graphics8.ModelValue;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3.Serializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3.SerializerFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;

public class ShapeSerializer implements Serializer {
    @Override
    public final void serialize(Object obj, DataWriter writer) {
        writer.writeValue(obj != null);
        if (obj == null) {
            return;
        }

        Geometry shape = (Geometry) obj;
        writer.write(shape.getAngle());
        writer.write(shape.getStart());
        writer.write(shape.getEnd());
        // The segments sit between end and the vertex count, so both sides must agree on the
        // array's encoding or every field after it shifts.
        SerializerFactory.getSerializer(TypeHelper.getTypeInfo(ModelValue[].class)).serialize(shape.getSegments(), writer);
        writer.write(shape.getVertexCount());
        writer.write(shape.getPathCount());
        SerializerFactory.getSerializer(TypeHelper.getTypeInfo(float[].class)).serialize(shape.getCoordinates(), writer);
        writer.write(shape.getMode());
        writer.write(shape.getLevel());
        writer.write(shape.getSequence());
        writer.write(shape.getDepth());
        writer.writeValue(shape.getWeight());
    }

    @Override
    public final Object deserialize(DataReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }

        // The read types set the scalar widths: angle is a float, start and end are longs, and
        // weight is an int.
        final float angle = reader.readFloat();
        final long start = reader.readLong();
        final long end = reader.readLong();
        // The array serializer returns Object, so its result passes through TypeHelper.castArray
        // before it reaches the typed setter.
        ModelValue[] segments = TypeHelper.castArray(SerializerFactory.getSerializer(TypeHelper.getTypeInfo(ModelValue[].class)).deserialize(reader), ModelValue[].class);
        final int vertexCount = reader.readCount();
        final int pathCount = reader.readCount();
        float[] coordinates = TypeHelper.castArray(SerializerFactory.getSerializer(TypeHelper.getTypeInfo(float[].class)).deserialize(reader), float[].class);
        final int mode = reader.readCount();
        final int level = reader.readCount();
        final int sequence = reader.readCount();
        final int depth = reader.readCount();
        final int weight = reader.readInt();

        // Fields are set only after the whole record has been read, so a failed read never yields
        // a partly filled Geometry.
        final Geometry geometry = new Geometry();
        geometry.setAngle(angle);
        geometry.setStart(start);
        geometry.setEnd(end);
        geometry.setSegments(segments);
        geometry.setVertexCount(vertexCount);
        geometry.setPathCount(pathCount);
        geometry.setCoordinates(coordinates);
        geometry.setMode(mode);
        geometry.setLevel(level);
        geometry.setSequence(sequence);
        geometry.setDepth(depth);
        geometry.setWeight(weight);

        return geometry;
    }
}

/*
 * Writes and reads a Placement as a presence flag, then its two GraphicsPath2 values (through the
 * serializer that SerializerFactory supplies for that type), two ints and two floats. deserialize
 * must consume the fields in exactly the order serialize emits them. The order is first path,
 * second path, first index, second index, second weight, first weight.
 */
package com.belvovio.signature.internal.serialization3;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Placement;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.ObjectSerializer;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.SerializerFactory;

public class ShapeSerializer implements ObjectSerializer {
    @Override
    public final void serialize(Object obj, BinaryWriter writer) {
        writer.writeBoolean(obj != null);
        if (obj == null) {
            return;
        }

        Placement range = (Placement) obj;
        ObjectSerializer pathSerializer = SerializerFactory.getSerializer(TypeUtils.typeOf(GraphicsPath2.class));
        pathSerializer.serialize(range.getFirstPath(), writer);
        pathSerializer.serialize(range.getSecondPath(), writer);
        writer.writeInt(range.getFirstIndex());
        writer.writeInt(range.getSecondIndex());
        // The second weight is written before the first, so the two float reads in deserialize
        // have to keep this reversed order or the weights come back swapped.
        writer.writeFloat(range.getSecondWeight());
        writer.writeFloat(range.getFirstWeight());
    }

    @Override
    public final Object deserialize(DataReader reader) {
        // A false flag means serialize was given null and wrote nothing else, so no further bytes
        // belong to this object.
        if (!reader.readBoolean()) {
            return null;
        }

        ObjectSerializer pathSerializer = SerializerFactory.getSerializer(TypeUtils.typeOf(GraphicsPath2.class));
        GraphicsPath2 firstPath = (GraphicsPath2) pathSerializer.deserialize(reader);
        GraphicsPath2 secondPath = (GraphicsPath2) pathSerializer.deserialize(reader);
        int firstIndex = reader.readInt();
        int secondIndex = reader.readInt();
        float secondWeight = reader.readFloat();
        float firstWeight = reader.readFloat();

        // The constructor takes only the second index and second weight; the first index and
        // weight are applied through setters afterwards.
        Placement shape = new Placement(firstPath, secondPath, secondIndex, secondWeight);
        shape.setFirstIndex(firstIndex);
        shape.setFirstWeight(firstWeight);
        return shape;
    }
}

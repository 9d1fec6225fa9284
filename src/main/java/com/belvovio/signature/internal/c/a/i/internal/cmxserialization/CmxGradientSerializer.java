/*
 * Writes a CmxGradient field by field after a presence flag and reads the fields back in the same
 * order into a new CmxGradient. The angle is a float and the two center offsets are longs. The
 * colors and offsets arrays go through the serializers the factory holds for CmxColor[] and
 * float[]. The remaining integers use writeInt32, except the type, which uses writeInt.
 */
package com.belvovio.signature.internal.c.a.i.internal.cmxserialization;

import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.styles.CmxColor;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.styles.CmxGradient;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;
import com.belvovio.signature.internal.c.a.i.internal.serializers.SerializerFactory;

public class CmxGradientSerializer implements Serializer {

    @Override
    public final void serialize(Object obj, BinaryWriter writer) {
        writer.writeBoolean(obj != null); // not null flag
        if (obj == null) {
            return;
        }

        CmxGradient gradient = (CmxGradient)obj;
        writer.writeFloat(gradient.getAngle());
        writer.writeLong(gradient.getCenterXOffset());
        writer.writeLong(gradient.getCenterYOffset());
        // The colors array sits between the center offsets and edgeOffset, so the reader must take
        // it at that same point.
        SerializerFactory.getSerializer(TypeHelper.typeOf(CmxColor[].class)).serialize(gradient.getColors(), writer);
        // Each integer field is written with the method its reader counterpart mirrors: writeInt32
        // against readInt32, and writeInt against readInt for the type. Changing one side means
        // changing the other.
        writer.writeInt32(gradient.getEdgeOffset());
        writer.writeInt32(gradient.getMode());
        SerializerFactory.getSerializer(TypeHelper.typeOf(float[].class)).serialize(gradient.getOffsets(), writer);
        writer.writeInt32(gradient.getRateMethod());
        writer.writeInt32(gradient.getRateValue());
        writer.writeInt32(gradient.getScreen());
        writer.writeInt32(gradient.getSteps());
        writer.writeInt(gradient.getType());
    }

    @Override
    public final Object deserialize(BinaryReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }

        float angle = reader.readFloat();
        long centerXOffset = reader.readLong();
        long centerYOffset = reader.readLong();
        // Array results come back as Object and are cast with TypeHelper.cast to the array type
        // before use.
        CmxColor[] colors = TypeHelper.cast(SerializerFactory.getSerializer(TypeHelper.typeOf(CmxColor[].class)).deserialize(reader), CmxColor[].class);
        int edgeOffset = reader.readInt32();
        int mode = reader.readInt32();
        float[] offsets = TypeHelper.cast(SerializerFactory.getSerializer(TypeHelper.typeOf(float[].class)).deserialize(reader), float[].class);
        int rateMethod = reader.readInt32();
        int rateValue = reader.readInt32();
        int screen = reader.readInt32();
        int steps = reader.readInt32();
        int type = reader.readInt();

        // All twelve fields are set on a fresh CmxGradient in the order they were read.
        CmxGradient gradient = new CmxGradient();
        gradient.setAngle(angle);
        gradient.setCenterXOffset(centerXOffset);
        gradient.setCenterYOffset(centerYOffset);
        gradient.setColors(colors);
        gradient.setEdgeOffset(edgeOffset);
        gradient.setMode(mode);
        gradient.setOffsets(offsets);
        gradient.setRateMethod(rateMethod);
        gradient.setRateValue(rateValue);
        gradient.setScreen(screen);
        gradient.setSteps(steps);
        gradient.setType(type);
        return gradient;
    }
}

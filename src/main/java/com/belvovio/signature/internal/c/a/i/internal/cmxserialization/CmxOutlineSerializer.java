/*
 * Converts a CmxOutline to and from a binary stream as a presence flag followed by the outline's
 * fields in a fixed order. write emits the flag, then line type, caps, join, width, stretch and
 * angle. It then hands the color, the stroke array and both arrowheads to serializers fetched from
 * SerializerFactory by type. read consumes the same sequence in the same order and builds a fresh
 * CmxOutline through its setters. Any field added, removed or reordered on one side must be
 * changed the same way on the other.
 */
package com.belvovio.signature.internal.c.a.i.internal.cmxserialization;

import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxArrowSpec;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.cmx.objectmodel.styles.CmxColor;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.fileformats.cmx.objectmodel.styles.CmxOutline;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;
import com.belvovio.signature.internal.c.a.i.internal.serializers.SerializerFactory;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class CmxOutlineSerializer implements Serializer {

    @Override
    public final void write(Object obj, BinaryWriter writer) {
        // A false flag alone encodes null, and read checks it first and returns null without
        // consuming anything else.
        writer.writeBoolean(obj != null);
        if (obj == null)
            return;

        final CmxOutline style = (CmxOutline) obj;
        // the byte line type is written as an unsigned value
        writer.writeInt(style.getLineType() & 0xff);
        writer.writeInt(style.getCapsType());
        writer.writeInt(style.getJoinType());
        writer.writeFloat(style.getLineWidth());
        writer.writeFloat(style.getStretch());
        writer.writeDouble(style.getAngle());
        SerializerFactory.getSerializer(TypeHelper.typeOf(CmxColor.class)).write(style.getColor(), writer);
        SerializerFactory.getSerializer(TypeHelper.typeOf(int[].class)).write(style.getStroke(), writer);

        // One serializer instance handles both arrowheads; start is written before end, and read
        // relies on that order.
        final Serializer arrowSpecSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(CmxArrowSpec.class));
        arrowSpecSerializer.write(style.getStartArrowhead(), writer);
        arrowSpecSerializer.write(style.getEndArrowhead(), writer);
    }

    @Override
    public final Object read(BinaryReader reader) {
        if (!reader.readBoolean())
            return null;

        // Reverses the unsigned widening in write: a line type of -1 is written as 255, and this
        // cast turns 255 back into -1.
        final byte lineType = (byte) reader.readInt();
        final int capsType = reader.readInt();
        final int joinType = reader.readInt();
        final float lineWidth = reader.readFloat();
        final float stretch = reader.readFloat();
        final double angle = reader.readDouble();
        final CmxColor color = (CmxColor)
                SerializerFactory.getSerializer(TypeHelper.typeOf(CmxColor.class)).read(reader);

        // The stroke serializer returns Object, which is converted to int[] through
        // TypeHelper.castTo.
        final int[] stroke = TypeHelper.castTo(SerializerFactory.getSerializer(TypeHelper.typeOf(int[].class)).read(reader), int[].class);

        final Serializer arrowSpecSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(CmxArrowSpec.class));
        final CmxArrowSpec arrowSpecStart = (CmxArrowSpec) arrowSpecSerializer.read(reader);
        final CmxArrowSpec arrowSpecEnd = (CmxArrowSpec) arrowSpecSerializer.read(reader);

        final CmxOutline result = new CmxOutline();
        result.setLineType(lineType);
        result.setCapsType(capsType);
        result.setJoinType(joinType);
        result.setLineWidth(lineWidth);
        result.setStretch(stretch);
        result.setAngle(angle);
        result.setColor(color);
        result.setStroke(stroke);
        result.setStartArrowhead(arrowSpecStart);
        result.setEndArrowhead(arrowSpecEnd);

        return result;
    }

}

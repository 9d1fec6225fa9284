/*
 * Converts a Pen2 to and from a flat binary record: a presence flag, then alignment, width, dash
 * time offset, join style, end cap and start cap, the brush, miter limit, dash offset, dash style,
 * the dash pattern and compound arrays, and dash cap. Scalars go straight through BinaryWriter and
 * DataReader, the brush through StreamSerializer with Brush2 as the declared type, and the two
 * float arrays through the float[] serializer from SerializerFactory. Deserialize must read fields
 * in exactly this order because nothing in the stream marks where one field ends.
 */
package com.belvovio.signature.internal.serialization2;

import com.belvovio.signature.internal.c.a.a.g.drawing.Brush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Pen2;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.ObjectSerializer;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.SerializerFactory;
import com.belvovio.signature.internal.c.a.a.g.streams.StreamSerializer;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class LayoutSerializer implements ObjectSerializer
{
    @Override
    public final void serialize(Object value, BinaryWriter bw)
    {
        // presence flag precedes the payload
        bw.writeBoolean(value != null);

        if (value == null)
        {
            return;
        }

        ObjectSerializer pss = SerializerFactory.getSerializer(TypeUtils.typeOf(float[].class));
        // A non-null value that is not a Pen2 makes this cast throw ClassCastException after the
        // true flag has been written.
        Pen2 pen = (Pen2)value;
        bw.writeInt(pen.getAlignment());
        bw.writeFloat(pen.getWidth());
        bw.writeFloat(pen.getDashTimeOffset());
        bw.writeInt(pen.getJoinStyle());
        bw.writeInt(pen.getEndCap());
        bw.writeInt(pen.getStartCap());

        // The brush is written with the declared type Brush2, and deserialize passes the same type
        // to StreamSerializer, so both sides use the same brush handling.
        StreamSerializer.serialize(pen.getBrush(), TypeUtils.typeOf(Brush2.class), bw);
        bw.writeFloat(pen.getMiterLimit());
        bw.writeFloat(pen.getDashOffset());
        bw.writeInt(pen.getDashStyle());
        // The dash pattern comes before the compound array; both use the same float[] serializer,
        // so only this order keeps them apart when read back.
        pss.serialize(pen.getDashPattern(), bw);
        pss.serialize(pen.getCompoundArray(), bw);
        bw.writeInt(pen.getDashCap());
    }

    @Override
    public final Object deserialize(DataReader reader)
    {
        if (!reader.readBoolean())
        {
            return null;
        }

        ObjectSerializer pss = SerializerFactory.getSerializer(TypeUtils.typeOf(float[].class));
        // Each raw read here matches a write in serialize by position and width, int for int and
        // float for float; reading a float where an int was written would shift every later field.
        int alignment = reader.readInt();
        float width = reader.readFloat();
        float dash_time_offset = reader.readFloat();
        int join_style = reader.readInt();
        int end_cap = reader.readInt();
        int start_cap = reader.readInt();

        Brush2 brush = (Brush2)StreamSerializer.deserialize(TypeUtils.typeOf(Brush2.class), reader);
        float miter_limit = reader.readFloat();
        float dash_offset = reader.readFloat();
        int dash_style = reader.readInt();
        float[] dash_pattern = TypeUtils.castArray(pss.deserialize(reader), float[].class);
        float[] compound_array = TypeUtils.castArray(pss.deserialize(reader), float[].class);
        int dash_cap = reader.readInt();

        // Width and brush are the only constructor arguments; each of the other eleven values read
        // above is applied through its own setter.
        Pen2 pen = new Pen2(brush, width);
        pen.setAlignment(alignment);
        pen.setDashTimeOffset(dash_time_offset);
        pen.setJoinStyle(join_style);
        pen.setEndCap(end_cap);
        pen.setStartCap(start_cap);
        pen.setMiterLimit(miter_limit);
        pen.setDashOffset(dash_offset);
        pen.setDashPattern(dash_pattern);
        pen.setDashStyle(dash_style);
        pen.setCompoundArray(compound_array);
        pen.setDashCap(dash_cap);
        return pen;
    }
}

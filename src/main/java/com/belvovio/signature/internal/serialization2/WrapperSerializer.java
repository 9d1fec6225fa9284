/*
 * Stores a SolidBrush2 as a presence flag followed by its color, written by the Color2 serializer
 * from SerializerFactory, and rebuilds it by passing the decoded color to the SolidBrush2
 * constructor.
 */
package com.belvovio.signature.internal.serialization2;

import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.SolidBrush2;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.ObjectSerializer;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.SerializerFactory;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class WrapperSerializer implements ObjectSerializer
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

        ObjectSerializer cs = SerializerFactory.getSerializer(TypeUtils.typeOf(Color2.class));
        // The color is the only field written, so the brush that deserialize rebuilds is made from
        // the color alone.
        cs.serialize(((SolidBrush2)value).getColor(), bw);
    }

    @Override
    public final Object deserialize(DataReader reader)
    {
        if (!reader.readBoolean())
        {
            return null;
        }

        // A false flag has already returned null above, so this read only runs for a record that
        // serialize wrote from a non-null brush.
        Color2 color = (Color2)SerializerFactory.getSerializer(TypeUtils.typeOf(Color2.class)).deserialize(reader);
        return new SolidBrush2(color);
    }
}

/*
 * Stores a GradientStop as a presence flag, its color through the Color2 serializer, then its
 * position as a raw float, and rebuilds it with the GradientStop constructor from those two
 * values.
 */
package com.belvovio.signature.internal.serialization2;

import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.GradientStop;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.ObjectSerializer;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.SerializerFactory;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class ScaledItemSerializer implements ObjectSerializer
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
        // A non-null value that is not a GradientStop makes this cast throw ClassCastException
        // after the flag is written.
        GradientStop gs = (GradientStop)value;
        cs.serialize(gs.getColor(), bw);
        // The position follows the color, so deserialize must finish reading the color before it
        // calls readFloat.
        bw.writeFloat(gs.getPosition());
    }

    @Override
    public final Object deserialize(DataReader reader)
    {
        if (!reader.readBoolean())
        {
            return null;
        }

        Color2 color = (Color2)SerializerFactory.getSerializer(TypeUtils.typeOf(Color2.class)).deserialize(reader);
        float position = reader.readFloat();
        return new GradientStop(color, position);
    }
}

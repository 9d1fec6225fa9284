/*
 * Stores a HatchBrush2 as a presence flag, its hatch style, then its fore color and back color,
 * each written by the serializer SerializerFactory gives for that type, and rebuilds it through
 * the three-argument HatchBrush2 constructor.
 */
package com.belvovio.signature.internal.serialization2;

import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.imaging.engine.core.graphics.drawing.HatchBrush2;
import com.belvovio.signature.internal.drawing.geometry.HatchStyle;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.ObjectSerializer;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.SerializerFactory;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class PairSerializer implements ObjectSerializer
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
        ObjectSerializer hs = SerializerFactory.getSerializer(TypeUtils.typeOf(HatchStyle.class));
        HatchBrush2 hb = (HatchBrush2)value;
        hs.serialize(hb.getHatchStyle(), bw);
        // Fore color is written before back color with the same Color2 serializer, so deserialize
        // relies on this order to keep the two apart.
        cs.serialize(hb.getForeColor(), bw);
        cs.serialize(hb.getBackColor(), bw);
    }

    @Override
    public final Object deserialize(DataReader reader)
    {
        if (!reader.readBoolean())
        {
            return null;
        }

        ObjectSerializer cs = SerializerFactory.getSerializer(TypeUtils.typeOf(Color2.class));
        // The hatch style comes back as an Object and is unboxed to int, so the HatchStyle
        // serializer must return an Integer here; a null would throw NullPointerException.
        int hs = (int)SerializerFactory.getSerializer(TypeUtils.typeOf(HatchStyle.class)).deserialize(reader);
        Color2 fc = (Color2)cs.deserialize(reader);
        Color2 bc = (Color2)cs.deserialize(reader);
        return new HatchBrush2(hs, fc, bc);
    }
}

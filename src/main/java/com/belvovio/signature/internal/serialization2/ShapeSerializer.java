/*
 * Writes a GradientPen to a BinaryWriter and rebuilds one from a DataReader, using the serializers
 * that SerializerFactory returns for each field type: matrix, wrap mode, stop array, two float
 * arrays, a GraphicsPath2 source, a Color2 brush, a Color2 array and two PointF2 values. The
 * helpers are looked up on every call and no fields are kept. The record has no field markers, so
 * the reads in deserialize must match the writes in serialize step for step, while the setters
 * that finish the rebuilt pen run in their own order.
 */
package com.belvovio.signature.internal.serialization2;

import com.belvovio.signature.internal.imaging.engine.core.graphics.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.GradientPen;
import com.belvovio.signature.internal.c.a.a.g.drawing.GradientStop;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.drawing.geometry.WrapMode;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.ObjectSerializer;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.SerializerFactory;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class ShapeSerializer implements ObjectSerializer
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

        ObjectSerializer ms = SerializerFactory.getSerializer(TypeUtils.typeOf(Matrix2.class));
        ObjectSerializer wms = SerializerFactory.getSerializer(TypeUtils.typeOf(WrapMode.class));
        ObjectSerializer gss = SerializerFactory.getSerializer(TypeUtils.typeOf(GradientStop[].class));
        ObjectSerializer pss = SerializerFactory.getSerializer(TypeUtils.typeOf(float[].class));
        ObjectSerializer pts = SerializerFactory.getSerializer(TypeUtils.typeOf(PointF2.class));
        ObjectSerializer cs = SerializerFactory.getSerializer(TypeUtils.typeOf(Color2.class));
        ObjectSerializer ccs = SerializerFactory.getSerializer(TypeUtils.typeOf(Color2[].class));
        ObjectSerializer ps = SerializerFactory.getSerializer(TypeUtils.typeOf(GraphicsPath2.class));

        GradientPen sb = (GradientPen)value;
        // The first five fields, matrix, wrap mode, stops, positions and advances, follow the same
        // sequence as the linear gradient record in DocumentSerializer.
        ms.serialize(sb.getMatrix(), bw);
        wms.serialize(sb.getWrapMode(), bw);
        gss.serialize(sb.getStops(), bw);
        pss.serialize(sb.getPositions(), bw);
        pss.serialize(sb.getAdvances(), bw);
        // The path sits between those fields and the colors; deserialize reads it at the same
        // point and hands it to the GradientPen constructor.
        ps.serialize(sb.getSource(), bw);

        // The brush is written with the Color2 serializer, so deserialize reads it back as a
        // Color2 and applies it through setBrush.
        cs.serialize(sb.getBrush(), bw);
        ccs.serialize(sb.getGradientStops(), bw);

        // The transform listeners are reduced to one PointF2 here; on read that point becomes the
        // constructor's second argument, while the stroke listener point that follows is added
        // back through addStrokeListener.
        PointF2 tl = sb.getTransformListeners().toPointF2();
        pts.serialize(tl, bw);

        PointF2 sl = sb.getStrokeListeners().toPointF2();
        pts.serialize(sl, bw);
    }

    @Override
    public final Object deserialize(DataReader reader)
    {
        if (!reader.readBoolean())
        {
            return null;
        }

        ObjectSerializer ms = SerializerFactory.getSerializer(TypeUtils.typeOf(Matrix2.class));
        ObjectSerializer wms = SerializerFactory.getSerializer(TypeUtils.typeOf(WrapMode.class));
        ObjectSerializer gss = SerializerFactory.getSerializer(TypeUtils.typeOf(GradientStop[].class));
        ObjectSerializer pss = SerializerFactory.getSerializer(TypeUtils.typeOf(float[].class));
        ObjectSerializer pts = SerializerFactory.getSerializer(TypeUtils.typeOf(PointF2.class));
        ObjectSerializer cs = SerializerFactory.getSerializer(TypeUtils.typeOf(Color2.class));
        ObjectSerializer ccs = SerializerFactory.getSerializer(TypeUtils.typeOf(Color2[].class));
        ObjectSerializer ps = SerializerFactory.getSerializer(TypeUtils.typeOf(GraphicsPath2.class));

        // Each read takes the field the matching write produced; the two float arrays and the two
        // points each share a serializer, so only their position separates positions from advances
        // and tl from sl.
        Matrix2 transform = (Matrix2)ms.deserialize(reader);
        // Unboxed to int, so the wrap mode serializer must return an Integer here; a null would
        // throw NullPointerException.
        int wrap_mode = (int)wms.deserialize(reader);
        GradientStop[] stops = TypeUtils.castArray(gss.deserialize(reader), GradientStop[].class);
        float[] pos = TypeUtils.castArray(pss.deserialize(reader), float[].class);
        float[] advs = TypeUtils.castArray(pss.deserialize(reader), float[].class);
        GraphicsPath2 path = (GraphicsPath2)ps.deserialize(reader);

        Color2 base_brush = (Color2)cs.deserialize(reader);
        Color2[] colors = TypeUtils.castArray(ccs.deserialize(reader), Color2[].class);

        PointF2 tl = TypeUtils.cast(pts.deserialize(reader), PointF2.class);
        PointF2 sl = TypeUtils.cast(pts.deserialize(reader), PointF2.class);

        // The path and the transform point are the only constructor arguments; the other eight
        // values read above are applied by setter calls afterwards.
        GradientPen instance = new GradientPen(path, tl);
        instance.setBrush(base_brush);
        instance.setGradientStops(colors);
        instance.addStrokeListener(sl);
        instance.setStops(stops);
        instance.setPositions(pos);
        instance.setAdvances(advs);
        instance.setMatrix(transform);
        instance.setWrapMode(wrap_mode);
        return instance;
    }
}

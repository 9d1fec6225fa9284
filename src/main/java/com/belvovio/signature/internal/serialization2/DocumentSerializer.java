/*
 * Writes a LinearGradientBrush2 to a BinaryWriter and rebuilds one from a DataReader. Each
 * composite field (matrix, wrap mode, stop array, float arrays, rectangle, colors, points) goes
 * through the serializer that SerializerFactory returns for its type, while the flag, the scaled
 * boolean and the angle are written directly. Both methods look up their helpers on every call and
 * keep no fields, so an instance holds no state between calls. The stream carries no field tags,
 * so deserialize must read exactly the sequence serialize wrote: matrix, wrap mode, stops,
 * positions, advances, rectangle, start color, end color, scaled flag, angle, start point, end
 * point.
 */
package com.belvovio.signature.internal.serialization2;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.imaging.engine.core.graphics.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.GradientStop;
import com.belvovio.signature.internal.c.a.a.g.drawing.LinearGradientBrush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.drawing.geometry.WrapMode;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.ObjectSerializer;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.SerializerFactory;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class DocumentSerializer implements ObjectSerializer
{
    @Override
    public final void serialize(Object value, BinaryWriter bw)
    {
        // presence flag precedes the payload
        bw.writeBoolean(value != null);

        // A null value produces a record of just the false flag, which deserialize turns back into
        // null without reading further.
        if (value == null)
        {
            return;
        }

        ObjectSerializer ms = SerializerFactory.getSerializer(TypeUtils.typeOf(Matrix2.class));
        ObjectSerializer wms = SerializerFactory.getSerializer(TypeUtils.typeOf(WrapMode.class));
        ObjectSerializer gss = SerializerFactory.getSerializer(TypeUtils.typeOf(GradientStop[].class));
        ObjectSerializer pss = SerializerFactory.getSerializer(TypeUtils.typeOf(float[].class));
        ObjectSerializer rs = SerializerFactory.getSerializer(TypeUtils.typeOf(FloatRectangle.class));
        ObjectSerializer pts = SerializerFactory.getSerializer(TypeUtils.typeOf(PointF2.class));
        ObjectSerializer cs = SerializerFactory.getSerializer(TypeUtils.typeOf(Color2.class));

        // A non-null value of any other type makes this cast throw ClassCastException, after the
        // true flag is already in bw.
        LinearGradientBrush2 lb = (LinearGradientBrush2)value;
        ms.serialize(lb.getMatrix(), bw);
        wms.serialize(lb.getWrapMode(), bw);
        gss.serialize(lb.getStops(), bw);
        pss.serialize(lb.getPositions(), bw);
        // Positions and advances share the float[] serializer, so their order on the stream,
        // positions then advances, is the only thing that tells them apart on read.
        pss.serialize(lb.getAdvances(), bw);
        // The transform is stored in its FloatRectangle form, and deserialize hands that rectangle
        // back to the new brush through copyTransformTo.
        FloatRectangle float_rect = lb.getTransform().toFloatRectangle();
        rs.serialize(float_rect, bw);

        cs.serialize(lb.getStartColor(), bw);
        cs.serialize(lb.getEndColor(), bw);
        // These two are written raw rather than through a serializer, so deserialize reads them
        // with readBoolean and readDouble at the same point in the sequence.
        bw.writeBoolean(lb.isScaled());
        bw.writeDouble(lb.getAngle());

        // Start and end points are converted to PointF2 so the PointF2 serializer can write them;
        // deserialize gets PointF2 values back and passes them to the brush constructor.
        PointF2 pt = lb.getStartPoint().toPointF2();
        pts.serialize(pt, bw);
        PointF2 pt2 = lb.getEndPoint().toPointF2();
        pts.serialize(pt2, bw);
    }

    @Override
    public final Object deserialize(DataReader reader)
    {
        // A false flag means serialize was given null; nothing after it belongs to this value, so
        // returning here leaves the reader at whatever follows.
        if (!reader.readBoolean())
        {
            return null;
        }

        ObjectSerializer ms = SerializerFactory.getSerializer(TypeUtils.typeOf(Matrix2.class));
        ObjectSerializer wms = SerializerFactory.getSerializer(TypeUtils.typeOf(WrapMode.class));
        ObjectSerializer gss = SerializerFactory.getSerializer(TypeUtils.typeOf(GradientStop[].class));
        ObjectSerializer pss = SerializerFactory.getSerializer(TypeUtils.typeOf(float[].class));
        ObjectSerializer rs = SerializerFactory.getSerializer(TypeUtils.typeOf(FloatRectangle.class));
        ObjectSerializer pts = SerializerFactory.getSerializer(TypeUtils.typeOf(PointF2.class));
        ObjectSerializer cs = SerializerFactory.getSerializer(TypeUtils.typeOf(Color2.class));

        // Each read below consumes the field that the matching write in serialize produced, in the
        // same order; swapping two reads that share a serializer, such as positions and advances,
        // assigns the wrong data instead of failing.
        Matrix2 transform = (Matrix2)ms.deserialize(reader);
        // The wrap mode result is unboxed to int, so that serializer must return an Integer here;
        // a null would throw NullPointerException.
        int wrap_mode = (int)wms.deserialize(reader);
        GradientStop[] stops = TypeUtils.castArray(gss.deserialize(reader), GradientStop[].class);
        float[] pos = TypeUtils.castArray(pss.deserialize(reader), float[].class);
        float[] advs = TypeUtils.castArray(pss.deserialize(reader), float[].class);
        FloatRectangle tr = TypeUtils.cast(rs.deserialize(reader), FloatRectangle.class);

        Color2 sc = (Color2)cs.deserialize(reader);
        Color2 ec = (Color2)cs.deserialize(reader);
        boolean interp = reader.readBoolean();
        double angle = reader.readDouble();
        PointF2 sp = TypeUtils.cast(pts.deserialize(reader), PointF2.class);
        PointF2 ep = TypeUtils.cast(pts.deserialize(reader), PointF2.class);

        // Only the two points and two colors go to the constructor; the other seven values read
        // above are applied by setters once all fields are in local variables.
        LinearGradientBrush2 brush = new LinearGradientBrush2(sp, ep, sc, ec);
        brush.setAngle(angle);
        brush.setScaled(interp);
        brush.copyTransformTo(tr);
        brush.setStops(stops);
        brush.setPositions(pos);
        brush.setAdvances(advs);
        brush.setMatrix(transform);
        brush.setWrapMode(wrap_mode);
        return brush;
    }
}

/*
 * Turns a LineStyle into a binary record and back. After a presence boolean, write emits the
 * matrix, wrap mode, element array, two float arrays, rectangle, two colors, the enabled flag, the
 * width as a double and two points, handing each structured field to a serializer fetched from
 * SerializerFactory by type. read pulls the same twelve fields in the same order, builds the
 * LineStyle from the two points and two colors, then sets the remaining properties. Because
 * nothing in the stream names the fields, adding, removing or reordering one on either side shifts
 * every later read.
 */
package com.belvovio.signature.internal.c.a.i.internal.serialization;

import com.belvovio.signature.internal.wmf.internal.io.BinaryReader;
import com.belvovio.signature.internal.wmf.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.WrapMode;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;
import com.belvovio.signature.internal.c.a.i.internal.serializers.SerializerFactory;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.LineStyle;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.SignatureElement;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;

public class ImageSignatureSerializer implements Serializer {
    @Override
    public final void write(Object o, BinaryWriter writer) {
        // A null LineStyle is stored as a lone false flag, and read returns null as soon as it
        // sees that flag.
        writer.writeBoolean(o != null);
        if (o == null) return;

        Serializer matrix2Serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(Matrix2.class));
        Serializer wrapModeSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(WrapMode.class));
        Serializer signatureElementsSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(SignatureElement[].class));
        Serializer floatArraySerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(float[].class));
        Serializer rectangleSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF2.class));
        Serializer floatPointSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(FloatPoint.class));
        Serializer colorSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(Color2.class));

        // A value of any other type fails with ClassCastException after the presence flag has
        // already gone out.
        LineStyle lineStyle = (LineStyle) o;

        matrix2Serializer.write(lineStyle.getMatrix(), writer);
        wrapModeSerializer.write(lineStyle.getWrapMode(), writer);
        signatureElementsSerializer.write(lineStyle.getElements(), writer);
        // One float array serializer writes both value arrays, so only their position tells first
        // from second; read relies on the same first-then-second order.
        floatArraySerializer.write(lineStyle.getFirstValues(), writer);
        floatArraySerializer.write(lineStyle.getSecondValues(), writer);
        rectangleSerializer.write(lineStyle.getRectangle(), writer);
        colorSerializer.write(lineStyle.getFirstColor(), writer);
        colorSerializer.write(lineStyle.getSecondColor(), writer);
        // The enabled flag and width are written straight to the writer rather than through a
        // nested serializer, and read must call readBoolean then readDouble at this same point.
        writer.writeBoolean(lineStyle.isEnabled());
        writer.writeDouble(lineStyle.getWidth());
        floatPointSerializer.write(lineStyle.getFirstPoint(), writer);
        floatPointSerializer.write(lineStyle.getSecondPoint(), writer);
    }

    @Override
    public final Object read(BinaryReader reader) {
        if (!reader.readBoolean()) return null;

        Serializer matrix2Serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(Matrix2.class));
        Serializer wrapModeSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(WrapMode.class));
        Serializer signatureElementsSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(SignatureElement[].class));
        Serializer floatArraySerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(float[].class));
        Serializer rectangleSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF2.class));
        Serializer floatPointSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(FloatPoint.class));
        Serializer colorSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(Color2.class));

        //Read values
        Matrix2 matrix = (Matrix2) matrix2Serializer.read(reader);
        // The wrap mode arrives boxed and is unboxed to int, which throws NullPointerException if
        // the nested serializer returns null.
        int mode = (Integer) wrapModeSerializer.read(reader);
        SignatureElement[] signatures = TypeHelper.castArray(signatureElementsSerializer.read(reader), SignatureElement[].class);
        float[] cArray = TypeHelper.castArray(floatArraySerializer.read(reader), float[].class);
        float[] dArray = TypeHelper.castArray(floatArraySerializer.read(reader), float[].class);
        RectangleF2 rectangle = TypeHelper.unbox(rectangleSerializer.read(reader), RectangleF2.class);
        Color2 col1 = (Color2) colorSerializer.read(reader);
        Color2 col2 = (Color2) colorSerializer.read(reader);
        boolean isEnabled = reader.readBoolean();
        double width = reader.readDouble();
        FloatPoint pnt1 = TypeHelper.unbox(floatPointSerializer.read(reader), FloatPoint.class);
        FloatPoint pnt2 = TypeHelper.unbox(floatPointSerializer.read(reader), FloatPoint.class);

        //Create instance
        LineStyle lineStyle = new LineStyle(pnt1, pnt2, col1, col2);

        //Fill the instance with data
        lineStyle.setWidth(width);
        lineStyle.setEnabled(isEnabled);
        lineStyle.setColor(rectangle);
        lineStyle.setElements(signatures);
        lineStyle.setFirstValues(cArray);
        lineStyle.setSecondValues(dArray);
        lineStyle.setMatrix(matrix);
        lineStyle.setWrapMode(mode);

        return lineStyle;
    }
}

/*
 * Turns a TextSignatureData into a binary record and back. After a presence boolean, write emits
 * the matrix, wrap mode, element array, two float arrays, styled path, a single color, a color
 * array and two points, each through a serializer looked up from SerializerFactory by its type.
 * read decodes the same ten fields in that order, constructs the object from the styled path and
 * the first point, and assigns the rest with setters. Since the stream holds only values, any
 * change to the field list or its order has to be made identically in both methods.
 */
package com.belvovio.signature.internal.c.a.i.internal.serialization;

import com.belvovio.signature.internal.wmf.internal.io.BinaryReader;
import com.belvovio.signature.internal.wmf.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.WrapMode;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;
import com.belvovio.signature.internal.c.a.i.internal.serializers.SerializerFactory;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.SignatureElement;
import com.belvovio.signature.internal.drawing.color.TextSignatureData;
import com.belvovio.signature.internal.graphics.FloatPoint;

public class TextSignatureSerializer implements Serializer {
    @Override
    public final void write(Object o, BinaryWriter writer) {
        // For null only a false flag is written; read returns null right after reading it and
        // consumes nothing more.
        writer.writeBoolean(o != null);
        if (o == null) return;

        Serializer matrix2Serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(Matrix2.class));
        Serializer wrapModeSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(WrapMode.class));
        Serializer signatureElementsSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(SignatureElement[].class));
        Serializer floatArraySerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(float[].class));
        Serializer floatPointSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(FloatPoint.class));
        // Separate serializers handle a single Color2 and a Color2 array; the single color is
        // written before the array, and read must decode them in that same order.
        Serializer colorSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(Color2.class));
        Serializer colorArraySerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(Color2[].class));
        Serializer styledPathSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(StyledPath.class));

        // Passing any other type fails with ClassCastException once the presence flag is already
        // out.
        TextSignatureData textSignature = (TextSignatureData) o;

        matrix2Serializer.write(textSignature.getMatrix(), writer);
        wrapModeSerializer.write(textSignature.getWrapMode(), writer);
        signatureElementsSerializer.write(textSignature.getElements(), writer);
        // Both float arrays share one serializer, so the first and second arrays are told apart
        // only by their position in the stream.
        floatArraySerializer.write(textSignature.getFirstValues(), writer);
        floatArraySerializer.write(textSignature.getSecondValues(), writer);
        styledPathSerializer.write(textSignature.getPath(), writer);
        colorSerializer.write(textSignature.getColor(), writer);
        colorArraySerializer.write(textSignature.getColors(), writer);
        floatPointSerializer.write(textSignature.getFirstPoint(), writer);
        floatPointSerializer.write(textSignature.getSecondPoint(), writer);
    }

    @Override
    public final Object read(BinaryReader reader) {
        if (!reader.readBoolean()) return null;

        Serializer matrix2Serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(Matrix2.class));
        Serializer wrapModeSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(WrapMode.class));
        Serializer signatureElementsSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(SignatureElement[].class));
        Serializer floatArraySerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(float[].class));
        Serializer floatPointSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(FloatPoint.class));
        Serializer colorSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(Color2.class));
        Serializer colorArraySerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(Color2[].class));
        Serializer styledPathSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(StyledPath.class));

        //Read values
        Matrix2 matrix2 = (Matrix2) matrix2Serializer.read(reader);
        // The wrap mode is unboxed from Integer to int, which throws NullPointerException if the
        // nested serializer yields null.
        int wrapMode = (Integer) wrapModeSerializer.read(reader);
        SignatureElement[] signatureElements = TypeHelper.castArray(signatureElementsSerializer.read(reader), SignatureElement[].class);
        float[] floatArray1 = TypeHelper.castArray(floatArraySerializer.read(reader), float[].class);
        float[] floatArray2 = TypeHelper.castArray(floatArraySerializer.read(reader), float[].class);
        StyledPath styledPath = (StyledPath) styledPathSerializer.read(reader);
        Color2 color2 = (Color2) colorSerializer.read(reader);
        Color2[] color2s = TypeHelper.castArray(colorArraySerializer.read(reader), Color2[].class);
        FloatPoint floatPoint1 = TypeHelper.unbox(floatPointSerializer.read(reader), FloatPoint.class);
        FloatPoint floatPoint2 = TypeHelper.unbox(floatPointSerializer.read(reader), FloatPoint.class);

        // The styled path and first point are decoded late but are constructor arguments, which is
        // why all fields are read before construction; the second point is set separately.
        TextSignatureData textSignatureData = new TextSignatureData(styledPath, floatPoint1);
        textSignatureData.setColor(color2);
        textSignatureData.setColors(color2s);
        textSignatureData.setSecondPoint(floatPoint2);
        textSignatureData.setElements(signatureElements);
        textSignatureData.setFirstValues(floatArray1);
        textSignatureData.setSecondValues(floatArray2);
        textSignatureData.setMatrix(matrix2);
        textSignatureData.setWrapMode(wrapMode);

        return textSignatureData;
    }
}

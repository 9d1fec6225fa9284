/*
 * Reads and writes a Matrix2 as six consecutive floats through DataReader and BinaryWriter.
 * writeTransform emits scaleX, shearY, shearX, scaleY, translateX and translateY in that order.
 * readTransform hands the six floats it reads to the Matrix2 constructor in the order they were
 * read.
 */
package com.belvovio.signature.internal.imaging.core.platform.drawing.codecs;

import com.belvovio.signature.internal.c.a.a.g.imaging2.Matrix2;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public final class TransformCodec {
    public static Matrix2 readTransform(DataReader reader) {
        // Java evaluates arguments from left to right, so the first float read becomes the first
        // constructor argument and the sixth becomes the last.
        return new Matrix2(reader.readFloat(), reader.readFloat(), reader.readFloat(), reader.readFloat(), reader.readFloat(), reader.readFloat());
    }

    public static void writeTransform(BinaryWriter writer, Matrix2 transform) {
        // The fields are positional with no tags, so changing this order changes the layout that
        // readTransform reads back.
        writer.writeFloat(transform.getScaleX());
        writer.writeFloat(transform.getShearY());
        writer.writeFloat(transform.getShearX());
        writer.writeFloat(transform.getScaleY());
        writer.writeFloat(transform.getTranslateX());
        writer.writeFloat(transform.getTranslateY());
    }
}

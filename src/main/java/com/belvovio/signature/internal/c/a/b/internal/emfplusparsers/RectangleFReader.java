/*
 * Reads six consecutive floats and builds an AffineMatrix from them in stream order. Java's
 * left-to-right argument evaluation makes the first float read the first constructor argument.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.engine.imaging.render.internal.io.BinaryReader;
import com.belvovio.signature.internal.engine.imaging.render.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.AffineMatrix;

public class RectangleFReader {
    public static AffineMatrix readRectangleF(BinaryReader reader) {
        return new AffineMatrix(
                reader.readSingle(),
                reader.readSingle(),
                reader.readSingle(),
                reader.readSingle(),
                reader.readSingle(),
                reader.readSingle());
    }
}

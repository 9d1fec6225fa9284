/*
 * Reads three consecutive 32-bit integers into a Dimensions3D as width, height and depth, in
 * stream order, without validating any of them.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.engine.imaging.render.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.Dimensions3D;

public class FontFamilyReader {
    public static Dimensions3D readFontFamily(BinaryReader reader) {
        Dimensions3D result = new Dimensions3D();

        result.setWidth(reader.readInt32());
        result.setHeight(reader.readInt32());
        result.setDepth(reader.readInt32());

        return result;
    }
}

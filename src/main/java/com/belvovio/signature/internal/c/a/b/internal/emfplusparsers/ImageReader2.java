/*
 * Reads two consecutive 32-bit integers into a PixelSize, the first as width and the second as
 * height, with no range check on either.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.engine.imaging.render.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.PixelSize;

public class ImageReader2 {
    public static PixelSize readImage(BinaryReader reader) {
        PixelSize result = new PixelSize();

        result.setWidth(reader.readInt32());
        result.setHeight(reader.readInt32());

        return result;
    }
}

/*
 * Reads pairs of 32-bit integers into IntPoint values, either one pair through an instance method
 * or a counted list through a static method.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.errors.MetafileException;
import com.belvovio.signature.internal.engine.imaging.render.internal.io.BinaryReader;
import com.belvovio.signature.internal.engine.imaging.render.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.ArrayList;
import java.util.List;

public class RectangleReader2 {
    public final IntPoint readRectangle(BinaryReader reader) {
        // Arguments are evaluated left to right, so the first integer read becomes the first
        // coordinate.
        return new IntPoint(reader.readInt32(), reader.readInt32());
    }

    public static IntPoint[] readRectangles(int count, BinaryReader binReader) {
        // A negative count is rejected before any read; a count of zero gives an empty array.
        if (count < 0)
            throw new MetafileException("Invalid element count.");
        // Each pair is read into a list first and copied into the result array afterwards.
        List<IntPoint> points = new ArrayList<IntPoint>();
        for (int i = 0; i < count; i++) {
            points.add(new IntPoint(binReader.readInt32(), binReader.readInt32()));
        }

        // The array is created with exactly count slots, and copyTo writes into result[i], so
        // every slot must already hold an object.
        IntPoint[] result = (IntPoint[]) DotNetArray.toTypedArray(DotNetArray.createArray(TypeHelper.typeOf(IntPoint.class), count));

        for (int i = 0; i < result.length; i++) {
            points.get(i).copyTo(result[i]);
        }
        return result;
    }
}

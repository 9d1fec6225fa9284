/*
 * Reads pairs of 16-bit integers widened into IntPoint values, either one pair or a counted list
 * returned in a typed array.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.errors.MetafileException;
import com.belvovio.signature.internal.engine.imaging.render.internal.io.BinaryReader;
import com.belvovio.signature.internal.engine.imaging.render.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.ArrayList;
import java.util.List;

public class SizeReader2 {
    public final IntPoint readSize(BinaryReader reader) {
        // Arguments are evaluated left to right, so the first 16-bit value read becomes the first
        // coordinate.
        return new IntPoint(reader.readInt16(), reader.readInt16());
    }

    public static IntPoint[] readSizes(int count, BinaryReader binReader) {
        // A negative count is rejected before any read; a count of zero gives an empty array.
        if (count < 0)
            throw new MetafileException("Invalid element count.");
        // Each pair is read into a list first and copied into the result array afterwards.
        List<IntPoint> sizes = new ArrayList<IntPoint>();
        for (int i = 0; i < count; i++) {
            sizes.add(new IntPoint(binReader.readInt16(), binReader.readInt16()));
        }

        // The array is created with exactly count slots, and copyTo writes into result[i], so
        // every slot must already hold an object.
        IntPoint[] result = (IntPoint[]) DotNetArray.toTypedArray(DotNetArray.createArray(TypeHelper.typeOf(IntPoint.class), count));

        for (int i = 0; i < result.length; i++) {
            sizes.get(i).copyTo(result[i]);
        }
        return result;
    }
}

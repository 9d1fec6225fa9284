/*
 * Reads pairs of single-precision floats as points, either one at a time or as a counted list
 * returned in a typed array.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.errors.MetafileException;
import com.belvovio.signature.internal.engine.imaging.render.internal.io.BinaryReader;
import com.belvovio.signature.internal.engine.imaging.render.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.PointF2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.ArrayList;
import java.util.List;

public class PointReader2 {
    public static PointF2 readPoint(BinaryReader reader) {
        // Java evaluates arguments left to right, so the first float read becomes the first
        // constructor argument.
        return new PointF2(reader.readSingle(), reader.readSingle());
    }

    public static PointF2[] readPoints(int count, BinaryReader binReader) {
        // A negative count is rejected before any read; a count of zero gives an empty array.
        if (count < 0)
            throw new MetafileException("Invalid element count.");
        // The points are read into a list first and copied into the array's slots afterwards.
        List<PointF2> points = new ArrayList<PointF2>();
        for (int i = 0; i < count; i++) {
            points.add(new PointF2(binReader.readSingle(), binReader.readSingle()));
        }

        // The array is created with exactly count slots, and copyTo writes into result[i], so
        // every slot must already hold an object.
        PointF2[] result = (PointF2[]) DotNetArray.toTypedArray(DotNetArray.createArray(TypeHelper.typeOf(PointF2.class), count));

        for (int i = 0; i < result.length; i++) {
            points.get(i).copyTo(result[i]);
        }
        return result;
    }
}

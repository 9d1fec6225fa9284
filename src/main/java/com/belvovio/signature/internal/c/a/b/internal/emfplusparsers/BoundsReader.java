/*
 * Static helpers that build rectangle values from consecutive int16 fields. Each rectangle takes
 * four int16 values, which is 8 bytes, read in constructor-argument order. The array variant
 * repeats this for a count supplied by the caller.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.embedded.imaging.core.internal.io.BinaryReader;
import com.belvovio.signature.internal.embedded.imaging.core.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.embedded.imaging.core.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class BoundsReader {

    public static Rectangle2 readBounds(BinaryReader reader) {
        return new Rectangle2(reader.readInt16(), reader.readInt16(), reader.readInt16(), reader.readInt16());
    }

    /**
     * This reads the same four int16 values as readBounds but wraps them in a RectangleF2, so
     * callers get a float-based rectangle from integer input.
     */
    public static RectangleF2 readColor(BinaryReader reader) {
        return new RectangleF2(reader.readInt16(), reader.readInt16(), reader.readInt16(), reader.readInt16());
    }

    /**
     * The count must come from already-parsed data. A count of 0 returns an empty array without
     * reading anything, and a count of N consumes N * 8 bytes.
     */
    public static Rectangle2[] readBoundsArray(int count, BinaryReader reader) {
        // the array is created with initialized elements, which are then filled in place
        Rectangle2[] bounds = (Rectangle2[]) DotNetArray.toJavaArray(
                DotNetArray.createInstance(TypeHelper.getType(Rectangle2.class), count));
        for (int i = 0; i < bounds.length; i++) {
            Rectangle2 rectangle = new Rectangle2(reader.readInt16(), reader.readInt16(), reader.readInt16(), reader.readInt16());
            // Values are copied into the pre-created element rather than replacing the array slot,
            // so each element keeps its identity from createInstance.
            rectangle.copyTo(bounds[i]);
        }

        return bounds;
    }
}

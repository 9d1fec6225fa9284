/*
 * Holds an array of float points that parse fills with every point left in a BinaryReader.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.AppearanceEntry;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.BinaryReader;

public class PdfArrayObject extends AppearanceEntry {
    private FloatPoint[] items;

    public PdfArrayObject(FloatPoint[] items) {
        super(4, 2);
        // The given array reference is stored as is, and getItems returns that same array.
        this.items = items;
    }

    public FloatPoint[] getItems() {
        return items;
    }

    public static PdfArrayObject parse(BinaryReader reader) {
        GenericList point = new GenericList<>();
        // No count is read, so the loop consumes points until isEnd; an empty remainder gives a
        // zero-length array, not null.
        while (!reader.isEnd()) {
            point.addItem(reader.readPoint().getPointReader().read());
        }
        return new PdfArrayObject((FloatPoint[]) point.toArray(new FloatPoint[0]));
    }
}

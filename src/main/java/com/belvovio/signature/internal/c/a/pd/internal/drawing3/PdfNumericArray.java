/*
 * Reads an index-valued flag, a real offset and then every remaining integer as a float from a
 * BinaryReader, in that order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.AppearanceEntry;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.BinaryReader;

public class PdfNumericArray extends AppearanceEntry {
    private int flag;
    private double offset;
    private Float[] values;

    public PdfNumericArray() {
        super(2, 17);
    }

    public double getOffset() {
        return offset;
    }

    public int getFlag() {
        return flag;
    }

    public Float[] getValues() {
        return values;
    }

    public static PdfNumericArray parse(BinaryReader reader) {
        PdfNumericArray array = new PdfNumericArray();
        array.flag = reader.readIndex().getValue();
        array.offset = reader.readRealAt(0).getValue();
        GenericList floatList = new GenericList<>();

        while (!reader.isEnd()) {
            // Each integer is widened to float and boxed, and values above 2^24 can lose
            // precision; for example, 16777217 is stored as 16777216.0.
            floatList.addItem((float) reader.readInteger().getValue());
        }
        // With no integers left after the offset, values is an empty array rather than null.
        array.values = (Float[]) floatList.toArray(new Float[0]);
        return array;
    }
}

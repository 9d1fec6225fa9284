/*
 * Holds an integer index and a name string, both filled by parse from a BinaryReader.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.stream2.AppearanceEntry;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.BinaryReader;

public class PdfNamedValue extends AppearanceEntry {
    private int index;
    private String name;

    public PdfNamedValue() {
        super(6, 1);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        index = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        name = value;
    }

    public static PdfNamedValue parse(BinaryReader reader) {
        PdfNamedValue namedVal = new PdfNamedValue();
        // The integer is read before the string to match their order in the stream; swapping the
        // two calls would misread both values.
        namedVal.setIndex(reader.readInteger().getValue());
        namedVal.setName(reader.readString());
        return namedVal;
    }
}

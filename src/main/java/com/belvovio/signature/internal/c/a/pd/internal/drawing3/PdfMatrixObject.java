/*
 * Parses one of two layouts from a BinaryReader, chosen by the header's type: either two colours
 * reduced to their first three channel values, or three real values. The header supplies the type
 * and is also passed to every reader. After each colour is read, its index array is handed back to
 * the header through readFirstIndices or readSecondIndices. Fields for the layout not chosen keep
 * their defaults, which are null arrays or zeros.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.cgm.ColourReader;
import com.belvovio.signature.internal.c.a.pd.internal.cgm.RealValueReader;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.AppearanceEntry;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.BinaryReader;

public class PdfMatrixObject extends AppearanceEntry {
    private int[] firstIndices;
    private int[] secondIndices;
    private double first;
    private double second;
    private double third;

    public PdfMatrixObject() {
        super(1, 10);
    }

    public int[] getFirstIndices() {
        return firstIndices;
    }

    public int[] getSecondIndices() {
        return secondIndices;
    }

    public double getFirst() {
        return first;
    }

    public double getSecond() {
        return second;
    }

    public double getThird() {
        return third;
    }

    public static PdfMatrixObject parse(final BinaryReader reader) {
        PdfMatrixObject obj = new PdfMatrixObject();

        // Types 1 and 4 carry two colours, types 2, 3 and 5 carry three real values
        if (1 == reader.getHeader().getType() || 4 == reader.getHeader().getType()
        ) {
            ColourReader colour = reader.readColour();
            // Only channels 0 to 2 are kept, so the colour must expose at least three channels;
            // channels holding 10, 20 and 30 give {10, 20, 30}.
            obj.firstIndices = new int[]{colour.getChannels()[0].getValue(), colour.getChannels()[1].getValue(), colour.getChannels()[2].getValue()};
            // This call comes after firstIndices is assigned, so the header receives the array
            // just built rather than null.
            reader.getHeader().readFirstIndices(obj.getFirstIndices());
            ColourReader colour2 = reader.readColour();
            obj.secondIndices = new int[]{colour2.getChannels()[0].getValue(), colour2.getChannels()[1].getValue(), colour2.getChannels()[2].getValue()};
            reader.getHeader().readSecondIndices(obj.getSecondIndices());
        } else if (2 == reader.getHeader().getType() ||
                3 == reader.getHeader().getType() ||
                5 == reader.getHeader().getType()
                ) {
            // The three reals are read in the order first, second, third, each with a new reader
            // over the same stream and header.
            obj.first = new RealValueReader(reader.getStream(), reader.getHeader()).getValue();
            obj.second = new RealValueReader(reader.getStream(), reader.getHeader()).getValue();
            obj.third = new RealValueReader(reader.getStream(), reader.getHeader()).getValue();
        }
        // Any other type, for example 6, reads nothing and returns null arrays and zero values.
        return obj;
    }
}

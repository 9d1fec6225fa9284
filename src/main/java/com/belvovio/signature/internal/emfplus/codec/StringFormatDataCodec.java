/*
 * Reads and writes the variable tail of an EMF+ string format: tab stop values, then character
 * ranges. The counts come from the format that was already read, not from this data.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusCharacterRange;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusStringFormat;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.objects.EmfPlusStringFormatData;
import com.belvovio.signature.internal.wmf.io.DataArrayCodec;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryWriter;

public final class StringFormatDataCodec {
    public static EmfPlusStringFormatData readStringFormatData(EmfPlusStringFormat format, BinaryReader reader) {
        EmfPlusStringFormatData data = new EmfPlusStringFormatData();
        // A zero or negative count skips its section and leaves that array unset; e.g.
        // tabstopCount 3 and rangeCount 0 read three tab stops and no ranges.
        if (format.getTabstopCount() > 0) {
            data.setTabStops(DataArrayCodec.readArray(format.getTabstopCount(), reader));
        }

        if (format.getRangeCount() > 0) {
            EmfPlusCharacterRange[] charRange = new EmfPlusCharacterRange[format.getRangeCount()];

            for (int i = 0; i < charRange.length; ++i) {
                charRange[i] = CharacterRangeCodec.readCharacterRange(reader);
            }

            data.setCharRange(charRange);
        }

        return data;
    }

    public static void writeStringFormatData(EmfPlusStringFormatData data, EmfPlusStringFormat format, BinaryWriter writer) {
        // The counts in format only decide whether a section is written. The number of entries
        // written comes from the array lengths, so they must equal the counts or the reader
        // misaligns.
        if (format.getTabstopCount() > 0) {
            DataArrayCodec.writeArray(data.getTabStops(), writer);
        }

        if (format.getRangeCount() > 0) {
            EmfPlusCharacterRange[] charRange = data.getCharRange();

            for (EmfPlusCharacterRange emfPlusCharacterRange : charRange) {
                CharacterRangeCodec.writeCharacterRange(emfPlusCharacterRange, writer);
            }
        }

    }

    private StringFormatDataCodec() {
    }
}

/*
 * Writes the variable tail of a string format: character ranges as unsigned shorts and then tab
 * stops as int pairs. It writes no counts of its own; the caller writes those first.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.emfplus.FirstLengthPair;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.emfplus.StringFormatData;
import com.belvovio.signature.internal.serialization5.PrimitiveArrayWriter;

public class StringFormatDataSerializer extends RecordSerializer {

    @Override
    public void write(SizedObject asset, BinaryWriter binaryReader) {
        StringFormatData stringFormatData = (StringFormatData) asset;
        // With a null range array nothing is written, so tab stops are skipped as well even when
        // present.
        if (stringFormatData.getCharRanges() == null) {
            return;
        }

        // An empty range array writes nothing but still lets the tab stops follow.
        if (stringFormatData.getCharRanges().length > 0) {
            PrimitiveArrayWriter.writeUnsignedShorts(stringFormatData.getCharRanges(), binaryReader);
        }
        // Null or empty tab stops add nothing.
        if (stringFormatData.getTabStops() != null) {
            if (stringFormatData.getTabStops().length > 0) {
                for (FirstLengthPair t : stringFormatData.getTabStops()) {
                    new IntPairSerializer().write(t, binaryReader);
                }
            }
        }
    }
}

/*
 * Writes a compound line as its size followed by its float values. The size comes from getSize,
 * not from the array, so the two must match.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.emfplus.CompoundLineData;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.serialization5.PrimitiveArrayWriter;

public class CompoundLineDataSerializer extends RecordSerializer {

    @Override
    public void write(SizedObject asset, BinaryWriter binaryReader) {
        CompoundLineData compoundLineData = (CompoundLineData) asset;
        binaryReader.writeInt(compoundLineData.getSize());
        PrimitiveArrayWriter.writeFloats(compoundLineData.getValues(), binaryReader);
    }
}

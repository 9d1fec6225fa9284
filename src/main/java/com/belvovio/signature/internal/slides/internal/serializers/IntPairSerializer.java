/*
 * Writes a pair of ints, the first value and then the length, with no header and no check.
 */
package com.belvovio.signature.internal.slides.internal.serializers;

import com.belvovio.signature.internal.emfplus.FirstLengthPair;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class IntPairSerializer extends RecordSerializer
{
    public void write(SizedObject obj, BinaryWriter writer) {
        final FirstLengthPair areaAlignedObject = (FirstLengthPair)obj;
        writer.writeInt(areaAlignedObject.getFirst());
        writer.writeInt(areaAlignedObject.getLength());
    }
}

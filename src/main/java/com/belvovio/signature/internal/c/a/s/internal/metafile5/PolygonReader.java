/*
 * Reads a VariationHeader. The first readUInt32 value goes to validateSignature, the second is the
 * axis count, and then one readInt32 value is read for each axis, up to a cap of 16.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile5;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.VariationHeader;
import com.belvovio.signature.internal.io4.BinaryReader;

public class PolygonReader extends RecordReader {
    public EmfBrush read(BinaryReader reader) {
        VariationHeader variation = new VariationHeader();

        variation.validateSignature(reader.readUInt32());
        variation.setNumAxes(reader.readUInt32());
        // The array is sized as minUnsigned(numAxes, 16); an axis count of 20 gives 16 slots, and
        // the stream stops after the sixteenth value.
        variation.setValues(new int[(int) MathUtil.minUnsigned(variation.getNumAxes(), 16L)]);
        // at most 16 axis values are read
        for (int index = 0; index < (MathUtil.minUnsigned(variation.getNumAxes(), 16L) & 0xffffffffL); index++)
            variation.getValues()[index] = reader.readInt32();
        return variation;
    }
}

/*
 * Serializes a ShadingDef selected by a flag word: flag 2 adds a matrix, flag 4 adds a function
 * that is a point pair when flag 8 is also set and an array pair otherwise, and flag 64 adds a
 * colour.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.data.Os22xHeader;
import com.belvovio.signature.internal.c.a.pd.internal.data.PointPair;
import com.belvovio.signature.internal.c.a.pd.internal.data.ShadingDef;
import com.belvovio.signature.internal.c.a.pd.internal.data.ShapeContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public final class TransformBlock {

    private TransformBlock() {
    }

    public static boolean isPresent(int flags) {
        // The mask 222 covers flags 2, 4, 8, 16, 64 and 128; flags 16 and 128 read nothing here,
        // so a flag word of 16 reports a block present yet yields an empty ShadingDef.
        return (flags & 222) != 0;
    }

    public static ShadingDef read(int flags, DataReader reader) {
        ShadingDef result = new ShadingDef();
        if ((flags & 2) == 2) {
            result.setColorSpace(MatrixSerializer.read(reader));
        }

        Os22xHeader sequence = null;
        if ((flags & 4) != 0) {
            // Flag 8 matters only when flag 4 is set; a flag word of 8 alone leaves the function
            // null.
            if ((flags & 8) == 0) {
                sequence = ArrayPairSerializer.read(reader);
            } else {
                sequence = PointPairSerializer.read(reader);
            }
        }

        result.setFunction(sequence);
        if ((flags & 64) == 64) {
            result.setBounds(ColorSerializer.readColor(reader));
        }

        return result;
    }

    public static void write(ShadingDef def, int flags, DataWriter writer) {
        if ((flags & 2) == 2) {
            MatrixSerializer.write(def.getColorSpace(), writer);
        }

        if ((flags & 4) != 0) {
            if ((flags & 8) == 0) {
                ArrayPairSerializer.write(TypeHelper.cast(def.getFunction(), ShapeContext.class), writer);
            } else {
                PointPairSerializer.write(TypeHelper.cast(def.getFunction(), PointPair.class), writer);
            }
        }

        if ((flags & 64) == 64) {
            ColorSerializer.writeColor(def.getBounds(), writer);
        }
    }
}

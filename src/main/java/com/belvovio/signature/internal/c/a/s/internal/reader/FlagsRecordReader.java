/*
 * Reads the optional trailing parts of a path gradient brush, each gated by a bit in the
 * constructor's flags and read in a fixed stream order: transform, then blend pattern, then focus
 * scales.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.BlendObject;
import com.belvovio.signature.internal.emfplus.BlendPositions;
import com.belvovio.signature.internal.emfplus.BlendedBrushRecord;
import com.belvovio.signature.internal.emfplus.FocusScales;
import com.belvovio.signature.internal.emfplus.Matrix2x3;
import com.belvovio.signature.internal.emfplus.PathGradientBrushData;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;

public class FlagsRecordReader extends RecordReader {
    private final long flags;

    public FlagsRecordReader(long flags) {
        this.flags = flags;
    }

    @Override
    public SizedObject read(BinaryReader reader) {
        PathGradientBrushData obj = new PathGradientBrushData();
        if ((flags & 2) == 2) {
            obj.setTransform((Matrix2x3) new ShortSequenceReader().read(reader));
        }

        BlendPositions blendPattern = null;
        // Bits 4 and 8 are alternatives: when both are set, only the 4 branch runs, so flags 0xC
        // reads a single blend block.
        if ((flags & 4) != 0 || (flags & 8) != 0) {
            if ((flags & 4) == 4) {
                blendPattern = (BlendObject) new SizedBlockReader().read(reader);
            } else if ((flags & 8) == 8) {
                blendPattern = (BlendedBrushRecord) new PairParser().read(reader);
            }
        }
        // Called even when neither bit is set, in which case the blend pattern is set to null.
        obj.setBlendPattern(blendPattern);

        // For example, flags 0x46 reads a transform, a blend block and focus scales, in that
        // order.
        if ((flags & 0x40) == 0x40) {
            obj.setFocusScale((FocusScales) new ShortRecordReader().read(reader));
        }

        return obj;
    }
}

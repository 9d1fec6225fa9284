/*
 * Reads and writes focus scale data as a 32-bit count followed by X and Y scale floats, 12 bytes
 * in all. Both directions use the same order.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.embedded.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusFocusScaleData;
import com.belvovio.signature.internal.embedded.graphics.imaging.internal.binary.BinaryReader;
import com.belvovio.signature.internal.embedded.graphics.imaging.internal.binary.BinaryWriter;

public final class FocusScaleDataCodec {
    public static EmfPlusFocusScaleData read(BinaryReader reader) {
        EmfPlusFocusScaleData result = new EmfPlusFocusScaleData();
        // The read order here must stay in step with write below: count, then X, then Y.
        result.setFocusScaleCount(reader.readInt32());
        result.setFocusScaleX(reader.readSingle());
        result.setFocusScaleY(reader.readSingle());
        return result;
    }

    public static void write(EmfPlusFocusScaleData value, BinaryWriter writer) {
        writer.writeInt32(value.getFocusScaleCount());
        writer.writeSingle(value.getFocusScaleX());
        writer.writeSingle(value.getFocusScaleY());
    }

    // Prevents instantiating this class
    private FocusScaleDataCodec() {
    }
}

/*
 * Reads and writes the optional part of a default custom line cap, governed by a flags value. Bit
 * 0x1 selects a fill path and bit 0x2 an outline, which always appear in that order.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.embedded.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusCustomLineCapOptionalData;
import com.belvovio.signature.internal.embedded.graphics.imaging.internal.binary.BinaryReader;
import com.belvovio.signature.internal.embedded.graphics.imaging.internal.binary.BinaryWriter;

public final class CustomLineCapOptionalCodec {
    public static EmfPlusCustomLineCapOptionalData read(int flags, BinaryReader reader) {
        EmfPlusCustomLineCapOptionalData result = new EmfPlusCustomLineCapOptionalData();
        // With flags 3, both parts are read, fill first. With flags 2, only the outline is read.
        // With flags 0, neither field is set and nothing is consumed.
        if ((flags & 1) > 0) {
            result.setFillData(FillPathCodec.read(reader));
        }
        if ((flags & 2) > 0) {
            result.setOutlineData(OutlineDataCodec.read(reader));
        }
        return result;
    }

    public static void write(EmfPlusCustomLineCapOptionalData value, int flags, BinaryWriter writer) {
        // What gets written depends only on the flags, not on which data fields happen to be set.
        if ((flags & 1) > 0) {
            FillPathCodec.write(value.getFillData(), writer);
        }
        if ((flags & 2) > 0) {
            OutlineDataCodec.write(value.getOutlineData(), writer);
        }
    }

    // Prevents instantiating this class
    private CustomLineCapOptionalCodec() {
    }
}

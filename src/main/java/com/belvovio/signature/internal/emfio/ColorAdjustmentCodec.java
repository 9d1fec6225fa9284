/*
 * Reads and writes a color adjustment record as twelve 16-bit fields in one fixed order, shared by
 * both directions. Both methods are static and keep no state, and the caller places the reader or
 * writer at the start of the record.
 */
package com.belvovio.signature.internal.emfio;

import com.belvovio.signature.internal.external.graphics.imaging.fileformats.emf.emf.objects.EmfColorAdjustment;
import com.belvovio.signature.internal.external.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.external.graphics.imaging.internal.binaryio.BinaryWriter;

public final class ColorAdjustmentCodec {
    private ColorAdjustmentCodec() {
    }


    /**
     * Consumes twelve shorts, 24 bytes, from the reader's current position. The setter order is
     * the field order in the data, so moving one line shifts every later field.
     */
    public static EmfColorAdjustment readColorAdjustment(BinaryReader reader) {
        EmfColorAdjustment ca = new EmfColorAdjustment();
        ca.setSize(reader.readShort());
        ca.setValues(reader.readShort());
        ca.setIlluminantIndex(reader.readShort());
        ca.setRedGamma(reader.readShort());
        ca.setGreenGamma(reader.readShort());
        ca.setBlueGamma(reader.readShort());
        ca.setReferenceBlack(reader.readShort());
        ca.setReferenceWhite(reader.readShort());
        ca.setContrast(reader.readShort());
        ca.setBrightness(reader.readShort());
        ca.setColorfullness(reader.readShort());
        ca.setRedGreenTint(reader.readShort());
        return ca;
    }


    public static void writeColorAdjustment(BinaryWriter writer, EmfColorAdjustment ca) {
        writer.write(ca.getSize());
        // The casts select the 16-bit write for these two fields, matching the readShort calls
        // that filled them.
        writer.write((short) ca.getValues());
        writer.write((short) ca.getIlluminantIndex());
        writer.write(ca.getRedGamma());
        writer.write(ca.getGreenGamma());
        writer.write(ca.getBlueGamma());
        writer.write(ca.getReferenceBlack());
        writer.write(ca.getReferenceWhite());
        writer.write(ca.getContrast());
        writer.write(ca.getBrightness());
        writer.write(ca.getColorfullness());
        writer.write(ca.getRedGreenTint());
    }
}

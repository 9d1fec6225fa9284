package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.shaded.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusPenData;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.io.BinaryWriter;

/**
 * EmfPlusPenData Object read/write codec.
 *
 * @see EmfPlusPenData
 */
public final class PenDataCodec {

    /**
     * Reads EmfPlusPenData object structure.
     *
     * @param reader Binary reader.
     *
     * @return EmfPlusPenData object.
     */
    public static EmfPlusPenData readPenData(BinaryReader reader) {
        EmfPlusPenData emfPlusPenData = new EmfPlusPenData();
        emfPlusPenData.setPenDataFlags(reader.readInt32());
        emfPlusPenData.setPenUnit(reader.readInt32());
        emfPlusPenData.setPenWidth(reader.readSingle());
        emfPlusPenData.setOptionalData(PenOptionalDataCodec.readOptionalData(emfPlusPenData.getPenDataFlags(), reader));

        return emfPlusPenData;
    }

    /**
     * Writes EmfPlusPenData object structure.
     *
     * @param penData Object to write
     * @param writer Binary writer.
     */
    public static void writePenData(EmfPlusPenData penData, BinaryWriter writer) {
        writer.writeInt32(penData.getPenDataFlags());
        writer.writeInt32(penData.getPenUnit());
        writer.writeSingle(penData.getPenWidth());
        PenOptionalDataCodec.writeOptionalData(
                penData.getOptionalData(),
                penData.getPenDataFlags(),
                writer);
    }

    private PenDataCodec() {
        // this is utility class
    }
}

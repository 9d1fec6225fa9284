/*
 * Reads and writes the optional fields of pen data, each present only when its bit in penDataFlags
 * is set. Bits 1 through 4096 map to thirteen fields, handled in ascending bit order in both
 * directions, with nested structures handed to their own codecs. The flags are passed in rather
 * than stored here, so the caller must pass the same value that sits beside the data, as
 * PenDataCodec does with the flags it reads or writes just before.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.shaded.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusPenOptionalData;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.io.BinaryWriter;

/**
 * EmfPlusPenOptionalData Object read/write codec.
 *
 */
public final class PenOptionalDataCodec {

    /**
     * Reads EmfPlusPenOptionalData object structure.
     *
     * @param penDataFlags Data flags.
     * @param reader Binary reader.
     *
     * @return EmfPlusPenOptionalData object.
     */
    public static EmfPlusPenOptionalData readOptionalData(int penDataFlags, BinaryReader reader) {
        // A clear bit consumes no bytes and leaves that field as constructed. Example: flags 0x06
        // read a start cap int32 then an end cap int32, 8 bytes in all; flags 0 read nothing and
        // return a fresh object.
        EmfPlusPenOptionalData optionalData = new EmfPlusPenOptionalData();
        if ((penDataFlags & 1) > 0) {
            // The transform matrix comes first in the stream, laid out by MatrixCodec.
            optionalData.setTransformMatrix(MatrixCodec.readMatrix(reader));
        }
        if ((penDataFlags & 2) > 0) {
            optionalData.setStartCap(reader.readInt32());
        }
        if ((penDataFlags & 4) > 0) {
            optionalData.setEndCap(reader.readInt32());
        }
        if ((penDataFlags & 8) > 0) {
            optionalData.setJoin(reader.readInt32());
        }
        if ((penDataFlags & 16) > 0) {
            // Miter limit and dash offset are 32-bit floats; the other scalar fields are 32-bit
            // ints.
            optionalData.setMiterLimit(reader.readSingle());
        }
        if ((penDataFlags & 32) > 0) {
            optionalData.setLineStyle(reader.readInt32());
        }
        if ((penDataFlags & 64) > 0) {
            optionalData.setDashedLineCapType(reader.readInt32());
        }
        if ((penDataFlags & 128) > 0) {
            optionalData.setDashOffset(reader.readSingle());
        }
        if ((penDataFlags & 256) > 0) {
            // Dashed line, compound line and custom cap data have their own layouts, so how many
            // bytes they take is decided by their codecs, not here.
            optionalData.setDashedLineData(DashedLineDataCodec.read(reader));
        }
        if ((penDataFlags & 512) > 0) {
            optionalData.setPenAlignment(reader.readInt32());
        }
        if ((penDataFlags & 1024) > 0) {
            optionalData.setCompoundLineData(CompoundLineDataCodec.read(reader));
        }
        if ((penDataFlags & 2048) > 0) {
            optionalData.setCustomStartCapData(CustomStartCapCodec.read(reader));
        }
        if ((penDataFlags & 4096) > 0) {
            optionalData.setCustomEndCapData(CustomEndCapCodec.read(reader));
        }

        // Bits above 4096 are not examined and read nothing.
        return optionalData;
    }

    /**
     * Writes EmfPlusPenOptionalData object structure.
     *
     * @param penOptionalData Object to write.
     * @param penDataFlags Data flags.
     * @param writer Binary writer.
     */
    public static void writeOptionalData(
            EmfPlusPenOptionalData penOptionalData,
            int penDataFlags,
            BinaryWriter writer) {
        // Only fields whose bits are set are written, in the same order readOptionalData reads
        // them; a value stored on the object under a clear bit is not written.
        if ((penDataFlags & 1) > 0) {
            MatrixCodec.writeMatrix(penOptionalData.getTransformMatrix(), writer);
        }

        if ((penDataFlags & 2) > 0) {
            writer.writeInt32(penOptionalData.getStartCap());
        }

        if ((penDataFlags & 4) > 0) {
            writer.writeInt32(penOptionalData.getEndCap());
        }

        if ((penDataFlags & 8) > 0) {
            writer.writeInt32(penOptionalData.getJoin());
        }

        if ((penDataFlags & 16) > 0) {
            writer.writeSingle(penOptionalData.getMiterLimit());
        }

        if ((penDataFlags & 32) > 0) {
            writer.writeInt32(penOptionalData.getLineStyle());
        }

        if ((penDataFlags & 64) > 0) {
            writer.writeInt32(penOptionalData.getDashedLineCapType());
        }

        if ((penDataFlags & 128) > 0) {
            writer.writeSingle(penOptionalData.getDashOffset());
        }

        if ((penDataFlags & 256) > 0) {
            // Nested structures are written by the same codecs that read them, keeping both
            // directions in step.
            DashedLineDataCodec.write(penOptionalData.getDashedLineData(), writer);
        }

        if ((penDataFlags & 512) > 0) {
            writer.writeInt32(penOptionalData.getPenAlignment());
        }

        if ((penDataFlags & 1024) > 0) {
            CompoundLineDataCodec.write(penOptionalData.getCompoundLineData(), writer);
        }

        if ((penDataFlags & 2048) > 0) {
            CustomStartCapCodec.write(penOptionalData.getCustomStartCapData(), writer);
        }

        if ((penDataFlags & 4096) > 0) {
            CustomEndCapCodec.write(penOptionalData.getCustomEndCapData(), writer);
        }
    }

    /**
     * Holds static methods only.
     */
    private PenOptionalDataCodec() {
        // this is utility class
    }
}

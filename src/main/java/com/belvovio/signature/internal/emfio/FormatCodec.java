/*
 * Reads and writes a format record as four 32-bit integers, 16 bytes in all: signature, version,
 * data size and data offset, in the same order both ways.
 */
package com.belvovio.signature.internal.emfio;

import com.belvovio.signature.internal.external.graphics.imaging.fileformats.emf.emf.objects.EmfFormat;
import com.belvovio.signature.internal.external.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.external.graphics.imaging.internal.binaryio.BinaryWriter;

public final class FormatCodec {
    private FormatCodec() {
    }


    /**
     * Only stores the four values; it neither checks the signature nor follows the offset to the
     * data.
     */
    public static EmfFormat readFormat(BinaryReader reader) {
        EmfFormat format = new EmfFormat();
        format.setSignature(reader.readInt());
        format.setVersion(reader.readInt());
        format.setSizeData(reader.readInt());
        format.setOffData(reader.readInt());
        return format;
    }


    /**
     * The write order must match readFormat exactly for a written record to read back.
     */
    public static void writeFormat(BinaryWriter writer, EmfFormat format) {
        writer.writeInt(format.getSignature());
        writer.writeInt(format.getVersion());
        writer.writeInt(format.getSizeData());
        writer.writeInt(format.getOffData());
    }
}

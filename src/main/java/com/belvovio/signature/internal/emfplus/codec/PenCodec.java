package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.shaded.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusPen;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.emfexport.EmfWriteContext;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.shaded.graphics.imaging.internal.io.BinaryWriter;

/**
 * EmfPlusPen Object read/write codec.
 *
 */
public final class PenCodec {

    /**
     * Reads EmfPlusPen object structure.
     *
     * @param size Object size.
     * @param reader Binary reader.
     * @return EmfPlusPen object.
     */
    public static EmfPlusPen readPen(int size, BinaryReader reader) {
        EmfPlusPen emfPlusPen = new EmfPlusPen();
        long start = reader.getBaseStream().getPosition();
        emfPlusPen.setVersion(VersionCodec.readVersion(reader));
        emfPlusPen.setType(reader.readInt32());
        emfPlusPen.setPenData(PenDataCodec.readPenData(reader));
        emfPlusPen.setBrushObject(BrushCodec.readBrush(
                size - (int) (reader.getBaseStream().getPosition() - start),
                reader));

        return emfPlusPen;
    }

    /**
     * Writes EmfPlusPen object structure.
     *
     * @param emfPlusBrush Object to write.
     * @param writer Binary writer.
     * @param writeContext EMF write context.
     */
    public static void writePen(
            EmfPlusPen emfPlusBrush,
            BinaryWriter writer,
            EmfWriteContext writeContext) {
        VersionCodec.writeVersion(emfPlusBrush.getVersion(), writer);
        writer.writeInt32(emfPlusBrush.getType());
        PenDataCodec.writePenData(emfPlusBrush.getPenData(), writer);
        BrushCodec.writeBrush(emfPlusBrush.getBrushObject(), writer, writeContext);
    }

    private PenCodec() {
        // this is utility class
    }
}

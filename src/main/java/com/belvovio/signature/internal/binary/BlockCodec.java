/*
 * Decodes and encodes one block made of a handle, a 32-bit mode, a transform and a brush, in that
 * order. readBlock is told the block's byte length and gives the brush whatever bytes the first
 * three fields leave over.
 */
package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.Section;

public final class BlockCodec {
    public static Section readBlock(int length, DataReader reader) {
        Section record = new Section();
        // The position before any field is read lets the brush's share be computed, e.g. a length
        // of 40 with 28 bytes consumed leaves 12 bytes for the brush.
        long startPos = reader.getStream().getPosition();
        record.setOwner(HandleIo.readHandle(reader));
        record.setMode(reader.readInt());
        record.setPosition(TransformCodec.readTransform(reader));
        // The brush takes whatever is left of the block after the fields read so far.
        record.setFill(BrushIo.readBrush(length - (int) (reader.getStream().getPosition() - startPos), reader));
        return record;
    }

    public static void writeBlock(Section record, BinaryWriter writer, EmfCounter emfCounter) {
        HandleIo.writeHandle(record.getOwner(), writer);
        writer.writeInt(record.getMode());
        TransformCodec.writeTransform(record.getPosition(), writer);
        BrushIo.writeBrush(record.getFill(), writer, emfCounter);
    }
}

/*
 * Handles the EmfExtTextOutA record: bounds, graphics mode, two scale factors, then a text block.
 * The fixed fields are read and written in the same order, and the text block is delegated to
 * EmfTextIo, which is built with the record start position and the value 1 on both sides. Only the
 * text property set and read differs from the W handler.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emf.records.EmfExtTextOutA;
import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfhandling.RecordHandler;
import com.belvovio.signature.internal.emfio.EmfTextIo;
import com.belvovio.signature.internal.wmf.io.RectangleIo;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Reads and writes {@link EmfExtTextOutA} records.
 */
public class ExtTextOutARecordHandler extends RecordHandler {
    @Override
    public boolean readRecord(EmfRecord[] record, BinaryReader reader, EmfReadContext context) {
        // The type and size have already been read, so this is the record start; EmfTextIo
        // receives it as the origin for the text block.
        long posFromStart = reader.getBaseStream().getPosition() - 8;
        EmfRecord defaultRecord = record[0];
        EmfExtTextOutA outRecord = new EmfExtTextOutA(defaultRecord);
        outRecord.setBounds(RectangleIo.readRectangle(reader));
        outRecord.setIGraphicsMode(reader.readInt32());
        outRecord.setExScale(reader.readSingle());
        outRecord.setEyScale(reader.readSingle());
        EmfTextIo io = new EmfTextIo(posFromStart, 1);
        outRecord.setAEmrText(io.readText(reader));
        record[0] = outRecord;
        return true;
    }

    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, EmfWriteContext context) {
        // Also taken as position minus 8, which presumes the caller has already written the 8-byte
        // type and size, so reading and writing hand EmfTextIo the same kind of origin.
        long startPosFromStart = writer.getBaseStream().getPosition() - 8;
        EmfExtTextOutA rec = TypeHelper.castTo(record, EmfExtTextOutA.class);
        RectangleIo.writeRectangle(writer, rec.getBounds());
        writer.writeInt32(rec.getIGraphicsMode());
        writer.writeSingle(rec.getExScale());
        writer.writeSingle(rec.getEyScale());
        EmfTextIo io = new EmfTextIo(startPosFromStart, 1);
        io.writeText(writer, rec.getAEmrText());
    }
}

/*
 * Converts an EMF poly-text-out record in its W form between its binary form and an
 * EmfPolyTextOutW object. Each direction covers the bounds, a graphics mode int, two float scales
 * and a string count, then hands each string to an EmfTextIo made with the record's start position
 * and the value 2. serialize writes only when there is at most one string. For larger arrays it
 * only sets context.state to 2 and returns without writing anything.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfText;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfPolyTextOutW;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.recordhandling.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.emfio.EmfTextIo;
import com.belvovio.signature.internal.wmf.io.RectangleIo;

import java.util.ArrayList;
import java.util.List;

/// Reads or writes the EMF record EmrPolyTextOutW.
public class PolyTextOutWCodec extends RecordHandler {

    @Override
    public boolean parse(EmfRecord[] records, BinaryReader reader, EmfReadContext context) {
        // The record start is taken as 8 bytes before the current position, before the bounds are
        // read, because the later reads advance the stream; EmfTextIo receives this offset.
        final long recordStreamStart = reader.getStream().getPosition() - 8;

        EmfPolyTextOutW record = new EmfPolyTextOutW(records[0]);

        record.setBounds(RectangleIo.readRectangle(reader));
        // Read in the same order as serialize writes them: graphics mode, then the x and y scale
        // floats.
        record.setIGraphicsMode(reader.readInt());
        record.setExScale(reader.readFloat());
        record.setEyScale(reader.readFloat());

        // Zero or a negative count skips the loop and stores an empty text array.
        int nStrings = reader.readInt();
        List<EmfText> textList = new ArrayList<EmfText>();

        for (int i = 0; i < nStrings; i++) {
            // Each string gets its own EmfTextIo, all sharing the start position and the value 2;
            // the A form passes 1.
            textList.add(new EmfTextIo(recordStreamStart, 2).readText(reader));
        }

        EmfText[] texts = textList.toArray(new EmfText[textList.size()]);

        record.setWEmrText(texts);

        records[0] = record;
        return true;
    }

    @Override
    public void serialize(EmfRecord record, BinaryWriter writer, EmfWriteContext context) {
        EmfPolyTextOutW emrRecord = (EmfPolyTextOutW) record;

        EmfText[] texts = emrRecord.getWEmrText();

        if (texts.length > 1) {
            // records with several strings are not written here; only the context state is set
            context.state = 2;
            return;
        }

        // Computed before any field is written, which mirrors the 8-byte offset parse takes before
        // the bounds.
        final long recordStreamStart = writer.getStream().getPosition() - 8;

        RectangleIo.writeRectangle(writer, emrRecord.getBounds());
        writer.writeInt(emrRecord.getIGraphicsMode());
        writer.writeFloat(emrRecord.getExScale());
        writer.writeFloat(emrRecord.getEyScale());
        // Here texts.length can only be 0 or 1, because larger arrays returned earlier.
        writer.writeInt(texts.length);

        // A single EmfTextIo writes every string, created with the same arguments as on the read
        // side.
        EmfTextIo emfTextIo = new EmfTextIo(recordStreamStart, 2);

        for (EmfText text : texts) {
            emfTextIo.writeText(writer, text);
        }
    }
}

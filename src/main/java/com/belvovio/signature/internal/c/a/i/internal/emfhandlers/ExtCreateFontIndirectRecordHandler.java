/*
 * Handles the record that creates a logical font: an object index followed by a font structure
 * whose layout depends on the record length. Reading picks the short or the extended codec from
 * the record size. Writing picks it from the runtime class of the stored font, using the extended
 * codec only for EmfLogFontEx instances.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emf.objects.EmfLogFont;
import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emf.objects.EmfLogFontEx;
import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emf.records.EmfExtCreateFontIndirectW;
import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfhandling.RecordHandler;
import com.belvovio.signature.internal.emfio.LogFontCodec;
import com.belvovio.signature.internal.emfio.LogFontExDvCodec;

/**
 * Reads and writes {@link EmfExtCreateFontIndirectW} records.
 */
public class ExtCreateFontIndirectRecordHandler extends RecordHandler {
    @Override
    public boolean readRecord(EmfRecord[] record, BinaryReader reader, EmfReadContext context) {
        EmfRecord defaultRecord = record[0];
        EmfExtCreateFontIndirectW fontRecord = new EmfExtCreateFontIndirectW(defaultRecord);
        fontRecord.setIhFonts(reader.readInt32());
        EmfLogFont llf;
        // the remaining record size decides which font structure follows
        if (fontRecord.getSize() - 12 <= 320)
            llf = LogFontCodec.readLogFont(reader);
        else
            llf = LogFontExDvCodec.readLogFontExDv(reader);
        fontRecord.setElw(llf);

        record[0] = fontRecord;

        return true;
    }

    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, EmfWriteContext context) {
        // Plain cast, so a record of another type fails here with ClassCastException.
        EmfExtCreateFontIndirectW rec = (EmfExtCreateFontIndirectW)record;

        writer.writeInt32(rec.getIhFonts());

        EmfLogFont elw = rec.getElw();
        if (elw instanceof EmfLogFontEx)
            LogFontExDvCodec.writeLogFontExDv(writer, (EmfLogFontEx)elw);
        else
            LogFontCodec.writeLogFont(writer, elw);
    }
}

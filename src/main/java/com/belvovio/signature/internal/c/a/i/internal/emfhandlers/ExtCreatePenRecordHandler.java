/*
 * Handles the extended pen record: a pen object index, four offset and size fields locating a
 * bitmap, a pen structure, then the bitmap bytes. Reading captures the record start, reads the
 * fixed fields and hands the offsets and sizes to DibRecord to pull the bitmap out. Writing first
 * asks DibRecord.computeLayout for offsets derived from the current stream position, then writes
 * them, the pen structure and finally the bitmap at those offsets.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emf.records.EmfExtCreatePen;
import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfhandling.RecordHandler;
import com.belvovio.signature.internal.emfio.LogPenExCodec;
import com.belvovio.signature.internal.wmf.io.DibRecord;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Reads and writes {@link EmfExtCreatePen} records.
 */
public class ExtCreatePenRecordHandler extends RecordHandler {
    @Override
    public boolean readRecord(EmfRecord[] record, BinaryReader reader, EmfReadContext context) {
        // The record type and size were already consumed, so subtracting 8 gives the record start
        // that DibRecord uses as the origin for offBmi and offBits.
        long posFromStart = reader.getBaseStream().getPosition() - 8;
        EmfRecord defaultRecord = record[0];
        EmfExtCreatePen pen = new EmfExtCreatePen(defaultRecord);
        pen.setIhPen(reader.readInt32());
        int offBmi = reader.readInt32();//offSet
        int cbBmi = reader.readInt32();
        int offBits = reader.readInt32();//offSet
        int cbBits = reader.readInt32();
        pen.setElp(LogPenExCodec.readLogPenEx(reader));
        DibRecord data = new DibRecord(posFromStart, pen.getSize(), offBmi, cbBmi, offBits, cbBits, 0);
        pen.setBitmapBuffer(data.readBitmap(reader));
        record[0] = pen;
        return true;
    }

    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, EmfWriteContext context) {
        EmfExtCreatePen rec = TypeHelper.castTo(record, EmfExtCreatePen.class);

        writer.writeInt32(rec.getIhPen());

        int lenLogPenEx = LogPenExCodec.sizeOfLogPenEx(rec.getElp());
        int offBmi = 0, cbBmi = 0, offBits = 0, low_cbBits = 0;
        // bitmap follows the four offset/size fields and the pen structure
        int startOffset = (8 + (int)writer.getBaseStream().getPosition() + 8 + 8 + lenLogPenEx);
        // Single-element arrays act as out parameters that computeLayout fills; their values are
        // copied back into the locals below before being written.
        int[] _offBmi = {offBmi};
        int[] _cbBmi = {cbBmi};
        int[] _offBits = {offBits};
        int[] _low_cbBits = {low_cbBits};
        DibRecord.computeLayout(startOffset, rec.getBitmapBuffer(), _offBmi, _cbBmi, _offBits, _low_cbBits);
        offBmi = _offBmi[0];
        cbBmi = _cbBmi[0];
        offBits = _offBits[0];
        low_cbBits = _low_cbBits[0];

        writer.writeInt32(offBmi);
        writer.writeInt32(cbBmi);
        writer.writeInt32(offBits);
        writer.writeInt32(low_cbBits);

        LogPenExCodec.writeLogPenEx(writer, rec.getElp());

        DibRecord.writeBitmap(writer, rec.getBitmapBuffer(), offBmi, offBits);
    }
}

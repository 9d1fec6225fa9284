/*
 * Parses a PlgBlt record: bounds, three destination points, a source rectangle, a source matrix, a
 * background colour and usage, then mask fields. Source and mask bitmaps are then located through
 * offset and size fields. Those fields stay local and go to DibRecord together with the record's
 * start position, so only the decoded bitmaps land on the record. Only reading is overridden.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfPlgBlt;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.recordhandling.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.emfio.MatrixIo;
import com.belvovio.signature.internal.wmf.io.ArgbColorIo;
import com.belvovio.signature.internal.wmf.io.DibRecord;
import com.belvovio.signature.internal.wmf.io.IntPointIo;
import com.belvovio.signature.internal.wmf.io.RectangleIo;

public class PlgBltHandler extends RecordHandler
{
    @Override
    public boolean read(EmfRecord[] result, BinaryReader reader, EmfReadContext readContext)
    {
        // Note that 8 bytes of the record header (Type and Size) have already been read
        long baseOffset = reader.getBaseStream().getPosition() - 8;

        EmfPlgBlt record = new EmfPlgBlt(result[0]);

        record.setBounds(RectangleIo.readRectangle(reader));
        // Exactly three destination points are read, in fixed order, before any source fields.
        Point[] aptlDest = new Point[3];
        aptlDest[0] = IntPointIo.readPoint(reader);
        aptlDest[1] = IntPointIo.readPoint(reader);
        aptlDest[2] = IntPointIo.readPoint(reader);
        record.setAptlDest(aptlDest);
        record.setXSrc(reader.readInt32());
        record.setYSrc(reader.readInt32());
        record.setCxSrc(reader.readInt32());
        record.setCySrc(reader.readInt32());
        record.setXFormSrc(MatrixIo.readMatrix(reader));
        record.setBkSrcArgb32Color(ArgbColorIo.readArgb(reader));
        record.setUsageSrc(reader.readInt32());
        // These four, and the four mask fields further down, only locate bitmap bytes and are not
        // kept on the record.
        int offBmiSrc = reader.readInt32();
        int cbBmiSrc = reader.readInt32();
        int offBitsSrc = reader.readInt32();
        int cbBitsSrc = reader.readInt32();
        record.setXMask(reader.readInt32());
        record.setYMask(reader.readInt32());
        record.setUsageMask(reader.readInt32());
        int offBmiMask = reader.readInt32();
        int cbBmiMask = reader.readInt32();
        int offBitsMask = reader.readInt32();
        int cbBitsMask = reader.readInt32();
        // Both bitmaps are read only after every fixed field, using the header's record size with
        // the offsets. The source bitmap is read before the mask.
        DibRecord sourceBitmap = new DibRecord(baseOffset, record.getSize(), offBmiSrc, cbBmiSrc, offBitsSrc, cbBitsSrc, record.getUsageSrc());
        record.setSourceBitmap(sourceBitmap.readBitmap(reader));
        DibRecord maskBitmap = new DibRecord(baseOffset, record.getSize(), offBmiMask, cbBmiMask, offBitsMask, cbBitsMask, record.getUsageSrc());
        record.setMaskBitmap(maskBitmap.readBitmap(reader));

        result[0] = record;
        return true;
    }
}

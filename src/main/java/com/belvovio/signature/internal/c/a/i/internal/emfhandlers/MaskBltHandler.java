/*
 * Parses a mask-blit record into an EmfMaskBlt. It reads the destination rectangle, raster
 * operation, source origin, transform, background colour and usage. Then come the locator fields
 * for two embedded bitmaps, the source and the mask. Both bitmaps are loaded at the end through
 * DibRecord, with offsets taken relative to the start of the record.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.bundled.imaging.core.fileformats.emf.emf.records.EmfMaskBlt;
import com.belvovio.signature.internal.bundled.imaging.core.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.bundled.imaging.core.fileformats.emf.emf.records.EmfRop4;
import com.belvovio.signature.internal.bundled.imaging.core.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.bundled.imaging.core.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.bundled.imaging.core.internal.emfhandling.RecordHandler;
import com.belvovio.signature.internal.emfio.MatrixIo;
import com.belvovio.signature.internal.wmf.io.ArgbColorIo;
import com.belvovio.signature.internal.wmf.io.DibRecord;
import com.belvovio.signature.internal.wmf.io.RectangleIo;

public class MaskBltHandler extends RecordHandler
{
    @Override
    public boolean read(EmfRecord[] parts, BinaryReader reader, EmfReadContext context)
    {
        // Backing off the 8-byte type and size header already consumed gives the record's start
        // position, the base for both bitmaps' offsets.
        long diBitsUpdateOffset = reader.getStream().getPosition() - 8;
        EmfMaskBlt record = new EmfMaskBlt(parts[0]);
        record.setBounds(RectangleIo.readRectangle(reader));
        record.setXDest(reader.readInt());
        record.setYDest(reader.readInt());
        record.setCxDest(reader.readInt());
        record.setCyDest(reader.readInt());
        record.setRop4(new EmfRop4(reader.readInt()));
        record.setXSrc(reader.readInt());
        record.setYSrc(reader.readInt());
        record.setXformSrc(MatrixIo.readMatrix(reader));
        record.setArgb32BkColorSrc(ArgbColorIo.readArgb(reader));
        record.setUsageSrc(reader.readInt());
        // Source bitmap locators stay in locals; they are only needed to build the source
        // DibRecord.
        int offBmiSrc = reader.readInt();
        int cbBmiSrc = reader.readInt();
        int offBitsSrc = reader.readInt();
        int cbBmpSrc = reader.readInt();
        record.setXMask(reader.readInt());
        record.setYMask(reader.readInt());
        record.setUsageMask(reader.readInt());
        // The mask's locators are read separately; they follow xMask, yMask and usageMask in the
        // stream.
        int offBmiMask = reader.readInt();
        int cbBmiMask = reader.readInt();
        int offBitsMask = reader.readInt();
        int cbBmpMask = reader.readInt();
        // Both DibRecords share the record start and size but each gets its own locators and usage
        // value, so source and mask are resolved independently.
        record.setSourceBitmap(new DibRecord(diBitsUpdateOffset, record.getSize(), offBmiSrc, cbBmiSrc, offBitsSrc, cbBmpSrc, record.getUsageSrc()).readBitmap(reader));
        record.setMaskBitmap(new DibRecord(diBitsUpdateOffset, record.getSize(), offBmiMask, cbBmiMask, offBitsMask, cbBmpMask, record.getUsageMask()).readBitmap(reader));
        parts[0] = record;
        return true;
    }
}

/*
 * Converts an alpha-blend metafile record between its binary layout and an EmfAlphaBlend object.
 * read fills a typed record field by field and swaps it into parts[0]. write emits the same fields
 * in the same order. The embedded source bitmap is located by four offset/size values that precede
 * it in the stream. Both directions therefore work out a base position first and then hand the
 * bitmap work to DibRecord.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.bundled.imaging.core.fileformats.emf.emf.records.EmfAlphaBlend;
import com.belvovio.signature.internal.bundled.imaging.core.fileformats.emf.emf.records.EmfBlendFunction;
import com.belvovio.signature.internal.bundled.imaging.core.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.bundled.imaging.core.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.bundled.imaging.core.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.bundled.imaging.core.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.bundled.imaging.core.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.bundled.imaging.core.internal.emfhandling.RecordHandler;
import com.belvovio.signature.internal.emfio.MatrixIo;
import com.belvovio.signature.internal.wmf.io.ArgbColorIo;
import com.belvovio.signature.internal.wmf.io.DibRecord;
import com.belvovio.signature.internal.wmf.io.RectangleIo;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class AlphaBlendHandler extends RecordHandler
{
    @Override
    public boolean read(EmfRecord[] parts, BinaryReader reader, EmfReadContext context)
    {
        // The reader has already consumed the 8-byte type and size header, so backing off 8 gives
        // the stream position where this record starts, which DibRecord uses as the base for the
        // bitmap offsets.
        long diBitsUpdateOffset = reader.getStream().getPosition() - 8;
        EmfAlphaBlend record = new EmfAlphaBlend(parts[0]);
        record.setBounds(RectangleIo.readRectangle(reader));
        record.setXDest(reader.readInt());
        record.setYDest(reader.readInt());
        record.setCxDest(reader.readInt());
        record.setCyDest(reader.readInt());
        record.setBlendFunction(new EmfBlendFunction(reader.readInt()));
        record.setXSrc(reader.readInt());
        record.setYSrc(reader.readInt());
        record.setXformSr(MatrixIo.readMatrix(reader));
        record.setBkSrcArgb32Color(ArgbColorIo.readArgb(reader));
        record.setUsageSrc(reader.readInt());
        // These four locator values are kept in locals, not stored on the record; they only tell
        // DibRecord where the bitmap info header and the bitmap bits lie within this record.
        int offBmiSrc = reader.readInt();
        int cbBmiSrc = reader.readInt();
        int offBitsSrc = reader.readInt();
        int cbBmpSrc = reader.readInt();
        record.setCxSrc(reader.readInt());
        record.setCySrc(reader.readInt());
        // The bitmap is read last, after cxSrc and cySrc, using the record start, the record size,
        // the four locators and the usage value read above.
        record.setSourceBitmap(new DibRecord(diBitsUpdateOffset, record.getSize(), offBmiSrc, cbBmiSrc, offBitsSrc, cbBmpSrc, record.getUsageSrc()).readBitmap(reader));
        // Replacing the caller's array slot is how read hands back the typed record; returning
        // true reports that it was parsed.
        parts[0] = record;
        return true;
    }

    @Override
    public void write(EmfRecord record, BinaryWriter writer, EmfWriteContext context)
    {
        EmfAlphaBlend blend = TypeHelper.cast(record, EmfAlphaBlend.class);
        RectangleIo.writeRectangle(writer, blend.getBounds());
        writer.writeInt(blend.getXDest());
        writer.writeInt(blend.getYDest());
        writer.writeInt(blend.getCxDest());
        writer.writeInt(blend.getCyDest());
        writer.writeInt(blend.getBlendFunction().toInt());
        writer.writeInt(blend.getXSrc());
        writer.writeInt(blend.getYSrc());
        MatrixIo.writeMatrix(writer, blend.getXformSr());
        writer.writeInt(blend.getBkSrcArgb32Color());
        writer.writeInt(blend.getUsageSrc());
        // These zeros only seed the out-parameter arrays below; computeLayout supplies the real
        // values.
        int offBmiSrc = 0;
        int cbBmiSrc = 0;
        int offBitsSrc = 0;
        int cbBmpSrc = 0;
        // The current position plus 8 is the base offset for the bitmap layout.
        int diBitsUpdateOffset = 8 + (int)writer.getStream().getPosition();
        // The added 24 bytes are the six ints still to be written before the bitmap: four
        // locators, cxSrc and cySrc. The result is the offset passed to computeLayout as the start
        // for the bitmap layout.
        int totalOffset = diBitsUpdateOffset + 24;
        // single-element arrays act as out parameters for computeLayout
        int[] offBmiSrcRef = {offBmiSrc};
        int[] cbBmiSrcRef = {cbBmiSrc};
        int[] offBitsSrcRef = {offBitsSrc};
        int[] cbBmpSrcRef = {cbBmpSrc};
        // The locators must be known now because they are written before cxSrc, cySrc and the
        // bitmap itself; computeLayout fills each one-element array from the bitmap and
        // totalOffset.
        DibRecord.computeLayout(totalOffset, blend.getSourceBitmap(), offBmiSrcRef, cbBmiSrcRef, offBitsSrcRef, cbBmpSrcRef);
        offBmiSrc = offBmiSrcRef[0];
        cbBmiSrc = cbBmiSrcRef[0];
        offBitsSrc = offBitsSrcRef[0];
        cbBmpSrc = cbBmpSrcRef[0];
        writer.writeInt(offBmiSrc);
        writer.writeInt(cbBmiSrc);
        writer.writeInt(offBitsSrc);
        writer.writeInt(cbBmpSrc);
        writer.writeInt(blend.getCxSrc());
        writer.writeInt(blend.getCySrc());
        // The bitmap is written with the same offBmiSrc and offBitsSrc values just emitted, so the
        // locators in the record and the placement of the data come from one computation.
        DibRecord.writeBitmap(writer, blend.getSourceBitmap(), offBmiSrc, offBitsSrc);
    }
}

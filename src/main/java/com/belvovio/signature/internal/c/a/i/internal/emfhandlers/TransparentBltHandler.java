/*
 * Converts a transparent bitmap transfer record between bytes and a typed record. Its fixed part
 * holds bounds, the destination rectangle, a transparent color, source origin, a source transform,
 * background color and usage, then four values locating the bitmap header and bits, then the
 * source size, with the bitmap itself following. parseRecord hands the four values to DibRecord to
 * read the bitmap, and writeRecord recomputes them with DibRecord.computeLayout, writes them, and
 * passes the offsets to writeBitmap.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfTransparentBlt;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.emfbase.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.emfio.MatrixIo;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.io.ArgbColorIo;
import com.belvovio.signature.internal.wmf.io.DibRecord;
import com.belvovio.signature.internal.wmf.io.RectangleIo;

public class TransparentBltHandler extends RecordHandler {


    @Override
    public boolean parseRecord(EmfRecord[] record, BinaryReader reader, EmfReadContext context) {

        long startPosition = reader.getBaseStream().getPosition() - 8;
        EmfTransparentBlt rec = new EmfTransparentBlt(record[0]);
        rec.setBounds(RectangleIo.readRectangle(reader));
        rec.setXDest(reader.readInt32());
        rec.setYDest(reader.readInt32());
        rec.setCxDest(reader.readInt32());
        rec.setCyDest(reader.readInt32());
        // Two colors are read in this record, the transparent color here and the source background
        // color after the transform, and writeRecord must keep that same order.
        rec.setTransparentArgb32Color(ArgbColorIo.readArgb(reader));
        rec.setXSrc(reader.readInt32());
        rec.setYSrc(reader.readInt32());
        rec.setXformSrc(MatrixIo.readMatrix(reader));
        rec.setSrcBkArgb32Color(ArgbColorIo.readArgb(reader));
        rec.setUsageSrc(reader.readInt32());
        // Kept only in locals: DibRecord uses them together with the record start and size to read
        // the bitmap, and they are not stored on the typed record.
        int bmiOffsetSrc = reader.readInt32();
        int bmiSizeSrc = reader.readInt32();
        int bitmOffsetSrc = reader.readInt32();
        int bitmSizeSrc = reader.readInt32();
        rec.setCxSrc(reader.readInt32());
        rec.setCySrc(reader.readInt32());

        // parse Source Bitmap
        DibRecord dib = new DibRecord(
            startPosition,
            rec.getSize(),
            bmiOffsetSrc,
            bmiSizeSrc,
            bitmOffsetSrc,
            bitmSizeSrc,
            rec.getUsageSrc());

        rec.setSourceBitmap(dib.readBitmap(reader));
        record[0] = rec;
        return true;

    } 

    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, EmfWriteContext context) {

        EmfTransparentBlt typedRecord = TypeHelper.castTo(record, EmfTransparentBlt.class);
        RectangleIo.writeRectangle(writer, typedRecord.getBounds());
        writer.writeInt32(typedRecord.getXDest());
        writer.writeInt32(typedRecord.getYDest());
        writer.writeInt32(typedRecord.getCxDest());
        writer.writeInt32(typedRecord.getCyDest());
        ArgbColorIo.writeArgb(writer, typedRecord.getTransparentArgb32Color());
        writer.writeInt32(typedRecord.getXSrc());
        writer.writeInt32(typedRecord.getYSrc());
        MatrixIo.writeMatrix(writer, typedRecord.getXformSrc());
        ArgbColorIo.writeArgb(writer, typedRecord.getSrcBkArgb32Color());
        writer.writeInt32(typedRecord.getUsageSrc());

        int bmiOffSrc = 0;
        int bmiSizSrc = 0;
        int bitOffSrc = 0;
        int bitSizSrc = 0;
        // Worked example: if the stream position is 100 after the usage field, recordStart is 8 +
        // 100 + 24 = 132, which lies just past the four layout values and cxSrc and cySrc still to
        // be written.
        int recordStart = 8 + (int) writer.getBaseStream().getPosition() + 24;

        int[] bmiOffSrcRef = new int[] {bmiOffSrc};
        int[] bmiSizSrcRef = new int[] {bmiSizSrc};
        int[] bitOffSrcRef = new int[] {bitOffSrc};
        int[] bitSizSrcRef = new int[] {bitSizSrc};
        // computeLayout writes its four results into index 0 of each array, and they are copied
        // back to the int locals before being written.
        DibRecord.computeLayout(
            recordStart,
            typedRecord.getSourceBitmap(),
            bmiOffSrcRef,
            bmiSizSrcRef,
            bitOffSrcRef,
            bitSizSrcRef);

        bmiOffSrc = bmiOffSrcRef[0];
        bmiSizSrc = bmiSizSrcRef[0];
        bitOffSrc = bitOffSrcRef[0];
        bitSizSrc = bitSizSrcRef[0];
        writer.writeInt32(bmiOffSrc);
        writer.writeInt32(bmiSizSrc);
        writer.writeInt32(bitOffSrc);
        writer.writeInt32(bitSizSrc);
        writer.writeInt32(typedRecord.getCxSrc());
        writer.writeInt32(typedRecord.getCySrc());
        // Called last, after cxSrc and cySrc, because the offsets passed here were computed to
        // start after those fields.
        DibRecord.writeBitmap(writer, typedRecord.getSourceBitmap(), bmiOffSrc, bitOffSrc);

    } 

}

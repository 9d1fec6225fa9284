/*
 * Decodes a bit-block-transfer record: destination values, a raster-operation code, source
 * position, a transform, a background color and four offset/size pairs that locate an embedded
 * bitmap, which ImageEntry then loads. The result replaces recordArr[0]. If FlagsConverter rejects
 * the code, a message is logged, false is returned and the slot keeps its original header.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.bitmap3.ArgbColor;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BitBltRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile5.BrushReader;
import com.belvovio.signature.internal.c.a.s.internal.conversion.FlagsConverter;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.wmfrecords.ImageEntry;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;
import com.belvovio.signature.internal.wmfrecords.WmfBrushDataReader;

public class BitBltRecordReader {
    public static boolean read(com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader[] recordArr, Stream2 stream) {
        // base offset of the record, 8 bytes before the current position
        long position = stream.getPosition() - 8;
        BinaryReader reader = new BinaryReader(stream);
        BitBltRecord2 bitBltRecord2 = new BitBltRecord2(recordArr[0]);
        bitBltRecord2.setHeader((Rectangle2) new PlaceableHeaderReader().read(reader));
        bitBltRecord2.setXDest(reader.readInt32());
        bitBltRecord2.setYDest(reader.readInt32());
        bitBltRecord2.setCxDest(reader.readInt32());
        bitBltRecord2.setCyDest(reader.readInt32());
        long readUInt32 = reader.readUInt32();
        long[] rasterOperation = new long[1];
        // FlagsConverter writes the accepted value into the one-element array. On failure the
        // stream is left just after the raw code, partway through the record.
        if (FlagsConverter.convert(rasterOperation, readUInt32)) {
            bitBltRecord2.setBitBltRasterOperation(rasterOperation[0]);
            bitBltRecord2.setXSrc(reader.readInt32());
            bitBltRecord2.setYSrc(reader.readInt32());
            bitBltRecord2.setXformSrc((Matrix2) new BrushReader().read(reader));
            bitBltRecord2.setBkColorSrc((ArgbColor) new WmfBrushDataReader().read(reader));
            bitBltRecord2.setUsageSrc(reader.readUInt32() & 4294967295L);
            bitBltRecord2.setOffBmiSrc(reader.readUInt32());
            bitBltRecord2.setCbBmiSrc(reader.readUInt32());
            bitBltRecord2.setOffBitsSrc(reader.readUInt32());
            bitBltRecord2.setCbBitsSrc(reader.readUInt32());
            // ImageEntry gets the record's base offset and size plus the bmi and bits offset/size
            // pairs. Only the low 16 bits of the usage value are passed, so a usage of 65538
            // becomes 2. The payload is read from the same reader after all the fixed fields.
            bitBltRecord2.setSourceBitmap(new ImageEntry(position, bitBltRecord2.getSize(), bitBltRecord2.getOffBmiSrc(), bitBltRecord2.getCbBmiSrc(), bitBltRecord2.getOffBitsSrc(), bitBltRecord2.getCbBitsSrc(), (int) (bitBltRecord2.getUsageSrc() & 65535)).readPayload(reader));
            recordArr[0] = bitBltRecord2;
            return true;
        }
        Debug2.writeLine("Invalid RasterOperation value for EmfBitBlt");
        return false;
    }
}

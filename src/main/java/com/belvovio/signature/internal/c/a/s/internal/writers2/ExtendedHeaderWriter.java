/*
 * Writes a BitBltRecord2: the header, bounds through QuadWriter, the destination rectangle, raster
 * operation, source origin, source transform and background color. It then writes the usage value
 * and four offset and size fields, and finally the source bitmap through RecordData.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.c.a.s.internal.conversion.FlagsConverter;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BitBltRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.PointSerializer;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.RecordData;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.serialization.internal.writers.HeaderRecordWriter;

public class ExtendedHeaderWriter extends RecordHandler {
    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        // Taken before the header so that RecordData gets the stream position where this record
        // starts.
        long startPosition = writer.getStream().getPosition();
        writeHeader(record, writer);

        BitBltRecord2 bitBlt = (BitBltRecord2) record;
        new QuadWriter().write(writer, bitBlt.getHeader());
        writer.writeInt(bitBlt.getXDest());
        writer.writeInt(bitBlt.getYDest());
        writer.writeInt(bitBlt.getCxDest());
        writer.writeInt(bitBlt.getCyDest());
        // The raster operation is converted to a number by FlagsConverter, then masked to 32 bits.
        writer.writeUnsigned(FlagsConverter.convert(bitBlt.getBitBltRasterOperation()) & 4294967295L);
        writer.writeInt(bitBlt.getXSrc());
        writer.writeInt(bitBlt.getYSrc());
        new HeaderRecordWriter().write(writer, bitBlt.getXformSrc());
        new PointSerializer().write(writer, bitBlt.getBkColorSrc());
        // The offsets and sizes written here are the same values handed to RecordData below, which
        // also receives the record size from getSize.
        writer.writeUnsigned(bitBlt.getUsageSrc() & 4294967295L);
        writer.writeUnsigned(bitBlt.getOffBmiSrc() & 4294967295L);
        writer.writeUnsigned(bitBlt.getCbBmiSrc() & 4294967295L);
        writer.writeUnsigned(bitBlt.getOffBitsSrc() & 4294967295L);
        writer.writeUnsigned(bitBlt.getCbBitsSrc() & 4294967295L);

        // Save additional section.
        RecordData recordData = new RecordData(startPosition, bitBlt.getSize(), bitBlt.getOffBmiSrc(), bitBlt.getCbBmiSrc(), bitBlt.getOffBitsSrc(), bitBlt.getCbBitsSrc(), (int) (bitBlt.getUsageSrc() & 65535));
        recordData.writeRecordBody(writer, (CopyableRecord) bitBlt.getSourceBitmap());
        return true;
    }
}

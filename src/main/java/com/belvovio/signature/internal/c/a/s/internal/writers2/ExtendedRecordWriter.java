/*
 * Serializes a BitBltRecord after the common header. It writes the bounds, the destination and
 * source coordinates, four unsigned source offset and size fields, the usage, the converted raster
 * operation and the destination extent, followed by the source bitmap section from RecordData. The
 * stream position is taken before the header so RecordData can relate its output to the record's
 * first byte. The offset and size values given to RecordData are the same ones written in the
 * fixed part.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BitBltRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.RecordData;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.c.a.s.internal.converters.FlagsConverter;

public class ExtendedRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        
        // Captured before writeHeader; moving it after would shift the base position passed to
        // RecordData by the header length.
        long stmBeginPos = writer.getStream().getPosition();

        this.writeHeader(record, writer);
        BitBltRecord bitBltRecord = (BitBltRecord) record;
        QuadWriter quadWriter = new QuadWriter();
        quadWriter.write(writer, bitBltRecord.getBounds());
        writer.writeInt32(bitBltRecord.getXDest());
        writer.writeInt32(bitBltRecord.getYDest());
        writer.writeInt32(bitBltRecord.getXSrc());
        writer.writeInt32(bitBltRecord.getYSrc());
        writer.writeInt32(bitBltRecord.getCxSrc());
        writer.writeInt32(bitBltRecord.getCySrc());
        writer.writeUInt32(bitBltRecord.getOffBmiSrc() & 0xffffffffL);
        writer.writeUInt32(bitBltRecord.getCbBmiSrc() & 0xffffffffL);
        writer.writeUInt32(bitBltRecord.getOffBitsSrc() & 0xffffffffL);
        writer.writeUInt32(bitBltRecord.getCbBitsSrc() & 0xffffffffL);
        writer.writeUInt32(bitBltRecord.getUsageSrc() & 0xffffffffL);
        // The stored value is FlagsConverter's result, not the raw getter value, masked to
        // unsigned 32 bits.
        writer.writeUInt32(FlagsConverter.convert(bitBltRecord.getBitBltRasterOperation()) & 0xffffffffL);
        writer.writeInt32(bitBltRecord.getCxDest());
        writer.writeInt32(bitBltRecord.getCyDest());

        // The usage value is cut to its low 16 bits here, e.g. 0x00010002 becomes 2, while its
        // full 32 bits were written above.
        RecordData recordDataContainer = new RecordData(stmBeginPos, bitBltRecord.getSize(),
                bitBltRecord.getOffBmiSrc(),
                bitBltRecord.getCbBmiSrc(),
                bitBltRecord.getOffBitsSrc(),
                bitBltRecord.getCbBitsSrc(),
                (int) (bitBltRecord.getUsageSrc() & 0xffffL));
        // The source bitmap must be a CopyableRecord, or the cast throws after all the fixed
        // fields are already in the stream.
        recordDataContainer.writeRecordBody(writer, (CopyableRecord) bitBltRecord.getSourceBitmap());

        return true;
    }
}

/*
 * Serializes a BitmapRecord2 as the header, a fixed run of bitmap fields, and a trailing body
 * delegated to RecordData. Color space, color table and bounds go through their own serializers,
 * each created anew per call. The other fields are written signed or masked to unsigned 32-bit
 * values. The position taken before the header, the record size, four later fields and an index
 * from the low 16 bits of the source X feed RecordData, which then writes the pixel format. The
 * order of the calls fixes the byte layout.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.compat.lib.core.internal.conversion.FlagsConverter;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BitmapRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.serialization.internal.writers.HeaderRecordWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.PointSerializer;
import com.belvovio.signature.internal.compat.lib.core.internal.serializers.QuadWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.RecordData;

public class StretchDibRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        long _position = writer.getBaseStream().getPosition();
        writeHeader(record, writer);
        BitmapRecord2 _record =  (BitmapRecord2 ) record;
        {
            QuadWriter colorSpaceWriter = new QuadWriter();
            colorSpaceWriter.write(writer,
                    _record.getColorSpace());
            writer.writeSigned(_record.getWidth());
            writer.writeSigned(_record.getHeight());
            writer.writeSigned(_record.getXOffset());
            writer.writeSigned(_record.getYOffset());
            // The stride goes through FlagsConverter.toInt first, and the unsigned 32-bit mask is
            // applied to that result.
            writer.write(FlagsConverter.toInt(_record.getStride()) & 4294967295L);
            writer.writeSigned(_record.getBitsPerPixel());
            writer.writeSigned(_record.getPlanes());
            HeaderRecordWriter colorTableWriter = new HeaderRecordWriter();
            colorTableWriter.write(writer, _record.getColorTable());
            PointSerializer boundsWriter = new PointSerializer();
            boundsWriter.write(writer, _record.getBounds());
            writer.write(_record.getSourceX() & 4294967295L);
            writer.write(_record.getSourceY() & 4294967295L);
            writer.write(_record.getDestX() & 4294967295L);
            writer.write(_record.getDestY() & 4294967295L);
            writer.write(_record.getSize16() & 4294967295L);
            writer.writeSigned(_record.getUsage());
            writer.writeSigned(_record.getFlags());
            // Index from the low 16 bits of the source X: 0x0001FFFF gives 65535.
            int _index = (int)(_record.getSourceX() & 65535L);

            // RecordData receives the record start taken before the header, the size, the source
            // Y, the destination X and Y, the getSize16 value and the index, in that order.
            RecordData recordData = new RecordData(_position,
                    _record.getSize(), _record.getSourceY(),
                    _record.getDestX(), _record.getDestY(),
                    _record.getSize16(), _index);
            // The pixel format must be a CopyableRecord; a failed cast throws ClassCastException
            // after all fields above are written.
            recordData.writeRecordBody(writer, (CopyableRecord) _record.getPixelFormat());
        }

        return true;
    }

}

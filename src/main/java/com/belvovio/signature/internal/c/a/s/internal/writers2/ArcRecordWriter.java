/*
 * Serializes one record in a fixed order: the common header, a label through QuadWriter, the
 * position as an unsigned 32-bit value, width and height passed through TypeHelper.convert with
 * 13, and last the bounds through a BitmapWriter. The stream position taken before the header is
 * handed to that BitmapWriter, together with false.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.SizedElement;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.serialization.internal.writers.BitmapWriter;
import com.belvovio.signature.internal.compat.lib.core.internal.serializers.QuadWriter;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ArcRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        // Must be read before writeHeader runs, so it marks where the record starts rather than
        // where its body starts.
        long _position = writer.getBaseStream().getPosition();
        writeHeader(record, writer);
        SizedElement _record =  (SizedElement ) record;
        {
            QuadWriter pointWriter = new QuadWriter();
            pointWriter.write(writer, _record.getLabel());
            // The mask turns the int into its unsigned 32-bit value held in a long, so -1 becomes
            // 4294967295 instead of being sign-extended.
            writer.write(_record.getPosition() & 4294967295L);
            writer.write(TypeHelper.convert(Float.valueOf(_record.getWidth()), 13));
            writer.write(TypeHelper.convert(Float.valueOf(_record.getHeight()), 13));
            BitmapWriter bitmapWriter = new BitmapWriter(_position, false);
            bitmapWriter.write(writer, _record.getBounds());
        }

        return true;
    }

}

/*
 * Reads and writes a record holding a byte count, an offset to color data and a trailing count
 * int. read seeks to the colors only when the byte count is positive, then aligns to 4 bytes and
 * reads the count. process can only write records that carry no color values.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.binary.records.ArrayIo;
import com.belvovio.signature.internal.imaging.core.platform.drawing.codecs.PaletteCodec;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.core.formats.metafile.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.imaging.core.formats.metafile.records3.IntArrayRecord;

public class OffsetRecordHandler extends ResultHandler {
  
    @Override
    public boolean read(BaseRecord[] place, DataReader reader, EmfRenderContext context) {
        // start of the record, before its 8-byte header
        long recordPosition = reader.getBaseStream().getPosition() - 8L;
        IntArrayRecord record = new IntArrayRecord(place[0]);
        int countOfBytes = reader.readInt(); 
        int offset = reader.readInt();
        // With a zero or negative count there is no seek and the values stay unset, which lets
        // process write such a record back.
        if (countOfBytes > 0) {
            // the offset is relative to the record start
            reader.getBaseStream().seek(recordPosition + offset, 0);
            record.setValues(PaletteCodec.readColors(reader, countOfBytes));
        }

        // The alignment to 4 bytes happens after the colors, or right after the offset when none
        // were read, and before the trailing count.
        ArrayIo.skipToAlignment(reader, 4);
        record.setCount(reader.readInt());
        place[0] = record;
        return true;
    }
 
    @Override
    public void process(BaseRecord record, BinaryWriter writer, EmfCounter counter) {
        IntArrayRecord intArrayRecordB = TypeUtils.cast(record, IntArrayRecord.class);
        if (intArrayRecordB.getValues() != null) {
            // Records that carry values are refused with NotSupportedException2. Otherwise a zero
            // byte count and a zero offset go out before the count, which read treats as no
            // colors.
            throw new NotSupportedException2();
        }
        writer.writeInt(0);
        writer.writeInt(0);
        writer.writeInt(intArrayRecordB.getCount());
    }
}

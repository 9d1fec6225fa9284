/*
 * Reads and writes a mode record stored on a WmfMapModeRecord: a signed 16-bit value, plus flags
 * when the header reports a longer record. The header's offset decides whether the second field is
 * read, so only a record that has it gives up its flags. writeRecord takes no header and emits the
 * value as one 16-bit field.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.imaging.codec.core.graphics.records6.WmfMapModeRecord;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.ArgumentException2;

public class WmfSetMapMode2  extends RecordSerializer {
    @Override
    public void readRecord(MetaObject2 recordObject, StreamReader2 reader, OffsetHeader header) {
        WmfMapModeRecord mapmode = TypeUtils.findRecord(recordObject, WmfMapModeRecord.class);
        if (mapmode == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(recordObject).getName()}));
        }

        mapmode.setValue(reader.readShort());
        // With an offset of 4 or less only the value is read and setFlags is not called; an offset
        // of 5 makes the reader take one more unsigned short as the flags.
        if (header.getOffset() > 4) {
            mapmode.setFlags(reader.readUnsignedShort());
        }

    }

    @Override
    public void writeRecord(MetaObject2 recordObject, BinaryRecordWriter writer) {
        WmfMapModeRecord mapmode = TypeUtils.findRecord(recordObject, WmfMapModeRecord.class);
        if (mapmode == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(recordObject).getName()}));
        }

        // The cast keeps only the low 16 bits, so a value that came in through readShort, such as
        // -2, goes out with the same bits.
        writer.writeInt16((short) mapmode.getValue());

    }
}

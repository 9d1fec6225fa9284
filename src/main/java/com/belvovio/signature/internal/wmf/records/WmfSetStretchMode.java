/*
 * Serializes a stretch-mode record kept on a WmfStretchModeRecord: an unsigned 16-bit value,
 * optionally followed by an unsigned 16-bit flags field. readRecord decides whether the flags are
 * present from the header offset alone, while writeRecord has no header and emits just the value.
 * A missing record object raises ArgumentException2.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.imaging.codec.core.graphics.records6.WmfStretchModeRecord;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.ArgumentException2;

public class WmfSetStretchMode extends RecordSerializer {
    @Override
    public void readRecord(MetaObject2 recordObject, StreamReader2 reader, OffsetHeader header) {
        WmfStretchModeRecord mode = TypeUtils.findRecord(recordObject, WmfStretchModeRecord.class);
        if (mode == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(recordObject).getName()}));
        }

        mode.setValue(reader.readUnsignedShort());
        // Example: an offset of 4 reads only the value, while an offset of 6 also reads one
        // unsigned short into the flags.
        if (header.getOffset() > 4) {
            mode.setFlags(reader.readUnsignedShort());
        }
    }

    @Override
    public void writeRecord(MetaObject2 recordObject, BinaryRecordWriter writer) {
        WmfStretchModeRecord mode = TypeUtils.findRecord(recordObject, WmfStretchModeRecord.class);
        if (mode == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(recordObject).getName()}));
        }

        // Only the mode value is written here; setFlags has no counterpart in this method.
        writer.writeUInt16(mode.getValue());
    }
}

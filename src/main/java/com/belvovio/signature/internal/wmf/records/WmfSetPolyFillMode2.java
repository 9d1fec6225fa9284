/*
 * Moves a fill-mode value between the stream and a WmfPolyFillModeRecord, with flags read only
 * when the header reports an offset greater than 4. Reading takes the value as an unsigned 16-bit
 * field; writing emits that value alone as unsigned 16-bit. A metaobject without the record raises
 * ArgumentException2 in both directions.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.imaging.codec.core.graphics.records6.WmfPolyFillModeRecord;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.ArgumentException2;

public class WmfSetPolyFillMode2 extends RecordSerializer {
    @Override
    public void readRecord(MetaObject2 recordObject, StreamReader2 reader, OffsetHeader header) {
        WmfPolyFillModeRecord filllmode = TypeUtils.findRecord(recordObject, WmfPolyFillModeRecord.class);
        if (filllmode == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(recordObject).getName()}));
        }

        filllmode.setValue(reader.readUnsignedShort());
        // An offset of 4 or less means the record ends after the value; at 5 or more one more
        // unsigned short follows and is kept as the flags.
        if (header.getOffset() > 4) {
            filllmode.setFlags(reader.readUnsignedShort());
        }
    }

    @Override
    public void writeRecord(MetaObject2 recordObject, BinaryRecordWriter writer) {
        WmfPolyFillModeRecord filllmode = TypeUtils.findRecord(recordObject, WmfPolyFillModeRecord.class);
        if (filllmode == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(recordObject).getName()}));
        }

        writer.writeUInt16(filllmode.getValue());

    }
}

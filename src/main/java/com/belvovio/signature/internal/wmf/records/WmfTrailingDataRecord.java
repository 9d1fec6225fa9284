/*
 * Reads the variable-length payload of a record into a ColorBuffer as unsigned 16-bit values, with
 * the count taken from the record size in the header.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.external.graphics.core.formats.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.ColorBuffer;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;

public class WmfTrailingDataRecord extends RecordSerializer {
    @Override
    public void readRecord(MetaObject2 obj, StreamReader2 r, OffsetHeader hdr) {
        ColorBuffer c = TypeUtils.castAs(obj, ColorBuffer.class);
        if (c == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(obj).getName()}));
        } else {
            // Computed as a long from the header size minus 3. For example, a size of 8 yields 5
            // values, while a size of 3 or less yields none.
            long length = hdr.getOffset() - 3L;
            // When no values remain, setPixels is not called, so the buffer keeps whatever pixels
            // it held before.
            if (length > 0) {
                c.setPixels(r.readUnsignedShorts(length));
            }
        }
    }

    @Override
    public void writeRecord(MetaObject2 obj, BinaryRecordWriter w) {
    }
}

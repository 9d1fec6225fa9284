/*
 * Serializes the height of a HeightHolder using a three-byte field, reading it with readRgb and
 * writing it with writeUInt24. Both directions throw ArgumentException2, naming the handler and
 * object classes, when the object is not a HeightHolder.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.engine.imaging.core.formats.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.HeightHolder;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;

public class XmpTextHandler extends RecordSerializer {
    @Override
    public void readRecord(MetaObject2 obj, StreamReader2 reader, OffsetHeader header) {
        HeightHolder heightHolder = TypeUtils.find(obj, HeightHolder.class);
        if (heightHolder == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(obj).getName()}));
        }
        // The height is taken from the same three-byte field that writeRecord emits, so the two
        // widths must stay matched.
        heightHolder.setHeight(reader.readRgb());
    }

    @Override
    public void writeRecord(MetaObject2 obj, BinaryRecordWriter writer) {
        HeightHolder heightHolder = TypeUtils.find(obj, HeightHolder.class);
        if (heightHolder == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(obj).getName()}));
        }
        // Written as three bytes, the width readRecord consumes, so a value read here writes back
        // to the same bytes.
        writer.writeUInt24(heightHolder.getHeight());
    }
}

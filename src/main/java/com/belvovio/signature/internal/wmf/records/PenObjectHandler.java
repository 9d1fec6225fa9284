/*
 * Reads and writes the unsigned 16-bit index of an IndexHolder. readRecord sets the index from
 * readUnsignedShort, and writeRecord writes getIndex as UInt16. An index such as 65535 therefore
 * stays non-negative when read and goes back out as the same bytes.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.IndexHolder;
import com.belvovio.signature.internal.bundled.lib.graphics.imaging.records6.MetaObject;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.bundled.lib.graphics.imaging.exceptions.ArgumentException2;

public class PenObjectHandler extends RecordSerializer {
    @Override
    public void readRecord(MetaObject metaObject, StreamReader2 reader, OffsetHeader header) {
        // A null from castTo means the object is not an IndexHolder. ArgumentException2 then
        // reports this handler's and the object's type names, and nothing is read.
        IndexHolder indexHolder = TypeUtils.castTo(metaObject, IndexHolder.class);
        if (indexHolder != null) {
            indexHolder.setIndex(reader.readUnsignedShort());
        } else {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.typeOf(this).getName(), " don't read object ", ObjectUtil.typeOf(metaObject).getName()}));
        }
    }

    @Override
    public void writeRecord(MetaObject metaObject, BinaryRecordWriter writer) {
        // The same type check guards writing, so a mismatched object fails before any byte is
        // written.
        IndexHolder indexHolder = TypeUtils.castTo(metaObject, IndexHolder.class);
        if (indexHolder != null) {
            writer.writeUInt16(indexHolder.getIndex());
        } else {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.typeOf(this).getName(), " don't write object ", ObjectUtil.typeOf(metaObject).getName()}));
        }
    }
}

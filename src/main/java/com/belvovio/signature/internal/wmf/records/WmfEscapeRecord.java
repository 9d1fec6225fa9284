/*
 * Reads and writes a record whose payload is one combined field holding an index and a single byte
 * value, both stored on a PixelInfo found inside the given metaobject. Each direction first looks
 * up that PixelInfo and throws ArgumentException2, naming this serializer's class and the object's
 * class, when it is absent.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.PixelInfo;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.ArgumentException2;

public class WmfEscapeRecord extends RecordSerializer {
    @Override
    public void readRecord(MetaObject2 recordObject, StreamReader2 reader, OffsetHeader header) {
        PixelInfo escape = TypeUtils.findRecord(recordObject, PixelInfo.class);
        if (escape == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't read object ", ObjectUtil.getType(recordObject).getName()}));
        }
        int i = 0;
        // One-element array used as an out-parameter: readArgb returns the index and leaves the
        // accompanying byte in element 0, so the array needs at least one slot.
        byte[] tempValue = new byte[]{0};
        escape.setIndex(reader.readArgb(tempValue));
        escape.setValue(tempValue[0]);
    }

    @Override
    public void writeRecord(MetaObject2 recordObject, BinaryRecordWriter writer) {
        PixelInfo obj = TypeUtils.findRecord(recordObject, PixelInfo.class);
        if (obj == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't write object ", ObjectUtil.getType(recordObject).getName()}));
        }
        // Index and byte go back out through one call, mirroring the single readArgb call that
        // produced them on input.
        writer.writeUInt24WithFlag(obj.getIndex(), obj.getValue());
    }
}

/*
 * Reads and writes an IndexedObject record laid out as an unsigned 16-bit index, two signed 16-bit
 * values for units X and Y, and a point. Both methods visit the fields in that order, so the byte
 * layout is defined by that shared sequence.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.wmf.exceptions.ArgumentException;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.c.a.a.g.records6.IndexedObject;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.wmf.objects.WmfObject;
import com.belvovio.signature.internal.wmf.operators.Operators;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class RectRecordSerializer extends RecordSerializer
{
    @Override
    public void readRecord(WmfObject obj, StreamReader2 br, OffsetHeader header)
    {
        // Throws an ArgumentException naming this serializer and the object's type when the object
        // is not an IndexedObject.
        IndexedObject info = Operators.as(obj, IndexedObject.class);
        if (info == null)
        {
            throw new ArgumentException(StringUtils.concat(new String[]{ObjectUtil.typeOf(this).getTypeName(), " don't read object ", ObjectUtil.typeOf(obj).getTypeName()}));
        }
        // The index is unsigned, from 0 to 65535, while the two unit values are signed, from
        // -32768 to 32767.
        info.setIndex(br.readUnsignedShort());
        info.setUnitsX(br.readShort());
        info.setUnitsY(br.readShort());
        info.setPointYX(br.readPointYX().copy());
    }

    @Override
    public void writeRecord(WmfObject obj, BinaryRecordWriter br)
    {
        IndexedObject info = Operators.as(obj, IndexedObject.class);
        if (info == null)
        {
            throw new ArgumentException(StringUtils.concat(new String[]{ObjectUtil.typeOf(this).getTypeName(), " don't write object ", ObjectUtil.typeOf(obj).getTypeName()}));
        }

        br.writeUInt16(info.getIndex());
        br.writeInt16(info.getUnitsX());
        br.writeInt16(info.getUnitsY());
        // Written last, matching the final read in readRecord.
        br.writePointYX(info.getPointYX().copy());
    }
}

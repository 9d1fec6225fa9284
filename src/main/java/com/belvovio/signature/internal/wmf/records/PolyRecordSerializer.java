/*
 * Serializes a point list held by an ItemListObject as a signed 16-bit count followed by that many
 * points. readRecord sets the count and then reads exactly that many points. writeRecord writes
 * the array's length as the count, then the points, so the stored count plays no part when
 * writing.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.wmf.exceptions.ArgumentException;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.c.a.a.g.records6.ItemListObject;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.wmf.objects.WmfObject;
import com.belvovio.signature.internal.wmf.operators.Operators;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class PolyRecordSerializer extends RecordSerializer
{
    @Override
    public void readRecord(WmfObject obj, StreamReader2 br, OffsetHeader header)
    {
        ItemListObject shapeObj = Operators.as(obj, ItemListObject.class);
        if (shapeObj == null)
        {
            throw new ArgumentException(StringUtils.concat(new String[]{ObjectUtil.typeOf(this).getTypeName(), " don't read object ", ObjectUtil.typeOf(obj).getTypeName()}));
        }

        // Must be set before the next line, which reads getCount points; a count of 0 reads no
        // points.
        shapeObj.setCount(br.readShort());
        shapeObj.setItems(br.readShortPoints(shapeObj.getCount()));
    }

    @Override
    public void writeRecord(WmfObject obj, BinaryRecordWriter br)
    {
        ItemListObject shapeObj = Operators.as(obj, ItemListObject.class);
        if (shapeObj == null)
        {
            throw new ArgumentException(StringUtils.concat(new String[]{ObjectUtil.typeOf(this).getTypeName(), " don't write object ", ObjectUtil.typeOf(obj).getTypeName()}));
        }

        // A 5-point array writes 5 and then its points. Lengths above 32767 wrap negative through
        // the short cast, and a null items array throws NullPointerException before output.
        br.writeInt16((short) shapeObj.getItems().length);
        br.writePoints(shapeObj.getItems());
    }
}

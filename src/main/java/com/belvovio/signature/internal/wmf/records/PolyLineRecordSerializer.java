/*
 * Serializes a point list held by a ShortItemListObject as a signed 16-bit count followed by that
 * many points. readRecord stores the count first and then uses it to size the point read.
 * writeRecord takes the count from the array length instead of the stored count.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.wmf.exceptions.ArgumentException;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.ShortItemListObject;
import com.belvovio.signature.internal.wmf.objects.WmfObject;
import com.belvovio.signature.internal.wmf.operators.Operators;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class PolyLineRecordSerializer extends RecordSerializer
{
    @Override
    public void readRecord(WmfObject obj, StreamReader2 br, OffsetHeader header)
    {
        ShortItemListObject shortList = Operators.as(obj, ShortItemListObject.class);
        if (shortList == null)
        {
            throw new ArgumentException(StringUtils.concat(new String[]{ObjectUtil.typeOf(this).getTypeName(), " don't read object ", ObjectUtil.typeOf(obj).getTypeName()}));
        }
        // The count must be set before the next line, because getCount sizes the point read. A
        // negative count read from the stream is passed on unchanged.
        shortList.setCount(br.readShort());
        shortList.setItems(br.readShortPoints(shortList.getCount()));
    }

    @Override
    public void writeRecord(WmfObject obj, BinaryRecordWriter br)
    {
        ShortItemListObject shortList = Operators.as(obj, ShortItemListObject.class);
        if (shortList == null)
        {
            throw new ArgumentException(StringUtils.concat(new String[]{ObjectUtil.typeOf(this).getTypeName(), " don't write object ", ObjectUtil.typeOf(obj).getTypeName()}));
        }
        // The length is cast to short, so an array of 3 points writes 3, while lengths above 32767
        // wrap to negative values. A null items array throws NullPointerException here before
        // anything is written.
        br.writeInt16((short)shortList.getItems().length);
        br.writePoints(shortList.getItems());
    }
}

/*
 * Handles a record made of three consecutive values on a ShapeObject. Fill color and stroke color
 * come first, each in the reader's point format, followed by a bounds rectangle. readRecord and
 * writeRecord walk the fields in this same order, and that order is the record's byte layout.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.wmf.exceptions.ArgumentException;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.ShapeObject;
import com.belvovio.signature.internal.wmf.objects.WmfObject;
import com.belvovio.signature.internal.wmf.operators.Operators;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class MultiFieldRecordSerializer extends RecordSerializer
{
    @Override
    public void readRecord(WmfObject obj, StreamReader2 br, OffsetHeader header)
    {
        // A non-ShapeObject argument causes an ArgumentException naming this serializer and the
        // object's type.
        ShapeObject info = Operators.as(obj, ShapeObject.class);
        if (info == null)
        {
            throw new ArgumentException(StringUtils.concat(new String[]{ObjectUtil.typeOf(this).getTypeName(), " don't read object ", ObjectUtil.typeOf(obj).getTypeName()}));
        }

        // Order matters: fill color, then stroke color, then bounds. Swapping any two reads would
        // assign the wrong bytes to a field.
        info.setFillColor(br.readPointYX().copy());
        info.setStrokeColor(br.readPointYX().copy());
        // readFlippedRectangle is mirrored by writeRectReversed in writeRecord, so both sides
        // agree on the rectangle's coordinate order.
        info.setBounds(br.readFlippedRectangle().copy());
    }

    @Override
    public void writeRecord(WmfObject obj, BinaryRecordWriter br)
    {
        ShapeObject info = Operators.as(obj, ShapeObject.class);
        if (info == null)
        {
            throw new ArgumentException(StringUtils.concat(new String[]{ObjectUtil.typeOf(this).getTypeName(), " don't write object ", ObjectUtil.typeOf(obj).getTypeName()}));
        }

        br.writePointYX(info.getFillColor().copy());
        br.writePointYX(info.getStrokeColor().copy());
        br.writeRectReversed(info.getBounds().copy());
    }
}

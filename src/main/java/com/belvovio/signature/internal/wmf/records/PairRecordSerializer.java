/*
 * Stores the one point field of a PenObject. readRecord fills it through readPointYX and
 * writeRecord emits it through writePointYX, so the record body is exactly one point in either
 * direction.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.wmf.exceptions.ArgumentException;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.PenObject;
import com.belvovio.signature.internal.wmf.objects.WmfObject;
import com.belvovio.signature.internal.wmf.operators.Operators;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class PairRecordSerializer extends RecordSerializer
{
    @Override
    public void readRecord(WmfObject obj, StreamReader2 br, OffsetHeader header)
    {
        // Anything other than a PenObject is refused with an ArgumentException. Its message is
        // this serializer's type name, a fixed phrase and the given object's type name,
        // concatenated.
        PenObject rec = Operators.as(obj, PenObject.class);
        if (rec == null)
        {
            throw new ArgumentException(StringUtils.concat(new String[]{ObjectUtil.typeOf(this).getTypeName(), " don't read object ", ObjectUtil.typeOf(obj).getTypeName()}));
        }

        rec.setPointYX(br.readPointYX());
    }

    @Override
    public void writeRecord(WmfObject obj, BinaryRecordWriter br)
    {
        PenObject rec = Operators.as(obj, PenObject.class);
        if (rec == null)
        {
            throw new ArgumentException(StringUtils.concat(new String[]{ObjectUtil.typeOf(this).getTypeName(), " don't write object ", ObjectUtil.typeOf(obj).getTypeName()}));
        }

        // Must mirror the read in readRecord for a record to survive a write followed by a read.
        br.writePointYX(rec.getPointYX());
    }
}

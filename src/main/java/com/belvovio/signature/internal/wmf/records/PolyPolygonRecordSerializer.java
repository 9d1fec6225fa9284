/*
 * Serializes a set of polygons held by a PolyPolygonObject. The layout is an unsigned 16-bit
 * polygon count, then one unsigned 16-bit point count per polygon, then every polygon's points in
 * turn. readRecord rebuilds the count, the per-polygon counts and a jagged point array in that
 * order. writeRecord derives every count from the point array itself.
 */
package com.belvovio.signature.internal.wmf.records;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.wmf.exceptions.ArgumentException;
import com.belvovio.signature.internal.binary.records.BinaryRecordWriter;
import com.belvovio.signature.internal.binary.records.StreamReader2;
import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.PolyPolygonObject;
import com.belvovio.signature.internal.wmf.objects.WmfObject;
import com.belvovio.signature.internal.wmf.operators.Operators;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class PolyPolygonRecordSerializer extends RecordSerializer
{
    @Override
    public void readRecord(WmfObject obj, StreamReader2 br, OffsetHeader header)
    {
        PolyPolygonObject poly = Operators.as(obj, PolyPolygonObject.class);
        if (poly == null)
        {
            throw new ArgumentException(StringUtils.concat(new String[]{ObjectUtil.typeOf(this).getTypeName(), " don't read object ", ObjectUtil.typeOf(obj).getTypeName()}));
        }

        // the point counts of all polygons precede the point data
        poly.setCount(br.readUnsignedShort());
        // Reads one entry per polygon into the indices array; entry i later sizes the read of
        // polygon i.
        poly.setIndices(br.readUnsignedShorts((long) poly.getCount()));

        // The outer array gets one slot per polygon. With a count of zero it is empty and no
        // points are read.
        poly.setTables(new Point2[poly.getCount()][]);
        for (int i = 0; i < poly.getTables().length; i++)
        {
            poly.getTables()[i] = br.readShortPoints(poly.getIndices()[i]);
        }
    }

    @Override
    public void writeRecord(WmfObject obj, BinaryRecordWriter br)
    {
        PolyPolygonObject poly = Operators.as(obj, PolyPolygonObject.class);
        if (poly == null)
        {
            throw new ArgumentException(StringUtils.concat(new String[]{ObjectUtil.typeOf(this).getTypeName(), " don't write object ", ObjectUtil.typeOf(obj).getTypeName()}));
        }

        // For two polygons of 3 and 4 points, this writes 2, 3, 4, then the 3 points, then the 4
        // points. Only the array lengths are used here, not the stored count or indices.
        if (poly.getTables() != null)
        {
            br.writeUInt16(poly.getTables().length);
            for (int i = 0; i < poly.getTables().length; i++)
            {
                br.writeUInt16(poly.getTables()[i].length);
            }

            for (int i = 0; i < poly.getTables().length; i++)
            {
                br.writePoints(poly.getTables()[i]);
            }
        }
        else
        {
            // A null point array is rejected with an ArgumentException before any bytes are
            // written.
            throw new ArgumentException("wmfPolyPolygon APoints can not be null");
        }
    }
}

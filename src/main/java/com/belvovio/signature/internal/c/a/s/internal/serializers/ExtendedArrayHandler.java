/*
 * Writes the body of a draw-image-points record in this order: image attributes id, source unit,
 * source rectangle, point count, then the points. The record's relative and compressed flags
 * choose how the points are encoded.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters.ArrayWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;
import com.belvovio.signature.internal.slides.internal.serializers.FourValueSerializer;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.lib.slides.internal.emfplus.PointF;
import com.belvovio.signature.internal.emfplus.PointI;
import com.belvovio.signature.internal.emfplus.ShortPoint;
import com.belvovio.signature.internal.metafile.records7.DrawImagePointsRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.compat.lib.slides.internal.io.Stream;

public class ExtendedArrayHandler extends RecordWriter
{
	@Override
	public void writeBody(RecordBase recordBase, Stream ms)
	{
		DrawImagePointsRecord drawImagePointsRecord = (DrawImagePointsRecord)recordBase;
		BinaryWriter bw = new BinaryWriter(ms);
		
		// The id, and later the count, are masked with 0xFFFFFFFFL so an int with its high bit set
		// is written as its unsigned value; for example, -2 becomes 4294967294.
		bw.writeUInt32(drawImagePointsRecord.getImageAttributesId() & 0xFFFFFFFFL);
		bw.writeInt(drawImagePointsRecord.getSrcUnit());
		new FourValueSerializer().write(drawImagePointsRecord.getSrcRect(), bw);                
        bw.writeUInt32(drawImagePointsRecord.getCount() & 0xFFFFFFFFL);
        // Relative is tested before compressed. Relative data is cast to PointI[], compressed data
        // to ShortPoint[], and all other data to PointF[] before ArrayWriter encodes it.
        if (drawImagePointsRecord.isRelative())
            ArrayWriter.writeShortPairs(TypeHelper.cast(drawImagePointsRecord.getPointData(), PointI[].class), bw);
        else if (drawImagePointsRecord.isCompressed())                
            ArrayWriter.writeIndexPairs(TypeHelper.cast(drawImagePointsRecord.getPointData(), ShortPoint[].class), bw);
        else                
            ArrayWriter.writeIntPairs(TypeHelper.cast(drawImagePointsRecord.getPointData(), PointF[].class), bw);		
	}
}
